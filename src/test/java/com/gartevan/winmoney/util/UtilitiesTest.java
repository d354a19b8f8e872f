/*
 * Checks, under Robolectric with native graphics, the helper utilities: JPEG compression of image
 * files and bitmaps, WebView cookie syncing and clearing, date formatting and file names taken
 * from URLs. Images are made from seeded random noise, which compresses poorly, so the size limits
 * are actually exercised. Each test creates its own files in a TemporaryFolder.
 */
package com.gartevan.winmoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.gartevan.winmoney.download.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding: the legacy mode decodes any file
public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compressImageFileWritesAJpegOf300KbAtMostBesideTheImage() throws Exception {
        int size = 1200;
        // 1200 × 1200 gives 1,440,000 opaque pixels; with the alpha forced to 0xFF, only the
        // colour is random, and the fixed seed keeps the PNG the same on every run.
        int[] pixels = new int[size * size];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        File png = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The call returns the path it was given, while the JPEG is written beside it under the
        // same name: photo.png becomes photo.jpg.
        assertEquals(png.getPath(), BitmapUtil.compressImageFile(png.getPath()));
        File jpg = new File(folder.getRoot(), "photo.jpg");
        assertTrue(jpg.length() > 0);
        // The bound is 300 × 1024 + 1023 = 308,223 bytes, so any length that is 300 KB in whole
        // kilobytes passes.
        assertTrue(jpg.length() <= 300 * 1024 + 1023);

        File notAnImage = folder.newFile("notes.txt");
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        // A text file and an empty path are each expected to return without throwing and to leave
        // no JPEG behind.
        BitmapUtil.compressImageFile(notAnImage.getPath());
        BitmapUtil.compressImageFile("");
        assertFalse(new File(folder.getRoot(), "notes.jpg").exists());
    }

    @Test
    public void aBitmapStillTooLargeAtTheLowestQualityComesBackAtThatQuality() {
        int size = 400;
        int[] pixels = new int[size * size];
        Random random = new Random(3);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        // no JPEG of this noise is as small as 1 KB
        Bitmap smallest = BitmapUtil.compressBitmap(noise, 1, 3);
        // A full-width result shows the bitmap came back at its original 400 pixels even though it
        // never met the size target.
        assertEquals(size, smallest.getWidth());
    }

    @Test
    public void syncCookiesLeavesExactlyTheGivenCookies() {
        CookieManager cookies = CookieManager.getInstance();
        String url = "https://example.com/";
        // A cookie set before the sync must be gone afterwards, showing that the sync replaces the
        // stored cookies rather than adding to them.
        cookies.setCookie(url, "old=0");
        HashMap<String, String> given = new HashMap<>();
        given.put("session", "abc");
        given.put("lang", "en");
        CookieUtil.syncCookies(new WebView(RuntimeEnvironment.getApplication()), url, given);
        String stored = cookies.getCookie(url);
        assertTrue(stored.contains("session=abc"));
        assertTrue(stored.contains("lang=en"));
        assertFalse(stored.contains("old=0"));

        CookieUtil.clearCookies();
        // After clearing, the manager holds no cookie string at all for the URL, so getCookie
        // gives null.
        assertNull(cookies.getCookie(url));
    }

    @Test
    public void datesFormatByTheirPatterns() {
        Calendar calendar = Calendar.getInstance();
        // The month is the zero-based constant for March, and the fields are in the default time
        // zone, which the formatter also uses.
        calendar.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        Date date = calendar.getTime();
        assertEquals("2024-03-05", DateUtil.formatDateTime(date));
        assertEquals("2024-03-05 14:07:09", DateUtil.format(date, null));
        assertEquals("05/03", DateUtil.format(date, new SimpleDateFormat("dd/MM")));
        // A null date formats to the empty string rather than throwing.
        assertEquals("", DateUtil.format(null, null));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // The expected string is built by shifting today by one day and formatting it with the
        // same yyyy-MM-dd pattern that formatDateTime produces.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), DateUtil.formatDateAfterDays(-1));
    }

    @Test
    public void fileNameIsThePartAfterTheLastSlash() {
        assertEquals("game.apk", StorageUtil.getFileName("http://127.0.0.1/files/game.apk"));
        // A name with no slash comes back whole.
        assertEquals("game.apk", StorageUtil.getFileName("game.apk"));
    }
}
