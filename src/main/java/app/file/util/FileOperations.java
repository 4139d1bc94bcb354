package app.file.util;

import app.download.worker.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plain java.io copies for whole files and folder trees. Every failure is thrown as IOException.
 */
public class FileOperations {

    /**
     * Makes the directory and any missing parents. An existing directory is fine; an existing
     * file of that name is not.
     */
    public static void forceMkdir(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " exists and is not a directory");
            }
        } else if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Unable to create directory " + directory);
        }
    }

    /**
     * Copies everything under srcDir into destDir, which is created if missing. Files already in
     * destDir under the same names are overwritten.
     */
    public static void copyDirectory(File srcDir, File destDir) throws IOException {
        if (!srcDir.isDirectory()) {
            throw new IOException("Source " + srcDir + " is not a directory");
        }
        forceMkdir(destDir);
        File[] files = srcDir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + srcDir);
        }
        for (File file : files) {
            File dest = new File(destDir, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, dest);
            } else {
                copyFile(file, dest);
            }
        }
    }

    /**
     * Copies srcFile into destDir under its own name; destDir is created if missing.
     */
    public static void copyFileToDirectory(File srcFile, File destDir) throws IOException {
        forceMkdir(destDir);
        copyFile(srcFile, new File(destDir, srcFile.getName()));
    }

    private static void copyFile(File srcFile, File destFile) throws IOException {
        // copyStream closes both streams.
        FileInputStream in = new FileInputStream(srcFile);
        FileOutputStream out;
        try {
            out = new FileOutputStream(destFile);
        } catch (IOException e) {
            IoUtils.closeQuietly(in);
            throw e;
        }
        if (!IoUtils.copyStream(in, out)) {
            throw new IOException("Failed to copy " + srcFile + " to " + destFile);
        }
    }
}
