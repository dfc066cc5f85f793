/* Replaces the missing framework class com.jalvirex.web.base.FastServlet: the front controller of /servlet/*, which
   runs the Action root.<Name> for /servlet/<Name> (root.a.B for /servlet/a/B) and forwards or redirects to its result. */
package com.jalvirex.web.base;

import com.jalvirex.base.common.ShowMsgCache;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.system.Application;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FastServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(FastServlet.class);

    /** Package of the classes reached through /servlet/. */
    private static final String ACTION_PACKAGE = "root";

    private static final String ENCODING = "UTF-8";

    @Override
    public void init() throws ServletException {
        Application.init(getServletContext());
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding(ENCODING);
        response.setContentType("text/html;charset=" + ENCODING);
        response.setCharacterEncoding(ENCODING);

        Class<?> actionClass = findActionClass(request.getPathInfo());
        if (actionClass == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        ActionResult result;
        try {
            // A new instance for every request: actions keep the request in their fields.
            Action action = (Action) actionClass.newInstance();
            result = action.execute(request, response);
        } catch (Exception ex) {
            writeError(request, response, ex);
            return;
        }

        // A null result means the action has written the response itself.
        if (result == null || result.getPath() == null) {
            return;
        }
        if (result.isForward()) {
            request.getRequestDispatcher(result.getPath()).forward(request, response);
        } else {
            response.sendRedirect(result.getPath());
        }
    }

    private Class<?> findActionClass(String pathInfo) {
        if (pathInfo == null) {
            return null;
        }
        String className = ACTION_PACKAGE + pathInfo.replace('/', '.');
        try {
            Class<?> cls = Class.forName(className);
            return Action.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException ex) {
            logger.warn("no action [{}]", className);
            return null;
        }
    }

    /** An exception that escapes an action becomes a short error page instead of the container's. */
    private void writeError(HttpServletRequest request, HttpServletResponse response, Exception ex) throws IOException {
        String message;
        if (ex instanceof BusinessException) {
            int code = ((BusinessException) ex).getErrorCode();
            message = ShowMsgCache.getShowMsg(code, ((BusinessException) ex).getParams());
            if (message == null || message.length() == 0) {
                message = "未知错误[" + code + "]";
            }
            logger.error("request [{}] failed: {} ({})", request.getRequestURI(), message, ex.getMessage());
        } else if (ex instanceof CommonException) {
            message = ex.getMessage();
            logger.error("request [{}] failed: {}", request.getRequestURI(), message);
        } else {
            message = "系统发生异常";
            logger.error("request [" + request.getRequestURI() + "] failed", ex);
        }
        if (response.isCommitted()) {
            return;
        }
        response.reset();
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/html;charset=" + ENCODING);
        response.getWriter().print("<p>" + StringHelper.encodeHtml(message == null ? "" : message) + "</p>");
    }
}
