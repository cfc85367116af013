package app.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Size;

import androidx.fragment.app.A_2;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.share.ServiceHolder;

import browser.BrowserLaunchOptions;
import bundles.BundleConverter;
import callbacks.Callback;
import camera.ConfigKey;
import camera.ConfigResolver;
import cameraconfig.ResolvedConfig;
import cameracore.CameraContext;
import cameracore.CameraState;
import checks.NullSafety;

import com.google.firebase.components.ComponentRegistrar;

import components.ComponentSpec;
import diagnostics.DiagnosticsReceiver;
import factories.TracedFactory;
import functions.Mapper;
import groups.GroupEnd;
import groups.GroupListener;
import groups.GroupStart;
import priorities.DeliveryPriority;
import scheduling.JobFlag;
import scheduling.PriorityConfig;
import scheduling.SchedulerSettings;
import summaries.SummarySource;
import time.Clock;
import time.TimeSource;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Only construct() reads kind; every other method ignores it.
 */
public class AppServiceFactory implements Mapper, Callback, ConfigResolver, com.google.gson.internal.ObjectConstructor, DiagnosticsReceiver, GroupListener, SummarySource, Clock {

    public static AppServiceFactory defaultInstance;
    /**
     * Fixed at construction; AllowMode.sharedFactory passes 0, which selects the default branch of
     * construct().
     */
    public final int kind;

    public AppServiceFactory(int kind) {
        this.kind = kind;
    }

    public AppServiceFactory(int kind, Object owner) {
        this.kind = kind;
    }

    /**
     * Opens uri in a VIEW activity started from context and reports whether it launched. Null
     * options launch a plain intent. With options, the launch goes ahead only when
     * headerSettings.first equals Boolean.TRUE, and then a non-null map in headerSettings.fourth
     * is attached as header extras; any other first value returns false without starting anything.
     */
    public static boolean launchBrowser(A_2 context, Uri uri, BrowserLaunchOptions options) {
        NullSafety.checkNotNullParameter(context, "context");
        NullSafety.checkNotNullParameter(uri, "uri");
        Intent intent = new Intent("android.intent.action.VIEW");
        if (options != null) {
            ServiceHolder serviceHolder = options.headerSettings;
            // areEqual against Boolean.TRUE makes both FALSE and null take the else branch.
            if (NullSafety.areEqual(serviceHolder.first, Boolean.TRUE)) {
                Map map = (Map) serviceHolder.fourth;
                if (map != null) {
                    intent.putExtra("com.android.browser.headers", BundleConverter.toBundle(map));
                }
            } else {
                // A null intent is the signal for the check below to return false.
                intent = null;
            }
        }
        if (intent == null) {
            return false;
        }
        intent.setData(uri);
        // startActivity runs before true is returned, so an exception from it propagates instead
        // of yielding false.
        context.startActivity(intent);
        return true;
    }

    @Override
    public ResolvedConfig resolve(ConfigKey configKey, CameraContext cameraContext) {
        // Returns null for every key and context; neither argument is read.
        return null;
    }

    @Override
    public Object apply(Object obj) {
        // Identity mapping: the argument comes back unchanged, so null maps to null.
        return obj;
    }

    @Override
    public ArrayList listFor(CameraContext cameraContext) {
        // A fresh empty list on each call, so callers may add to it without affecting later
        // results.
        return new ArrayList();
    }

    @Override
    public ResolvedConfig resolveForSize(Size size, CameraContext cameraContext) {
        return null;
    }

    public boolean acceptsSequence(CharSequence sequence) {
        return false;
    }

    @Override
    public void onResultReceived(int resultCode, Serializable serializable) {
    }

    @Override
    public long getTime() {
        // Milliseconds since boot, counting deep sleep; it does not jump when the wall clock is
        // changed.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onGroupStarted(GroupStart groupStart) {
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Any preference that is not a ListPreference throws ClassCastException here.
        ListPreference listPreference = (ListPreference) preference;
        // getClass() throws NullPointerException for a null preference before any field is read.
        listPreference.getClass();
        // TextUtils.isEmpty is true for both a null and a zero-length entry, so a list with
        // nothing selected shows the not_set string.
        if (TextUtils.isEmpty(listPreference.getEntry())) {
            return listPreference.mContext.getString(R.string.not_set);
        }
        return listPreference.getEntry();
    }

    /**
     * Builds scheduler settings from a fresh TimeSource and a map with one PriorityConfig per
     * DeliveryPriority. DEFAULT and HIGHEST share the empty flag set and differ only in their
     * first value, 30000 versus 1000; VERY_LOW gets 86400000 for both values plus the DEVICE_IDLE
     * flag.
     */
    @Override
    public Object get() {
        TimeSource timeSource = new TimeSource(0);
        HashMap map = new HashMap();
        // Default and highest priority have no flags; very low priority waits for an idle device
        Set flags = Collections.EMPTY_SET;
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(DeliveryPriority.DEFAULT, new PriorityConfig(30000L, 86400000L, flags));
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(DeliveryPriority.HIGHEST, new PriorityConfig(1000L, 86400000L, flags));
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        JobFlag[] idleFlags = {JobFlag.DEVICE_IDLE};
        // The single DEVICE_IDLE flag is wrapped in an unmodifiable set, so no flags can be added
        // through this reference later.
        Set idleOnly = Collections.unmodifiableSet(new HashSet(Arrays.asList(idleFlags)));
        if (idleOnly == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(DeliveryPriority.VERY_LOW, new PriorityConfig(86400000L, 86400000L, idleOnly));
        // Three entries are put, so this passes only while DeliveryPriority has exactly three
        // values; adding a fourth constant without a matching put makes every call throw.
        if (map.keySet().size() < DeliveryPriority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new SchedulerSettings(timeSource, map);
    }

    @Override
    public Set supportedSet(ConfigKey configKey, CameraContext cameraContext) {
        return Collections.EMPTY_SET;
    }

    @Override
    public void onProfileCompressed() {
    }

    @Override
    public Object construct() {
        // Kind 16 gives TreeSet, 17 ArrayDeque, 18 ConcurrentSkipListMap, 19 TreeMap, and any
        // other kind LinkedTreeMap(true).
        switch (this.kind) {
            case 16:
                return new TreeSet();
            case 17:
                return new ArrayDeque();
            case 18:
                return new ConcurrentSkipListMap();
            case 19:
                return new TreeMap();
            default:
                return new com.google.gson.internal.LinkedTreeMap(true);
        }
    }

    // Named components get their factory wrapped in a traced one
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        // Output keeps the registrar's order and size; components with a null name are added
        // unchanged.
        ArrayList arrayList = new ArrayList();
        for (ComponentSpec component : (List<ComponentSpec>) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                // The copy keeps name, provided types, dependencies, instantiation, type and
                // published events, replacing only the factory with a TracedFactory that holds the
                // name and the original component.
                component = new ComponentSpec(name, component.providedTypes, component.dependencies, component.instantiation, component.type, new TracedFactory(name, component, 5), component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    /**
     * No-op, like onGroupStarted, onGroupEnded, onStateChanged, onResultReceived and
     * onProfileCompressed in this class.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onGroupEnded(GroupEnd groupEnd) {
    }

    @Override
    public void onStateChanged(CameraState cameraState) {
    }
}
