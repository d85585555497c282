/*
 * Helpers for reading text files and making directories; readFile reports every failure with null
 * instead of throwing.
 */
package com.zenvoza.usdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

    public static StringBuilder readFile(String path) {
        File file = new File(path);
        // Directories and missing paths return null, the same as read errors below.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally closes the reader on success and on failure; a close error is only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean createFolder(String path, boolean withParents) {
        File dir = new File(path);
        // mkdirs also creates missing parents. Both return false when the directory already
        // exists, so false is not always a failure.
        return withParents ? dir.mkdirs() : dir.mkdir();
    }
}
