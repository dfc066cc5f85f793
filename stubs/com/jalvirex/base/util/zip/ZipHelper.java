/* Replaces the missing framework class com.jalvirex.base.util.zip.ZipHelper: zips the contents of a directory and
   extracts an archive (UTF-8 names). */
package com.jalvirex.base.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipHelper {

    // Zips the contents of srcDir into zipFile (overwritten); entry names are relative to srcDir. When srcDir is gone
    // and zipFile already holds an archive, that archive is kept (ExportDictAction zips again what
    // DictXMLexportManage.exportDictType has zipped and removed).
    public static void compress(String srcDir, String zipFile) {
        File dir = new File(srcDir);
        File target = new File(zipFile);
        if (!dir.exists() && target.isFile() && target.length() > 0) {
            return;
        }
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("Not a directory: " + srcDir);
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(target), Charset.forName("UTF-8"));
            addChildren(out, dir, "", target.getCanonicalFile());
            out.finish();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot zip [" + srcDir + "] into [" + zipFile + "]", e);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    private static void addChildren(ZipOutputStream out, File dir, String prefix, File skip) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getCanonicalFile().equals(skip)) {
                continue;
            }
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addChildren(out, child, name + "/", skip);
            } else {
                out.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(child);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }

    // Extracts zipFile into targetDir, creating directories.
    public static void decompress(String zipFile, String targetDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(new File(zipFile), Charset.forName("UTF-8"));
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot unzip [" + zipFile + "] into [" + targetDir + "]", e);
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }
}
