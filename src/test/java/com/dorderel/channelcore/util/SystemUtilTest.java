/*
 * Tests SystemUtil's helpers on a Robolectric activity: asset table parsing, installed-package
 * checks, launching the installer and other apps, manifest meta-data, the app label, clipboard
 * copy, version info and saving a picture. Platform effects are read back through Robolectric
 * shadows: started activities, broadcasts, content-resolver inserts, and the ChannelCore log for
 * the failure paths. GrantRecordingActivity overrides grantUriPermission so the grants made by
 * installApk can be compared.
 */
package com.dorderel.channelcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.Alvazo.Yughyugwysd.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilTest {

    /** MainActivity, recording the Uri grants that the platform would make. */
    public static class GrantRecordingActivity extends MainActivity {
        final List<String> grants = new ArrayList<>();

        @Override
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            // Records instead of calling super, so no real grant is made; each entry holds the
            // package, the Uri and the mode flags, separated by spaces.
            grants.add(toPackage + " " + uri + " " + modeFlags);
        }
    }

    /**
     * setupActivity runs MainActivity's onCreate; each test gets its own instance.
     */
    private final GrantRecordingActivity activity = Robolectric.setupActivity(GrantRecordingActivity.class);
    private final SystemUtil util = SystemUtil.getInstance();

    /**
     * True when any ChannelCore log line contains the text; LogUtil's out and err both log under
     * that tag.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelCore"))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    /**
     * Writes three bytes under Robolectric's external storage directory, creating parent folders,
     * so the file exists at a path under that directory.
     */
    private static File externalFile(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return file;
    }

    @Test
    public void assetTableIsReadUpToTheFirstBlankLine() {
        // The separator is passed in, "=" here; the expected map holds exactly two pairs, gold to
        // 100 and silver to 20.
        assertEquals(Map.of("gold", "100", "silver", "20"), SystemUtil.getDataByAssets(activity, "table.txt", "="));
    }

    @Test
    public void installedChecksFollowThePackageManager() {
        // Robolectric's package manager starts without either package, so both checks fail.
        assertFalse(SystemUtil.isWXAppInstalledAndSupported(activity));
        assertFalse(SystemUtil.isAlPayInstalledAndSupported(activity));

        // A bare PackageInfo carrying only the name is enough to make both checks pass.
        for (String name : new String[] {"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }

        assertTrue(SystemUtil.isWXAppInstalledAndSupported(activity));
        assertTrue(SystemUtil.isAlPayInstalledAndSupported(activity));
    }

    @Test
    public void installApkOpensTheArchiveThroughTheFileProvider() throws Exception {
        // The space in the name must appear as %20 in the Uri, while the slashes stay unescaped.
        File apk = externalFile("Download/game update.apk");
        // The path after the authority is the root name external_files followed by the file's path
        // under external storage.
        Uri expected = Uri.parse("content://com.Alvazo.Yughyugwysd.fileProvider/external_files/Download/game%20update.apk");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.android.packageinstaller";
        // Registers one activity for the install Intent, so a query for that Intent can return the
        // package that should receive the grant.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(expected, "application/vnd.android.package-archive"), installer);

        util.installApk(activity, "com.other.game", apk.getPath());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(expected, started.getData());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // NEW_TASK and the read-grant flag must both be set on the Intent itself.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Exactly one grant is expected: to the resolved installer package, with the read and
        // write flags combined.
        assertEquals(List.of("com.android.packageinstaller " + expected + " "
                + (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)), activity.grants);
    }

    @Test
    public void installApkOfAFileOutsideEveryRootOnlyLogs() throws Exception {
        // createTempFile uses the JVM temp directory, not external storage, so no provider root
        // contains the file and getUriForFile throws; installApk must log instead of starting
        // anything.
        File apk = File.createTempFile("game", ".apk");

        util.installApk(activity, "com.other.game", apk.getPath());

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Matched by substring in any ChannelCore log line.
        assertTrue(logged("安装失败"));
    }

    @Test
    public void metaDataValueIsReadFromTheManifest() {
        // The manifest meta-data value must equal the string resource; a key the manifest lacks
        // gives null.
        assertEquals(activity.getString(com.Alvazo.Yughyugwysd.R.string.facebook_app_id),
                util.getMataValue(activity, "com.facebook.sdk.ApplicationId"));
        assertNull(util.getMataValue(activity, "com.example.Missing"));
    }

    @Test
    public void appNameIsTheLabel() {
        assertEquals(activity.getString(com.Alvazo.Yughyugwysd.R.string.app_name), util.getAppName(activity));
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        util.clipDataToClipboard(activity, "invite code 42");
        // Idling runs any work posted to the main looper before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void versionInfoOfThisAppAndOfAMissingOne() {
        // The format is versionCode|versionName, here 58 and 1.0.58; a package that is not
        // installed gives 0|0 instead of an error.
        assertEquals("58|1.0.58", util.getVersionInfo(activity, activity.getPackageName()));
        assertEquals("0|0", util.getVersionInfo(activity, "com.example.missing"));
    }

    @Test
    public void startApkLaunchesTheNamedActivity() {
        // Only the package and class name are passed; the Intent must add MAIN, LAUNCHER and
        // NEW_TASK itself.
        util.startApk(activity, "com.other.game", "com.other.game.StartActivity");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.other.game", "com.other.game.StartActivity"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePhotoInsertsAnExistingPictureAndAsksForAScan() throws Exception {
        File picture = externalFile("shot.png");
        // Overwrites the three bytes with a valid 4x4 PNG written by the JDK's ImageIO.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);

        util.savePhoto(activity, picture.getPath());

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + picture.getPath()), scan.getData());
    }

    @Test
    public void savePhotoOfAMissingFileOnlyLogs() {
        // For a path that does not exist, only a log line is expected and no broadcast.
        util.savePhoto(activity, "/no/such/shot.png");

        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(logged("文件不存在"));
    }
}
