package app.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.bridge.LinkerLogger;

import building.BuildingMap;
import building.BuildingSet;
import callbacks.Callback;
import checks.NullSafety;
import diagnostics.DiagnosticsReceiver;
import exec.ExecutorHandle;
import holders.SlotHolder;
import input.EditingConnection;
import options.InitOptions;
import resources.Releasable;
import sets.SetFactory;
import spans.AtomicSpan;
import summaries.SummarySource;
import supply.InstanceSupplier;
import tracking.EntryTable;
import tracking.IndexTable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Only construct() reads kind, to pick the collection it returns; every other callback here ignores it.
 */
public class ProfileInstallHelper implements InstanceSupplier, Callback, com.google.gson.internal.ObjectConstructor, SummarySource, DiagnosticsReceiver, Releasable {

    public static ProfileInstallHelper primaryInstance;
    public static ProfileInstallHelper secondaryInstance;
    public static ProfileInstallHelper tertiaryInstance;
    /**
     * Fixed per instance: OverscrollMode.sharedCallback uses 1, and the two other constructors use
     * 24 and 26.
     */
    public final int kind;

    public ProfileInstallHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The fixed kinds 24 and 26 set by these two constructors both fall through to the
     * LinkedHashMap branch of construct().
     */
    public ProfileInstallHelper(InitOptions options) {
        this.kind = 24;
    }

    public ProfileInstallHelper() {
        this.kind = 26;
        new IndexTable(0);
        new EntryTable();
    }

    /**
     * onStart, onMessage and close do nothing, so releasing an instance has no effect.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void close() {
    }

    /**
     * Closes a possibly null resource, swallowing only IOException; a RuntimeException from
     * close() still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Logs the name of a profile-install result code under the ProfileInstaller tag. Codes 1 to 8,
     * 10 and 11 have names; any other code, such as 0 or 9, is logged at debug level with an empty
     * message.
     */
    @Override
    public void onResultReceived(int resultCode, Serializable serializable) {
        String message = "";
        if (resultCode != 10) {
            if (resultCode == 11) {
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            } else if (resultCode != 1) {
                if (resultCode == 2) {
                    message = "RESULT_ALREADY_INSTALLED";
                } else if (resultCode == 3) {
                    message = "RESULT_UNSUPPORTED_ART_VERSION";
                } else if (resultCode == 4) {
                    message = "RESULT_NOT_WRITABLE";
                } else if (resultCode == 5) {
                    message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                } else if (resultCode == 6) {
                    message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                } else if (resultCode == 7) {
                    message = "RESULT_IO_EXCEPTION";
                } else if (resultCode == 8) {
                    message = "RESULT_PARSE_EXCEPTION";
                }
            } else {
                message = "RESULT_INSTALL_SUCCESS";
            }
        } else {
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        }
        // Failure codes carry the exception that caused them
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            // For codes 6 to 8 the serializable must be a Throwable or null, otherwise the cast
            // throws ClassCastException.
            Log.e("ProfileInstaller", message, (Throwable) serializable);
            return;
        }
        // All remaining codes, including 2 to 5 and unknown ones, go to debug level.
        Log.d("ProfileInstaller", message);
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Same pattern as the list summary in AppServiceFactory: a non-EditTextPreference throws
        // ClassCastException, and getClass() rejects null.
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        editTextPreference.getClass();
        // Null or empty text shows the not_set string instead of a blank summary.
        if (TextUtils.isEmpty(editTextPreference.getText())) {
            return editTextPreference.mContext.getString(R.string.not_set);
        }
        return editTextPreference.getText();
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor, so tasks submitted through one handle
        // run one at a time in submission order, while separate handles do not share a thread.
        return new ExecutorHandle(Executors.newSingleThreadExecutor());
    }

    /**
     * Searches the app's APKs, base first then splits, for lib/<abi>/<libraryName>, trying abis in
     * array order inside each APK, so an earlier APK wins over a preferred ABI in a later one. On
     * a hit it returns a SlotHolder of kind 13 with the still-open ZipFile as first and the entry
     * as second, leaving the close to the caller. Returns null when no APK has a match.
     */
    public static SlotHolder findLibraryEntry(Context context, String[] abis, String libraryName, LinkerLogger logger) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            int attempt = 0;
            // Opening the APK is retried up to five times
            while (true) {
                // An APK that still fails after five attempts is skipped; zipFile stays null and
                // the search moves on to the next path.
                if (attempt >= 5) {
                    break;
                }
                attempt++;
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile != null) {
                int round = 0;
                // The ABI scan runs for up to five rounds over the same open file before it is
                // closed and the next APK is tried.
                while (true) {
                    if (round < 5) {
                        round++;
                        for (String abi : abis) {
                            char separator = File.separatorChar;
                            // With separatorChar '/', abi arm64-v8a and name libfoo.so this builds
                            // lib/arm64-v8a/libfoo.so.
                            String entryPath = "lib" + separator + abi + separator + libraryName;
                            // getClass() makes a null logger fail with NullPointerException even
                            // though the log call itself is static.
                            logger.getClass();
                            LinkerLogger.log("Looking for %s in APK %s...", new Object[]{entryPath, apkPath});
                            ZipEntry entry = zipFile.getEntry(entryPath);
                            if (entry != null) {
                                SlotHolder holder = new SlotHolder(13);
                                holder.first = zipFile;
                                holder.second = entry;
                                return holder;
                            }
                        }
                    } else {
                        break;
                    }
                }
                try {
                    // Only reached when no entry matched, so a file is closed exactly when nothing
                    // is returned from it.
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Lists the base APK path followed by the split APK paths in their declared order. With a null
     * or empty splitSourceDirs the result has one element; with two splits it has three, with the
     * base at index 0.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] paths = new String[splitSourceDirs.length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Returns each ABI directory name under which libraryName appears in any of the app's APKs, or
     * an empty array when none does.
     */
    public static String[] listAbisWithLibrary(Context context, String libraryName) {
        char separator = File.separatorChar;
        // The capture group excludes the separator, so it matches exactly one path segment:
        // lib/x86_64/libfoo.so yields x86_64, while a deeper path such as lib/a/b/libfoo.so does
        // not match.
        Pattern pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + libraryName);
        // A HashSet merges an ABI found in several APKs into one entry; the returned order is
        // unspecified.
        HashSet abis = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            try {
                // Unlike findLibraryEntry, a failed open is not retried; that APK is just skipped.
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
            }
            if (zipFile != null) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            }
        }
        return (String[]) abis.toArray(new String[abis.size()]);
    }

    public static BuildingSet packageNamesOf(List<ResolveInfo> list) {
        // Sized to the list up front; duplicate package names from several activities collapse
        // into one element.
        BuildingSet packageNames = new BuildingSet(new BuildingMap(list.size()));
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;
            NullSafety.checkNotNullValue(packageName, "packageName");
            packageNames.add(packageName);
        }
        return SetFactory.build(packageNames);
    }

    /**
     * Returns the activities able to handle intent. MATCH_ALL is used from API 23 on and
     * MATCH_DEFAULT_ONLY below that; from API 33 the flags go through the ResolveInfoFlags
     * overload instead of the int one.
     */
    public static List<ResolveInfo> queryActivities(PackageManager packageManager, Intent intent) {
        int sdkInt = Build.VERSION.SDK_INT;
        int flags = PackageManager.MATCH_DEFAULT_ONLY;
        if (sdkInt >= 23) {
            flags = PackageManager.MATCH_ALL;
        }
        if (sdkInt >= 33) {
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags));
            NullSafety.checkNotNull(activities);
            return activities;
        }
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, flags);
        NullSafety.checkNotNull(activities);
        return activities;
    }

    /**
     * Deletes text around a collapsed cursor only when the range touches at least one AtomicSpan,
     * widening it so each such span goes whole, and then returns true; in every other case nothing
     * is deleted and it returns false. A null editable, negative lengths, a missing selection or a
     * non-empty selection all return false at once.
     */
    public static boolean deleteSurroundingText(EditingConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int selectionStart;
        int selectionEnd;
        if (editable != null && beforeLength >= 0 && afterLength >= 0 && (selectionStart = Selection.getSelectionStart(editable)) != -1 && (selectionEnd = Selection.getSelectionEnd(editable)) != -1 && selectionStart == selectionEnd) {
            int start;
            int end;
            if (inCodePoints) {
                // Step back over whole code points; a broken surrogate pair gives -1
                int remaining = Math.max(beforeLength, 0);
                int length = editable.length();
                start = selectionStart;
                if (start < 0 || length < start || remaining < 0) {
                    start = -1;
                } else {
                    boolean inSurrogatePair = false;
                    while (remaining != 0) {
                        start--;
                        if (start < 0) {
                            // Reaching the text start mid-pair means a lone low surrogate, hence
                            // -1; otherwise the count is simply cut off at 0.
                            start = inSurrogatePair ? -1 : 0;
                            break;
                        }
                        char ch = editable.charAt(start);
                        if (inSurrogatePair) {
                            if (!Character.isHighSurrogate(ch)) {
                                start = -1;
                                break;
                            }
                            remaining--;
                            inSurrogatePair = false;
                        } else if (!Character.isSurrogate(ch)) {
                            remaining--;
                        } else if (Character.isHighSurrogate(ch)) {
                            start = -1;
                            break;
                        } else {
                            inSurrogatePair = true;
                        }
                    }
                }
                // Step forward over whole code points the same way
                int remainingAfter = Math.max(afterLength, 0);
                int length2 = editable.length();
                end = selectionEnd;
                if (end < 0 || length2 < end || remainingAfter < 0) {
                    end = -1;
                } else {
                    boolean inSurrogatePair = false;
                    while (remainingAfter != 0) {
                        // Hitting the end mid-pair is a broken pair; otherwise the count stops
                        // short at the text length.
                        if (end >= length2) {
                            if (inSurrogatePair) {
                                end = -1;
                            }
                            break;
                        }
                        char ch = editable.charAt(end);
                        if (inSurrogatePair) {
                            if (!Character.isLowSurrogate(ch)) {
                                end = -1;
                                break;
                            }
                            remainingAfter--;
                            end++;
                            inSurrogatePair = false;
                        } else if (!Character.isSurrogate(ch)) {
                            remainingAfter--;
                            end++;
                        } else if (Character.isLowSurrogate(ch)) {
                            end = -1;
                            break;
                        } else {
                            end++;
                            inSurrogatePair = true;
                        }
                    }
                }
                // A broken pair on either side aborts the whole deletion.
                if (start == -1 || end == -1) {
                    return false;
                }
            } else {
                // Code-unit mode just clamps: text hello, cursor 3, before 2, after 4 gives start
                // 1 and end 5.
                start = Math.max(selectionStart - beforeLength, 0);
                end = Math.min(selectionEnd + afterLength, editable.length());
            }
            AtomicSpan[] spans = editable.getSpans(start, end, AtomicSpan.class);
            if (spans != null && spans.length > 0) {
                // Widen the range so that touched spans are deleted whole
                for (AtomicSpan span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // Example: range 1 to 4 with a span over 0 to 2 widens to 0 to 4, so the whole
                    // span is deleted along with the range.
                    start = Math.min(spanStart, start);
                    end = Math.max(spanEnd, end);
                }
                // Clamped again because span bounds, not the earlier checked values, now set the
                // range.
                int deleteStart = Math.max(start, 0);
                int deleteEnd = Math.min(end, editable.length());
                // The batch edit wraps the delete so the connection sees it as one change.
                connection.beginBatchEdit();
                editable.delete(deleteStart, deleteEnd);
                connection.endBatchEdit();
                return true;
            }
        }
        return false;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when packageName is not installed or not visible to this
        // app.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Kind 17 gives LinkedHashSet, 18 ArrayList, 19 ConcurrentHashMap, and any other kind
     * LinkedHashMap. The same numbers map to different types in AppServiceFactory.construct().
     */
    @Override
    public Object construct() {
        int currentKind = this.kind;
        if (currentKind == 17) {
            return new LinkedHashSet();
        }
        if (currentKind != 18) {
            return currentKind != 19 ? new LinkedHashMap() : new ConcurrentHashMap();
        }
        return new ArrayList();
    }
}
