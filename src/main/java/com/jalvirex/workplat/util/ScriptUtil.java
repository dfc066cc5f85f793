package com.jalvirex.workplat.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers a page request with a small script page: an alert, then closing the window or going to a URL.
 */
public class ScriptUtil {

    private static Logger logger = LoggerFactory.getLogger(ScriptUtil.class);

    private ScriptUtil() {
    }

    /**
     * Writes the page that shows the message and then applies the action: "close" closes the window, any
     * other non-empty value is a URL the whole window (top frame) goes to.
     */
    public static void alert(HttpServletResponse response, String message, String action) {
        StringBuilder page = new StringBuilder(256);
        page.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><script type=\"text/javascript\">");
        page.append("alert(\"").append(escapeJs(message)).append("\");");
        // "close" is compared exactly and is case-sensitive. A null or empty action leaves the
        // page in place after the alert.
        if ("close".equals(action)) {
            page.append("window.close();");
        } else if (action != null && action.length() > 0) {
            // top.location is used so that a page inside a frame replaces the whole window, not
            // just its frame.
            page.append("top.location.href=\"").append(escapeJs(action)).append("\";");
        }
        page.append("</script></body></html>");
        try {
            // The type and charset are set before getWriter, so the writer encodes the page as
            // UTF-8.
            response.setContentType("text/html;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(page);
            out.flush();
        } catch (IOException | IllegalStateException e) {
            logger.error("cannot write the alert page", e);
        }
    }

    /** Escapes text for a double-quoted JavaScript string: quotes, backslash and line breaks. */
    private static String escapeJs(String text) {
        // The backslash must be replaced first; otherwise the backslashes added before quotes
        // would be doubled again. For example, a"b becomes a\"b.
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
