/*
 * Resolves the page to render for a module view request from the catalog, template and module ids
 * and the version type given as request parameters. The publish path comes from
 * PlatTemplatePublish2 when the "system.isProduction" setting is "1", and from PlatTemplatePublish
 * otherwise. On success it forwards to that path with a "redirect_url" attribute pointing back at
 * /servlet/ModuleView under the context path. On any exception it writes a script alert with
 * action "close" to the response and returns null, so no forward happens.
 */
package root;

import com.jalvirex.base.common.ShowMsgCache;
import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish2;
import com.jalvirex.workplat.util.ScriptUtil;
import com.jalvirex.workplat.web.action.SecurityPlatBaseAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 模块展示
 */
public class ModuleView extends SecurityPlatBaseAction{
	private static Logger logger = LoggerFactory.getLogger(ModuleView.class);

	@Override
	public ActionResult execute() {
		// 目录编号
		String catalogId = getStrParameter("_catalog_id");
		// 版本号
		String templateNo = getStrParameter("_template_no");
		// 模块编号
		String moduleId = getStrParameter("_module_id");
		// 版本类型
		String version_type = getStrParameter("_version_type");
		// The formal version (1) is the default; only "0" switches to pre-release, and a
		// non-numeric value throws from Integer.parseInt outside the try block.
		int module_type = 1;
		if(StringHelper.isNotEmpty(version_type)){
			if(Integer.parseInt(version_type)==0){
				module_type = 0;
			}
		}
		//返回跳转路径
		String redirectPath = "";
		//返回错误界面路径
		StringBuilder redirectBuffer = new StringBuilder(getRequest().getContextPath());
		// The query string ends at "?"; no parameters are appended before the value is stored as
		// "redirect_url".
		redirectBuffer.append("/servlet/ModuleView?");
		try{
			// Only the exact string "1" chooses the second publisher; any other value, such as
			// "0", uses the first.
			if(Configuration.getString("system.isProduction").equals("1")){
				redirectPath=PlatTemplatePublish2.getTemplatePublishPath(catalogId, moduleId,templateNo, module_type);
			}else{
				redirectPath=PlatTemplatePublish.getTemplatePublishPath(catalogId, moduleId,templateNo, module_type);
			}
		}catch(BusinessException ex){
			// The business error's code and parameters are mapped to a user message through
			// ShowMsgCache; if no message is found, the code is shown instead, e.g. code -920306
			// displays "未知错误[-920306]".
			int errorCode = ex.getErrorCode();
			String showMsg = ShowMsgCache.getShowMsg(errorCode, ex.getParams());
			if(StringHelper.isEmpty(showMsg)){
				showMsg = "未知错误["+errorCode+"]";
			}
			if(logger.isErrorEnabled()){
				logger.error("请求栏目编号[{}],模块编号[{}]发生业务异常,异常原因[{}],提示客户[{}|}{}]",
						catalogId,moduleId,ex.getMessage(),errorCode,showMsg);
			}
			ScriptUtil.alert(getResponse(), showMsg, "close");
			// Returning null makes the alert script written to the response the whole reply.
			return null;
		}catch(Exception ex){
			Result result = new Result();
			result.setErr_no(-10000);
			result.setErr_info(ex.getMessage());
			if(logger.isErrorEnabled()){
				// Other exceptions are logged with their stack trace, while the user only sees a
				// generic alert.
				logger.error("请求栏目编号[{}],模块编号[{}]发生系统异常,异常原因[{}]",catalogId,moduleId,ex.getMessage(),ex);
			}
			ScriptUtil.alert(getResponse(), "系统发生异常", "close");
			return null;
		}
		// This is set only on the success path, after the publish path has been resolved.
		setAttribute("redirect_url", redirectBuffer.toString());
		return new ActionResult(redirectPath);
	}

	
}
