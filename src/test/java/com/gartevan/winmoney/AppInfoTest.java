/*
 * Checks how AppActivity reads the version name and the distribution channel. The channel test
 * rewrites the app's APK as a small zip between asserts, so each assert reaches the next rule: no
 * marker gives the default 20000, a zip comment beats nothing, a marker entry beats the comment,
 * and a preset static value beats both.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertEquals;

import com.gartevan.winmoney.util.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Lua.launch();
    }

    /**
     * AppInfo.channel is static and outlives the test, so it is reset here or the preset would win
     * in later tests.
     */
    @After
    public void noPresetChannel() {
        AppInfo.channel = "";
    }

    /** Makes the app's APK a zip with the given entry and comment. */
    private void installApk(String entry, String comment) throws Exception {
        // Writes a zip holding one empty entry; the app then reads that file in place of its real
        // APK.
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
            // The comment goes into the zip's end record; null leaves the archive without one.
            zip.setComment(comment);
        }
        // Points the application's sourceDir at the new file, which is where getChannel is
        // expected to read the APK from.
        activity.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void versionNameComesFromTheManifest() {
        assertEquals("1.0.0", AppActivity.getVersionName());
    }

    @Test
    public void channelIsThePresetThenTheApkEntryThenTheApkCommentElse20000() throws Exception {
        installApk("classes.dex", null);
        assertEquals("20000", AppActivity.getChannel());

        installApk("classes.dex", "google_2");
        assertEquals("google_2", AppActivity.getChannel());

        // The entry name after the META-INF/cbetchannel_ prefix becomes the channel, abc_1, even
        // though the comment google_2 is still present.
        installApk("META-INF/cbetchannel_abc_1", "google_2");
        assertEquals("abc_1", AppActivity.getChannel());

        AppInfo.channel = "preset";
        assertEquals("preset", AppActivity.getChannel());
    }
}
