/*
 * Robolectric tests for ProfileInstallHelper: result-code logging, preference summaries, a
 * background executor, APK and native library lookup, package name collection, activity queries,
 * deletion around atomic spans, default collections, quiet closing and signature lookup. Static
 * helpers are called on the test application, whose ApplicationInfo paths are pointed at zip files
 * in a temporary folder that the rule removes after each test; instance methods use the shared
 * instance from OverscrollMode.
 */
package app.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.inputmethod.BaseInputConnection;

import androidx.preference.EditTextPreference;

import app.bridge.LinkerLogger;

import building.BuildingSet;
import holders.SlotHolder;
import input.EditingConnection;
import spans.AtomicSpan;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProfileInstallHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single shared instance, reused by the tests that call instance methods.
     */
    private final ProfileInstallHelper helper = OverscrollMode.sharedCallback;

    @Test
    public void resultCodesAreLoggedByName() {
        IOException cause = new IOException("disk");
        // Code 1 is logged by name at debug level; code 7 at error level with its cause attached
        // as the throwable.
        helper.onResultReceived(1, null);
        helper.onResultReceived(7, cause);
        helper.onProfileCompressed();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertSame(cause, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
        // The second argument for code 6 is cast to Throwable, so a string throws
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> helper.onResultReceived(6, "not a throwable"));
    }

    @Test
    public void summaryIsReadFromResources() {
        // Empty text summarises as "Not set"; set text is shown as is.
        assertEquals("Not set", helper.provideSummary(new EditTextPreference(app)));
        EditTextPreference named = new EditTextPreference(app);
        named.setText("Ada");
        assertEquals("Ada", helper.provideSummary(named));
    }

    @Test
    public void executorRunsTasksAndSurvivesFailures() throws Exception {
        Executor executor = (Executor) helper.get();
        CountDownLatch ran = new CountDownLatch(1);
        // The first task throws; the latch proves the executor still runs the next one, within
        // five seconds.
        executor.execute(() -> {
            throw new IllegalStateException("boom");
        });
        executor.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    /**
     * Writes a zip holding one byte per named entry, enough for entries to be listed.
     */
    private String apk(String name, String... entries) throws IOException {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void nativeLibraryIsFoundInBaseOrSplits() throws Exception {
        String base = apk("base.apk", "lib/x86/libother.so", "classes.dex");
        String split = apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/armeabi-v7a/libfoo.so");
        // Points the application at the temp base APK and one split.
        app.getApplicationInfo().sourceDir = base;
        app.getApplicationInfo().splitSourceDirs = new String[]{split};
        assertArrayEquals(new String[]{base, split}, ProfileInstallHelper.getApkPaths(app));

        // The base holds only libother.so for x86, and the split has libfoo.so for two ABIs;
        // armeabi-v7a wins over arm64-v8a because it comes first in the ABI array.
        SlotHolder hit = ProfileInstallHelper.findLibraryEntry(app, new String[]{"x86", "armeabi-v7a", "arm64-v8a"}, "libfoo.so", new LinkerLogger());
        assertEquals("lib/armeabi-v7a/libfoo.so", ((ZipEntry) hit.second).getName());
        assertEquals(split, ((ZipFile) hit.first).getName());
        ((ZipFile) hit.first).close();
        // No entry for the listed ABIs gives null.
        assertNull(ProfileInstallHelper.findLibraryEntry(app, new String[]{"x86"}, "libfoo.so", new LinkerLogger()));

        // Both ABIs holding the library are listed; their order is not checked.
        List<String> abis = Arrays.asList(ProfileInstallHelper.listAbisWithLibrary(app, "libfoo.so"));
        assertEquals(2, abis.size());
        assertTrue(abis.containsAll(Arrays.asList("arm64-v8a", "armeabi-v7a")));

        // With no splits only the base path is returned.
        app.getApplicationInfo().splitSourceDirs = null;
        assertArrayEquals(new String[]{base}, ProfileInstallHelper.getApkPaths(app));
    }

    private static ResolveInfo resolved(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void packageNamesCollapseAndFreeze() {
        // The duplicate collapses while first-seen order stays, the set rejects additions, and a
        // null package name throws NullPointerException.
        BuildingSet names = ProfileInstallHelper.packageNamesOf(Arrays.asList(resolved("b.app"), resolved("a.app"), resolved("b.app")));
        assertEquals(Arrays.asList("b.app", "a.app"), new ArrayList<>(names));
        assertThrows(UnsupportedOperationException.class, () -> names.add("c.app"));
        assertThrows(NullPointerException.class, () -> ProfileInstallHelper.packageNamesOf(Collections.singletonList(resolved(null))));
    }

    @Test
    public void queryActivitiesReturnsResolvedActivities() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Registers the resolve info so the shadow package manager returns it for this intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolved("viewer.app"));
        List<ResolveInfo> found = ProfileInstallHelper.queryActivities(app.getPackageManager(), intent);
        assertEquals("viewer.app", found.get(0).activityInfo.packageName);
    }

    @Test
    public void atomicSpansAreDeletedWhole() {
        SpannableStringBuilder text = new SpannableStringBuilder("ab:)cd");
        // The span covers ":)" at 2 to 4 and the cursor sits just after it, so deleting one char
        // before removes the whole span.
        text.setSpan(new AtomicSpan(), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, 4);
        EditingConnection connection = new EditingConnection(new BaseInputConnection(new android.view.View(app), true));
        assertTrue(ProfileInstallHelper.deleteSurroundingText(connection, text, 1, 0, false));
        assertEquals("abcd", text.toString());

        // The surrogate pair sits before the span at 3 to 5; with the flag set the span is removed
        // and the pair stays whole.
        Editable emoji = new SpannableStringBuilder("x\uD83D\uDE00:)");
        emoji.setSpan(new AtomicSpan(), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(emoji, 5);
        assertTrue(ProfileInstallHelper.deleteSurroundingText(connection, emoji, 1, 0, true));
        assertEquals("x\uD83D\uDE00", emoji.toString());
    }

    @Test
    public void deleteAnswersFalseAndKeepsTextWhenItMayNotAct() {
        EditingConnection connection = new EditingConnection(new BaseInputConnection(new android.view.View(app), true));
        SpannableStringBuilder plain = new SpannableStringBuilder("abcd");
        Selection.setSelection(plain, 2);
        // Plain text with no span returns false, as do a range selection, a lone low surrogate
        // before the span with the flag set, and null text.
        assertFalse(ProfileInstallHelper.deleteSurroundingText(connection, plain, 1, 1, false));
        SpannableStringBuilder ranged = new SpannableStringBuilder(":)");
        ranged.setSpan(new AtomicSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(ranged, 0, 2);
        assertFalse(ProfileInstallHelper.deleteSurroundingText(connection, ranged, 1, 1, false));
        SpannableStringBuilder broken = new SpannableStringBuilder("\uDE00:)");
        broken.setSpan(new AtomicSpan(), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(broken, 1);
        assertFalse(ProfileInstallHelper.deleteSurroundingText(connection, broken, 1, 0, true));
        assertFalse(ProfileInstallHelper.deleteSurroundingText(connection, null, 1, 1, false));
        // All three texts are left unchanged.
        assertEquals("abcd:)\uDE00:)", plain.toString() + ranged + broken);
    }

    @Test
    public void defaultCollectionsFollowTheKind() {
        // Kinds 17, 18 and 19 and the no-argument constructor each give a different collection
        // type.
        assertTrue(new ProfileInstallHelper(17).construct() instanceof LinkedHashSet);
        assertTrue(new ProfileInstallHelper(18).construct() instanceof ArrayList);
        assertTrue(new ProfileInstallHelper(19).construct() instanceof ConcurrentHashMap);
        assertTrue(new ProfileInstallHelper().construct() instanceof LinkedHashMap);
    }

    @Test
    public void closeQuietlySwallowsOnlyIOExceptions() throws Exception {
        boolean[] closed = {false};
        // close is still called and its IOException is swallowed; a null argument is accepted.
        ProfileInstallHelper.closeQuietly(() -> {
            closed[0] = true;
            throw new IOException("ignored");
        });
        ProfileInstallHelper.closeQuietly(null);
        assertTrue(closed[0]);
        Closeable failing = () -> {
            throw new IllegalStateException("kept");
        };
        // Unchecked exceptions from close pass through.
        assertThrows(IllegalStateException.class, () -> ProfileInstallHelper.closeQuietly(failing));
    }

    @Test
    public void signaturesOfInstalledAndMissingPackages() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "signed.app";
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // Installs a package with one signature in the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertArrayEquals(info.signatures, helper.getSignatures(app.getPackageManager(), "signed.app"));
        // An unknown package throws NameNotFoundException instead of returning empty.
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getSignatures(app.getPackageManager(), "missing.app"));
    }
}
