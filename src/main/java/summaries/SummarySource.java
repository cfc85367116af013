/*
 * Produces the summary text for the given preference.
 */
package summaries;

import androidx.preference.Preference;

public interface SummarySource {

    CharSequence provideSummary(Preference preference);
}
