/*
 * Robolectric tests for AppServiceFactory, whose integer constructor argument selects what get,
 * construct and the other instance methods return, plus its static launchBrowser. Each test builds
 * a factory of one kind and checks the type or fields of what comes back; browser tests read the
 * intents recorded on a shadowed activity.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.fragment.app.A_2;
import androidx.preference.ListPreference;

import app.share.ServiceHolder;

import browser.BrowserLaunchOptions;
import components.ComponentSpec;
import factories.TracedFactory;
import priorities.DeliveryPriority;
import scheduling.JobFlag;
import scheduling.PriorityConfig;
import scheduling.SchedulerSettings;
import time.TimeSource;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppServiceFactoryTest {
    /**
     * Built but not created; its shadow still records started intents, which is all the browser
     * tests read.
     */
    private final A_2 activity = Robolectric.buildActivity(A_2.class).get();
    private final Uri uri = Uri.parse("https://example.com");

    @Test
    public void launchBrowserWithAndWithoutOptions() {
        // With null options a view intent carrying the URI is started.
        assertTrue(AppServiceFactory.launchBrowser(activity, uri, null));
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(AppServiceFactory.launchBrowser(activity, uri, options(true, Map.of("Authorization", "Bearer t"))));
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Headers arrive as a Bundle under the browser headers extra; a null header map adds no
        // Bundle at all.
        assertEquals("Bearer t", view.getBundleExtra("com.android.browser.headers").getString("Authorization"));
        assertTrue(AppServiceFactory.launchBrowser(activity, uri, options(true, null)));
        assertNull(shadowOf(activity).getNextStartedActivity().getBundleExtra("com.android.browser.headers"));
    }

    @Test
    public void schedulerSettingsForEveryPriority() {
        // Kind 3 returns the scheduler settings whose per-priority configs are pinned below.
        SchedulerSettings settings = (SchedulerSettings) new AppServiceFactory(3).get();
        assertTrue(settings.clock instanceof TimeSource);
        PriorityConfig normal = (PriorityConfig) settings.configs.get(DeliveryPriority.DEFAULT);
        PriorityConfig veryLow = (PriorityConfig) settings.configs.get(DeliveryPriority.VERY_LOW);
        assertEquals(30000L, normal.delta);
        assertEquals(1000L, ((PriorityConfig) settings.configs.get(DeliveryPriority.HIGHEST)).delta);
        assertEquals(86400000L, veryLow.maxAllowedDelay);
        assertEquals(Set.of(JobFlag.DEVICE_IDLE), veryLow.flags);
    }

    @Test
    public void wrapComponentsTracesNamedFactories() {
        ComponentSpec named = new ComponentSpec("fire", Set.of(), Set.of(), 1, 0, container -> "built:" + container, Set.of());
        ComponentSpec unnamed = new ComponentSpec(null, Set.of(), Set.of(), 0, 0, container -> "plain", Set.of());
        // A named spec gets a TracedFactory that still returns the original factory's result; an
        // unnamed spec passes through as the same instance.
        List wrapped = new AppServiceFactory(0).wrapComponents(() -> List.of(named, unnamed));
        ComponentSpec traced = (ComponentSpec) wrapped.get(0);
        assertTrue(traced.factory instanceof TracedFactory);
        assertEquals("built:c", traced.factory.apply("c"));
        assertSame(unnamed, wrapped.get(1));
    }

    @Test
    public void defaultCollectionsByKind() {
        // Kinds 16 to 19 each construct a different collection type.
        assertTrue(new AppServiceFactory(16).construct() instanceof TreeSet);
        assertTrue(new AppServiceFactory(17).construct() instanceof ArrayDeque);
        assertTrue(new AppServiceFactory(18).construct() instanceof ConcurrentSkipListMap);
        assertTrue(new AppServiceFactory(19).construct() instanceof TreeMap);
        Map map = (Map) AllowMode.sharedFactory.construct();
        // The shared factory's map accepts a null value.
        map.put("k", null);
        assertTrue(map.containsKey("k"));
    }

    @Test
    public void preferenceSummaryShowsChosenEntry() {
        // A list preference with no value summarises as "Not set"; once set, the entry label
        // shows, not the stored value.
        assertEquals("Not set", new AppServiceFactory(0).provideSummary(new ListPreference(RuntimeEnvironment.getApplication())));
        ListPreference chosen = new ListPreference(RuntimeEnvironment.getApplication());
        chosen.setEntries(new CharSequence[] {"Light", "Dark"});
        chosen.setEntryValues(new CharSequence[] {"light", "dark"});
        chosen.setValue("dark");
        assertEquals("Dark", new AppServiceFactory(0).provideSummary(chosen));
    }

    @Test
    public void defaultCallbacks() {
        // The two-argument constructor gives default callbacks: identity apply, null resolve and
        // empty collections.
        AppServiceFactory factory = new AppServiceFactory(0, null);
        Object x = new Object();
        assertSame(x, factory.apply(x));
        assertNull(factory.resolve(null, null));
        assertTrue(factory.listFor(null).isEmpty());
        assertTrue(factory.supportedSet(null, null).isEmpty());
        // The equality relies on the Robolectric clock not moving between the two reads.
        assertEquals(SystemClock.elapsedRealtime(), factory.getTime());
    }

    @Test
    public void launchBrowserRefusedUnlessExternal() {
        // With the external flag off the call returns false and starts nothing, even with headers.
        assertFalse(AppServiceFactory.launchBrowser(activity, uri, options(false, Map.of("a", "b"))));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static BrowserLaunchOptions options(boolean external, Map<String, String> headers) {
        BrowserLaunchOptions options = new BrowserLaunchOptions();
        // The first argument is the flag the tests call external and the fourth the header map.
        options.headerSettings = new ServiceHolder(external, false, null, headers, null, 0);
        return options;
    }
}
