/*
 * Chooses a writable directory for downloads and derives file names from URLs. getDownloadDir asks
 * getStorageSubDir, which takes its base from getStorageDir. That base is the external "cbet"
 * folder when external storage is mounted read-write with over 10 MB free and the folder can be
 * made. Otherwise it is the app's data directory if the system partition has over 10 MB free, or
 * else an empty string that callers treat as no space. If the download subfolder can't be created
 * under the base, getInternalSubDir retries under the data directory.
 */
package com.gartevan.winmoney.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.gartevan.winmoney.config.PathConfig;

import java.io.File;
import java.io.IOException;

/**
 * 存储相关的工具类
 */

public class StorageUtil {

    /**
     * 外部存储是否可用
     * 可用，true
     * 不可用，false
     */
    public static boolean isExternalStorageAvailable() {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount is treated like missing storage, since
        // files must be written.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }

        // 剩余存储空间需超过10M
        if (mExternalStorageAvailable) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Free bytes are available blocks times block size. The check is strict, so with
            // 4096-byte blocks, 2560 free blocks (exactly 10,485,760 bytes) is still rejected.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            if (availableBlocks * blockSize > 10 * 1024 * 1024) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isRootStorageAvailable() {
        // Measures the system partition, yet passing this check leads callers to the app's data
        // directory rather than to the system root.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (availableBlocks * blockSize > 10 * 1024 * 1024) {
            return true;
        }
        return false;
    }


    public static String getStorageDir(Context context) {
        if (StorageUtil.isExternalStorageAvailable()) {
            // 可以使用外部存储器
            // 文件夹不存在要创建，存在忽略
            File createDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + PathConfig.cacheDir);
            boolean isMake = true;
            if (!createDir.exists()) {
                isMake = createDir.mkdirs();
            }
            // If the cbet folder can't be made, this falls back to the data directory only when
            // the system partition has room; an empty string means there is nowhere to write.
            if (!isMake) {
                //系统分区有空间就使用系统的目录
                if (StorageUtil.isRootStorageAvailable()) {
                    // 没有创建目录成功
                    return context.getApplicationInfo().dataDir;
                }
                return "";
            } else {
                return Environment.getExternalStorageDirectory().getAbsolutePath() + PathConfig.cacheDir;
            }
        } else {
            if (StorageUtil.isRootStorageAvailable()) {
                return context.getApplicationInfo().dataDir;
            }
            return "";
        }
    }


    /**
     * 根据指定path，获取具体的文件路径
     *
     * @param context
     * @param path
     * @return
     */
    public static String getStorageSubDir(Context context, String path) {
        String storageDir = getStorageDir(context);
        if (!TextUtils.isEmpty(storageDir)) {
            // path is expected to begin with a separator, as PathConfig's values do, giving for
            // example base + "/download".
            String tempPath = storageDir + path;
            File createDir = new File(tempPath);
            if (!createDir.exists()) {
                boolean isMake = createDir.mkdirs();
                if (!isMake) {
                    //使用内部存储
                    return getInternalSubDir(context, path);
                }
            }
            return tempPath;
        } else {
            return "";
        }
    }


    public static String getInternalSubDir(Context context, String path) {
        String storageDir = context.getApplicationInfo().dataDir;
        if (!TextUtils.isEmpty(storageDir)) {
            String tempPath = storageDir + path;
            File createDir = new File(tempPath);
            if (!createDir.exists()) {
                boolean isMake = createDir.mkdirs();
                if (!isMake) {
                    Toast.makeText(context, "存储空间不足，无法下载", Toast.LENGTH_SHORT).show();
                }
            }
            // The path is returned whether or not mkdirs succeeded; a failure only shows a toast.
            makeWritable(tempPath);
            return tempPath;
        } else {
            return "";
        }
    }


    public static String getDownloadDir(Context context) {
        return getStorageSubDir(context, PathConfig.downloadDir);
    }

    /**
     * Starts chmod 755 on the path without waiting for it to finish, and a failure to launch it is
     * ignored.
     */
    public static void makeWritable(String filePath) {
        String command[] = {"chmod", "755", filePath};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
        }
    }

    /**
     * 取最后一个"/"之后的部分作为文件名
     */
    public static String getFileName(String strFile) {
        String fileName = "";
        if (TextUtils.isEmpty("")) {
            // Everything after the last "/" is the name: a URL ending in "/files/game.apk" gives
            // "game.apk", and a string with no "/" is returned whole because lastIndexOf gives -1.
            int index = strFile.lastIndexOf("/");
            fileName = strFile.substring(index + 1);
        }
        return fileName;
    }

}
