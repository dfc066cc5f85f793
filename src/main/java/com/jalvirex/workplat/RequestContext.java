package com.jalvirex.workplat;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The request being served by the current thread. PlatFastServlet binds it at the start of every /servlet/
 * request; the session getters of SysLibrary and the FreeMarker directives of the forwarded page read it.
 * Nothing unbinds it after the request: the next request on the same thread replaces it.
 */
public class RequestContext {

    /**
     * This holds one context per thread. A pooled thread keeps the last request's context until
     * the next set() replaces it.
     */
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();

    private final HttpServletRequest request;

    // The session set by setSession (a renewed session after login); null means the request's own.
    private HttpSession session = null;

    private RequestContext(HttpServletRequest request) {
        this.request = request;
    }

    /** Binds a new context for the request to the current thread. */
    public static void set(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) {
        // Only the request is kept. Each new binding starts with no session set by setSession.
        CURRENT.set(new RequestContext(request));
    }

    /** The context bound to the current thread, or null outside a request. */
    public static RequestContext get() {
        return CURRENT.get();
    }

    /** Unbinds this context from the current thread. */
    public void remove() {
        // This unbinds only when this instance is the one bound, so an old context cannot unbind a
        // newer one.
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * A session set by setSession wins. Otherwise the servlet API's getSession() creates a session
     * when the request has none.
     */
    public HttpSession getSession() {
        if (session != null) {
            return session;
        }
        return request.getSession();
    }

    public void setSession(HttpSession session) {
        this.session = session;
    }
}
