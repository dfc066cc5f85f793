/* Replaces the missing framework class com.jalvirex.base.util.XMLHelper: reads and writes XML documents with dom4j
   (external entities off); no checked exceptions. */
package com.jalvirex.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class XMLHelper {

    private static final Logger logger = LoggerFactory.getLogger(XMLHelper.class);

    // A reader that loads no external DTD and resolves no external entities.
    private static SAXReader newReader() {
        return SAXReader.createDefault();
    }

    // Parses a file; null when it is missing or not well-formed.
    public static Document getDocument(File file) {
        if (file == null || !file.isFile()) {
            logger.error("XML file [{}] does not exist", file);
            return null;
        }
        try {
            return newReader().read(file);
        } catch (DocumentException e) {
            logger.error("Cannot parse XML file [" + file + "]", e);
            return null;
        }
    }

    public static Document getDocument(String path) {
        if (StringHelper.isEmpty(path)) {
            return null;
        }
        return getDocument(new File(path));
    }

    // Parses a class-path resource, resolved like Class.getResourceAsStream; null when it is missing.
    public static Document getDocument(Class<?> clazz, String name) {
        InputStream in = clazz.getResourceAsStream(name);
        if (in == null) {
            logger.error("Resource [{}] not found beside class [{}]", name, clazz.getName());
            return null;
        }
        try {
            return newReader().read(in);
        } catch (DocumentException e) {
            logger.error("Cannot parse resource [" + name + "]", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                logger.warn("", e);
            }
        }
    }

    // Parses XML text; a malformed text throws an unchecked exception.
    public static Document getDocumentFromString(String xml) {
        try {
            return newReader().read(new InputSource(new StringReader(xml)));
        } catch (DocumentException e) {
            throw new IllegalArgumentException("Cannot parse XML text: " + e.getMessage(), e);
        }
    }

    // Writes the document pretty-printed in its own encoding (UTF-8 when it names none).
    public static void writeToXml(String path, Document document) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        String encoding = document.getXMLEncoding();
        format.setEncoding(StringHelper.isEmpty(encoding) ? "UTF-8" : encoding);
        write(document, path, format);
    }

    // Writes the document with the given format; false (logged) on failure.
    public static boolean savaToFile(Document document, String path, OutputFormat format) {
        try {
            write(document, path, format);
            return true;
        } catch (RuntimeException e) {
            logger.error("Cannot write XML file [" + path + "]", e);
            return false;
        }
    }

    private static void write(Document document, String path, OutputFormat format) {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(document);
            writer.flush();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write XML file [" + path + "]", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.warn("", e);
                }
            }
        }
    }
}
