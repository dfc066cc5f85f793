/* Replaces the missing framework class com.jalvirex.web.system.Application: the file-system root of the deployed
   web application, under which the program stores what it publishes and writes. */
package com.jalvirex.web.system;

import java.io.File;

import javax.servlet.ServletContext;

public class Application {

    private static volatile String rootPath = null;

    private Application() {
    }

    /** Called by FastServlet.init (loaded at start-up) with the web application's context. */
    public static void init(ServletContext context) {
        rootPath = clean(context.getRealPath("/"));
    }

    /**
     * The absolute path of the web application, with '/' separators and no trailing separator, so that callers
     * append paths that begin with '/'. Before the web application has started it is the working directory.
     */
    public static String getRootPath() {
        String path = rootPath;
        if (path == null) {
            path = clean(new File(System.getProperty("user.dir")).getAbsolutePath());
        }
        return path;
    }

    private static String clean(String path) {
        path = path.replace('\\', '/');
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
