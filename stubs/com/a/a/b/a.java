/* Stand-in for the channel SDK's reader (obfuscated name com.a.a.b.a; the SDK is not served here):
   returns the channel written into the APK file as its zip comment. */
package com.a.a.b;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class a {
    /** The APK's zip comment, or "" when there is none or the APK can't be read. */
    public static String a(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return "";
        }
        try (ZipFile apk = new ZipFile(path)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException e) {
            return "";
        }
    }
}
