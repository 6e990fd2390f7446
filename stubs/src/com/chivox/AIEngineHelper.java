/*
 * Stand-in for the Chivox AIEngine SDK (not served by any registry), used here under
 * Robolectric. Copies a resource from the app's assets into its files folder once.
 */
package com.chivox;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AIEngineHelper {

    /**
     * Copies the asset to files/name (or, with unzip, extracts the zip asset into the folder
     * files/name) unless it is there already, and returns that path. Returns null when the asset
     * does not exist or cannot be copied; the stand-in engine needs no provision file.
     */
    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        File target = new File(context.getFilesDir(), name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name)) {
            if (unzip) {
                extractZip(in, target);
            } else {
                copy(in, target);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void extractZip(InputStream in, File folder) throws IOException {
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    copy(zip, out);
                }
            }
        }
    }
}
