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
        if ("close".equals(action)) {
            page.append("window.close();");
        } else if (action != null && action.length() > 0) {
            page.append("top.location.href=\"").append(escapeJs(action)).append("\";");
        }
        page.append("</script></body></html>");
        try {
            response.setContentType("text/html;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(page);
            out.flush();
        } catch (IOException | IllegalStateException e) {
            logger.error("cannot write the alert page", e);
        }
    }

    /** Escapes text for a double-quoted JavaScript string inside an HTML script element. */
    private static String escapeJs(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
