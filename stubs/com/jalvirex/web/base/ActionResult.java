/* Replaces the missing framework class com.jalvirex.web.base.ActionResult: where FastServlet sends the request
   after an Action (a forward inside the web application, or a redirect). */
package com.jalvirex.web.base;

public class ActionResult {

    private final String path;

    // true: forward to a path inside the web application (no context path);
    // false: redirect the browser to the path (which carries the context path).
    private final boolean forward;

    public ActionResult(String path) {
        this(path, true);
    }

    public ActionResult(String path, boolean forward) {
        this.path = path;
        this.forward = forward;
    }

    public String getPath() {
        return path;
    }

    public boolean isForward() {
        return forward;
    }
}
