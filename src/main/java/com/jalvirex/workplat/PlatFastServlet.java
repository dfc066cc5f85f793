/*
 * Wraps FastServlet so that each request first tags its worker thread with a fresh UUID and
 * registers the servlet context, request and response in RequestContext. Only then does it hand
 * the request to the parent service.
 */
package com.jalvirex.workplat;

import com.jalvirex.base.util.StringUtil;
import com.jalvirex.web.base.FastServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PlatFastServlet extends FastServlet {

	private static final long serialVersionUID = 1L;

	@Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        // 线程池的名称中增加请求流水号
        String req_id = StringUtil.getUUID();
        String threadName = Thread.currentThread().getName();
        // Only the part before the first "_" is kept before the new id is appended. For example
        // "exec-1_old" becomes "exec-1_" plus the UUID, so a reused thread's name does not grow.
        Thread.currentThread().setName(StringUtil.split2List(threadName, "_").get( 0 ) + "_" + req_id );

        //保存request对象
        HttpServletRequest req = request;
        HttpServletResponse res = response;
        // This is set before super.service, so any code reached during that call sees the current
        // request and response.
        RequestContext.set( request.getSession().getServletContext(), req, res);
        super.service(request, response);
    }

    public void destroy() {
        RequestContext.get().remove();
        super.destroy();
    }

}
