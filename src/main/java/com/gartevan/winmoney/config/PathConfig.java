/*
 * Holds directory names, each starting with a path separator, for appending to base paths.
 */
package com.gartevan.winmoney.config;

import java.io.File;

public class PathConfig {
    public static final String cacheDir = File.separatorChar + "cbet";
    public static final String downloadDir = File.separatorChar +"download";
}
