/*
 * Delegates every input connection call to its target; passing true makes the target replaceable
 * later.
 */
package input;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class EditingConnection extends InputConnectionWrapper {

    public EditingConnection(InputConnection target) {
        super(target, true);
    }
}
