/*
 * Base class for platform actions: the two-argument execute stores the servlet request and
 * response in instance fields, then runs before, the subclass's no-argument execute and after,
 * logging a derived method name and the elapsed milliseconds. Any exception is turned into a
 * script alert written to the response, and null is returned. Every parameter helper reads from
 * the stored request, so they only work after execute(request, response) has set it. The publish
 * helpers prefix the application root path to a relative path and pass the template content to the
 * publisher.
 */
package com.jalvirex.workplat.web.action;

import com.jalvirex.base.common.ShowMsgCache;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.ConvertHelper;
import com.jalvirex.base.util.RequestHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.base.Action;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;
import com.jalvirex.workplat.util.ScriptUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台组件Action基类<br>
 * 实现参数自动获取及action调用逻辑
 *
 */
public abstract class PlatBaseAction implements Action
{

    /**日志对象*/
    private static Logger logger = LoggerFactory.getLogger(PlatBaseAction.class);

    /**
     * Set by execute(request, response) and read by every parameter helper and by setAttribute; it
     * stays null until that call, and the same holds for the response field.
     */
    private HttpServletRequest request = null;

    private HttpServletResponse response = null;

    /**
     * Subclasses put their logic here. It runs between before and after, and any exception it
     * throws is caught by the two-argument execute.
     */
    public abstract ActionResult execute();

    /**
     * 执行action，记录function对应的方法名及执行耗时
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        this.request = request;
        this.response = response;
        try
        {
            // 根据function参数生成方法名，仅用于日志输出
            String function = RequestHelper.getString(request, "function");
            // Example: function "save" gives "doSave", and an empty function gives "doDefault".
            // The name only appears in log lines; no method is looked up by it.
            String method = function.length() == 0 ? "default" : function;
            method = "do" + method.substring(0, 1).toUpperCase() + method.substring(1);

            // 处理之前的时间
            long startTime = System.currentTimeMillis();
            if (logger.isInfoEnabled())
                logger.info("开始执行 [" + this.getClass().getName() + "." + method + "]");

            // action 执行之前操作
            this.before(function);

			// 执行具体的action逻辑
			ActionResult result = this.execute();
			
            // action 执行之后操作
            this.after(function);

            // 根据需要回填module名称于request
            setAttribute("module", getStrParameter("module"));

            // This line is reached only on the success path. An exception skips after, the module
            // attribute and this timing line.
            if (logger.isInfoEnabled())
            {
                logger.info("执行完成 [" + this.getClass().getName() + "." + method + "] times=" + String.valueOf(System.currentTimeMillis() - startTime) + " millisecond");
            }
            return result;
        }
        catch(BusinessException ex)
        {
            int errorCode =ex.getErrorCode();
            String showMsg = ShowMsgCache.getShowMsg(errorCode,ex.getParams());
            // When the cache has no message for the code, text containing the code is shown
            // instead. For example, code 500 becomes "未知错误[500]".
            if(StringHelper.isEmpty(showMsg))
            {
                showMsg = "未知错误[" + errorCode + "]";
            }
            if(logger.isErrorEnabled())
                logger.error("请求action[{}]发生业务异常,异常原因[{}],提示客户[{}|}{}]",new Object[]{this.getClass().getName(),ex.getMessage(),Integer.valueOf(errorCode),showMsg});
            // The alert, with the "close" argument, is written straight to the response. Null is
            // returned instead of an ActionResult.
            ScriptUtil.alert(this.getResponse(), showMsg,"close");
            return null;
        }
        catch(CommonException ex)
        {
            String message = ex.getMessage();
            if(logger.isWarnEnabled())
                logger.error("请求action[{}]发生业务异常,异常原因[{}]",this.getClass().getName(),ex.getMessage());
            // For this exception type, the exception message itself is shown to the user
            // unchanged.
            ScriptUtil.alert(this.getResponse(), message,"close");
            return null;
        }
        catch(Exception ex)
        {
            if(logger.isErrorEnabled())
                logger.error("请求action[{}]发生系统异常,异常原因[{}]",new Object[]{this.getClass().getName(),ex.getMessage(),ex});
            // Other exceptions show only generic text to the user. The exception is passed last in
            // the log arguments, so SLF4J logs it with its stack trace.
            ScriptUtil.alert(this.getResponse(), "系统发生异常","close");
            return null;
        }
    }

    /**
     * action 执行之前操作
     *
     * @param function
     */
    public void before(String function)
    {

    }

    /**
     * action 执行之后操作
     *
     * @param function
     */
    public void after(String function)
    {

    }

    public HttpServletRequest getRequest()
    {
        return this.request;
    }

    public HttpServletResponse getResponse()
    {
        return this.response;
    }

    /**
     * 获取String类型的请求参数
     *
     * @param fieldName 参数名
     * @return 参数返回值
     */
    public String getStrParameter(String fieldName)
    {
        String value = RequestHelper.getString(request, fieldName);
        return value;
    }

    /**
     * 获取String类型的请求参数
     *
     * @param fieldName 参数名
     * @return 参数返回值
     */
    public String getStrParameter(String fieldName, String defaultValue)
    {
        String value = RequestHelper.getString(request, fieldName, defaultValue);
        return value;
    }

    /**
     * 获取String类型的请求参数
     *
     * @param fieldName 参数名
     * @return 参数返回值
     */
    public String[] getStrArrayParameter(String fieldName)
    {
        // getParameterValues gives null for a missing parameter. The HTML encoding below replaces
        // the entries of the returned array in place.
        String[] valueArray = request.getParameterValues(fieldName);

        if ((valueArray != null) && (valueArray.length > 0))
        {
            for (int i = 0; i < valueArray.length; i++)
            {
                //增加转换，防止跨站脚本攻击
                valueArray[i] = StringHelper.encodeHtml(valueArray[i]);
            }

            return valueArray;
        }
        else
        {
            // An absent parameter, or one with no values, yields a zero-length array, so callers
            // can loop without a null check. The int and long array helpers then return
            // zero-length arrays too.
            return new String[0];
        }
    }

    /**
     * 获取int类型的请求参数
     *
     * @param name 参数名
     * @return 参数返回值
     */
    public int getIntParameter(String name)
    {
        // There is no default here. How an empty or non-numeric value converts is left to
        // ConvertHelper.strToInt.
        return ConvertHelper.strToInt(getStrParameter(name));
    }

    /**
     * 获取int类型的请求参数
     *
     * @param name 参数名
     * @return 参数返回值
     */
    public int getIntParameter(String name, int defaultValue)
    {
        String value = getStrParameter(name);

        // A non-empty value is replaced by the HTML-encoded raw request parameter before
        // conversion. If the value is still empty after that, defaultValue is returned.
        if ((value != null) && (value.length() > 0))
        {
            //增加转换，防止跨站脚本攻击
            value = StringHelper.encodeHtml(request.getParameter(name));
        }

        if (StringHelper.isEmpty(value))
        {
            return defaultValue;
        }

        return ConvertHelper.strToInt(value);
    }

    /**
     * 取整数类型数组参数
     *
     * @param name 参数名称
     * @return 数组
     */
    public int[] getIntArrayParameter(String name)
    {
        String[] valueArray = getStrArrayParameter(name);
        int[] result = new int[valueArray.length];
        for (int i = 0; i < valueArray.length; i++)
        {
            // Each value was already HTML-encoded by getStrArrayParameter, and the result has one
            // entry per submitted value.
            result[i] = ConvertHelper.strToInt(valueArray[i]);
        }
        return result;
    }

    /**
     * 获取long类型的请求参数
     *
     * @param name 参数名
     * @return 参数返回值
     */
    public long getLongParameter(String name)
    {
        return ConvertHelper.strToLong(getStrParameter(name));
    }

    /**
     * 获取long类型的请求参数
     *
     * @param name 参数名
     * @return 参数返回值
     */
    public long getLongParameter(String name, long defaultValue)
    {
        String value = getStrParameter(name);

        // Same steps as the int version: encode a non-empty value, use defaultValue when it is
        // empty, otherwise convert with strToLong.
        if ((value != null) && (value.length() > 0))
        {
            //增加转换，防止跨站脚本攻击
            value = StringHelper.encodeHtml(request.getParameter(name));
        }

        if (StringHelper.isEmpty(value))
        {
            return defaultValue;
        }

        return ConvertHelper.strToLong(value);
    }

    /**
     * 取Long类型数组参数
     *
     * @param name 参数名称
     * @return 数组
     */
    public long[] getLongArrayParameter(String name)
    {
        String[] valueArray = getStrArrayParameter(name);
        long[] result = new long[valueArray.length];
        for (int i = 0; i < valueArray.length; i++)
        {
            result[i] = ConvertHelper.strToLong(valueArray[i]);
        }
        return result;
    }

    public void setAttribute(String attributeName, Object object)
    {
        // This uses the stored request. execute uses it to copy the "module" parameter back as a
        // request attribute.
        getRequest().setAttribute(attributeName, object);
    }
    
    /**
     * 发布动态页面
     * 
     * @param templatePath 模板路径
     * @param publishPath 发布路径（该路径为基于发布根目录的相对路径）
     */
    protected void publishTemplate(String templatePath,String publishPath)
    {
    	// The root and the relative path are joined by plain string concatenation, so publishPath
    	// must carry any separator the root path needs.
    	publishPath = Application.getRootPath()+publishPath;
    	String template = PlatTemplatePublish.getFileTemplateContent(templatePath);
    	// The output encoding is fixed to UTF-8 for every publish from this helper.
    	PlatTemplatePublish.publish(publishPath, "UTF-8", template);
    }
    
    /**
     * 发布静态页面
     * 
     * @param templatePath 模板路径
     * @param publishPath 发布路径（该路径为基于发布根目录的相对路径）
     */
    protected void publishHtmlTemplate(String templatePath,String publishPath)
    {
    	publishPath = Application.getRootPath()+publishPath;
    	String template = PlatTemplatePublish.getFileTemplateContent(templatePath);
    	// Same path and template handling as publishTemplate, but the content goes to htmlPublish
    	// instead of publish.
    	PlatTemplatePublish.htmlPublish(publishPath, "UTF-8", template);
    }
}
