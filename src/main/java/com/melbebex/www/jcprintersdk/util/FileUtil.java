/*
 * Copies one file out of the app's assets into a local directory and reports the outcome as a
 * boolean instead of throwing.
 */
package com.melbebex.www.jcprintersdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把 assets/assetDir/fileName 复制到 destDir/fileName
     */
    public static boolean copyAssetFile(Context context, String assetDir, String fileName, String destDir) {
        File dest = new File(destDir, fileName);
        // Try-with-resources closes both streams; a missing asset, or a destination that can't be
        // opened (for instance because destDir doesn't exist), lands in the catch and returns
        // false.
        try (InputStream in = context.getAssets().open(assetDir + "/" + fileName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
