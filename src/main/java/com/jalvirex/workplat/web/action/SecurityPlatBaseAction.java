/*
 * Guards an action with two checks before passing it on to the parent execute. The request's
 * referer must pass RefererUtil.isReferer, and the session must hold a non-empty login id.
 */
package com.jalvirex.workplat.web.action;

import com.jalvirex.base.common.ShowMsgCache;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.util.RefererUtil;
import com.jalvirex.workplat.util.ScriptUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 加强安全控制的Action
 */
public abstract class SecurityPlatBaseAction extends PlatBaseAction {
	
	@Override
	public ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//过滤非授权来源
		String referer = request.getHeader("referer");
		if (!RefererUtil.isReferer(referer)) {
			// The alert script has already written the response, so null is returned and the
			// subclass action never runs. Both failures redirect to the same login URL; only the
			// message code differs.
			ScriptUtil.alert(response, ShowMsgCache.getShowMsg(-900), request.getContextPath() + "/servlet/Login?R=-999");
			return null;
		}
		
		//验证是否登陆
		String loginId = SessionHelper.getString("@session_base_login_id", request.getSession());
		if (StringHelper.isEmpty(loginId)) {
			ScriptUtil.alert(response, ShowMsgCache.getShowMsg(-999), request.getContextPath() + "/servlet/Login?R=-999");
			return null;
		}
		
		// Reached only when both checks pass.
		return super.execute(request, response);
	}
	
}
