/*
 * Writes a string to a file path, replacing any existing content. It returns true on success and
 * false on any IOException.
 */
package com.prinono.cloud.core.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    public static boolean writeTextFile(String filePath, String content) {
        BufferedWriter writer = null;
        try {
            // FileWriter opens without append, so earlier content is truncated. An error while
            // closing is only printed and does not change the result.
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
