/* Replaces the missing framework class com.jalvirex.base.util.FileHelper: file and path helpers over commons-io.
   Non-final with a public constructor (FileUtil extends it); the 2-argument writeToFile writes GBK. */
package com.jalvirex.base.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class FileHelper {

    // Encoding of the 2-argument writeToFile: scripts and SQL files are read back as GBK.
    public static final String DEFAULT_ENCODING = "GBK";

    public FileHelper() {
    }

    // Uses "/", collapses repeated separators, resolves "." and "..", keeps a trailing "/".
    public static String normalize(String path) {
        return path == null ? null : FilenameUtils.normalize(path.replace('\\', '/').replaceAll("/{2,}", "/"), true);
    }

    // True for an existing file or directory.
    public static boolean exists(String path) {
        return StringHelper.isNotEmpty(path) && new File(path).exists();
    }

    // Creates the parent directories and an empty file; an existing file is kept.
    public static void createNewFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("Cannot create directory " + parent);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create file [" + path + "]", e);
        }
    }

    // Deletes a directory and its contents; a missing directory is ignored.
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        try {
            FileUtils.deleteDirectory(dir);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot delete directory [" + path + "]", e);
        }
    }

    // Deletes one file; a missing file is ignored.
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && !file.delete() && file.exists()) {
            throw new IllegalStateException("Cannot delete file [" + path + "]");
        }
    }

    // The extension without the dot; "" when there is none.
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        String ext = FilenameUtils.getExtension(fileName);
        return ext == null ? "" : ext;
    }

    public static String readFileToString(String path, String encoding) {
        try {
            return FileUtils.readFileToString(new File(path), encoding);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read file [" + path + "]", e);
        }
    }

    public static void writeToFile(String path, String content) {
        writeToFile(path, content, DEFAULT_ENCODING);
    }

    // Writes the text (creating parent directories), replacing any previous content.
    public static void writeToFile(String path, String content, String encoding) {
        try {
            FileUtils.writeStringToFile(new File(path), content == null ? "" : content,
                    StringHelper.isEmpty(encoding) ? DEFAULT_ENCODING : encoding);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write file [" + path + "]", e);
        }
    }
}
