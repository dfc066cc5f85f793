/*
 * Renders one webpart into HTML text. parse looks up the webpart's stored info in the context and
 * fetches the view template configured for its name. It builds a model from the webpart's
 * properties, a subclass-supplied model and a default model that holds the rendered nested
 * template, then hands the model and view to the template generator. parse stores the current
 * webpart id, name and info in instance fields, which the protected getters read later, so one
 * instance holds the state of one parse at a time.
 */
package com.jalvirex.workplat.template.bootstraptemplate;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.bootstraptemplate.config.HtmlWebpartConfig;
import com.jalvirex.workplat.template.bootstraptemplate.config.WebpartModel;
import com.jalvirex.workplat.template.bootstraptemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.bootstraptemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PlatBootstrapWebpartParser implements BootstrapWebpartParser {
	private static  Logger logger = LoggerFactory.getLogger(PlatBootstrapWebpartParser.class);
	private String currWebpartId = "";
	private String currWebpartName="";
	private HTMLWebPartInfo webpartInfo = null;

	@Override
	public String parse(BootstrapWebpartContext context,String webpartId, String webpartName,String template) {
		// Id and name are stored before the existence check, so getCurrWebpartId reflects this
		// call even when it returns early; the info field is only replaced when info is found.
		this.currWebpartId = webpartId;
		this.currWebpartName = webpartName;
		HTMLWebPartInfo webpartInfo = context.getWebpartInfoValue(webpartId);
		// A missing webpart is logged and added to the context's error list, and it renders as an
		// empty string.
		if(webpartInfo == null) {
			logger.error("部件编号["+webpartId+"],部件名称["+webpartName+"]不存在");
			context.addErrMsg("部件编号["+webpartId+"]不存在");
			return "";
		}
		this.webpartInfo = webpartInfo;
		WebpartModel webpartModel = HtmlWebpartConfig.getWebPartInfo(webpartName);
		String viewStr = "";
		if(webpartModel != null) {
			viewStr = webpartModel.getViewContent();
		}

		// If no model is configured for the name, or its view is empty, there is nothing to render
		// and the result is "".
		if(StringHelper.isEmpty(viewStr))
		return "";

		// 属性标签
		Map<String, String> webpartProp =  webpartInfo.getWebpartProp();
		// A null property map is replaced by an empty one so that the containsKey, remove and
		// getPropStr calls below never see null.
		if(webpartProp == null) {
			webpartProp = new HashMap<String, String>();
		}
		// 显示名称标签
	    String displayName = "";
	    if(webpartProp.containsKey("displayName")) {
	    	displayName = MapHelper.getString(webpartProp, "displayName");
	    	// The key is removed from the info's own map, so it is not emitted by getPropStr, and
	    	// later reads of this info no longer contain it; editType, by contrast, stays in the
	    	// map and also appears in the attribute string.
	    	webpartProp.remove("displayName");
	    }
	    // 编辑类型标签
	    String editType = "";
	    if(webpartProp.containsKey("editType")) {
	    	editType = MapHelper.getString(webpartProp, "editType");
	    }

		// Both model builders receive the property map after displayName has already been removed.
		Map<String, Object> defaultModel = getDefaultModel(context, template,webpartProp);
		Map<String, Object> model = getModel(context, template,webpartProp);
		if(model == null) {
			model = new HashMap<String, Object>();
		}
		if(defaultModel != null) {
			// putAll runs after getModel, so default keys such as webpartIncludeContent overwrite
			// any same-named keys from the subclass model.
			model.putAll(defaultModel);
		}
		// These fixed keys are written last and override anything either model set under the same
		// names; ctxPath gets the literal text ${ctxPath} as its value.
		model.put("prop", webpartProp);
		model.put("webpartPropStr", getPropStr(webpartProp));
		model.put("ctxPath", "${ctxPath}");
		model.put("redirect_url", "");
	    model.put("displayName", displayName);
	    model.put("editType", editType);

		return doParse(model,viewStr);
	}

	/**
	 * webpartIncludeContent is always present: it is "" for an empty template, and otherwise it
	 * holds the template parsed under the current webpart's id with the TKBS prefix.
	 */
	public Map<String,Object> getDefaultModel(BootstrapWebpartContext context,String template,Map<String, String> webpartProp){
		Map<String,Object> model = new HashMap<String, Object>();
		String webpartContent = "";
		if(StringHelper.isNotEmpty(template)) {
			webpartContent = parserChildTemplate(context, getCurrWebpartId(), template);
		}
		model.put("webpartIncludeContent",webpartContent);
		return model;
	}

	public abstract Map<String,Object>  getModel(BootstrapWebpartContext context,String template,Map<String, String> webpartProp);

	public String doParse(Map<String,Object> model,String viewStr) {
		return BootstrapWebpartTemplateGenerator.parseTemplate(model, viewStr);
	}

    /**
     * Example: {width=100, title=""} gives ` width="100"`, with a leading space before each pair;
     * empty or null values are skipped, and the pair order follows the map's iteration order.
     */
    protected String getPropStr(Map<String, String> paraMap) {
        StringBuilder buffer = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = paraMap.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if(StringHelper.isNotEmpty(value)) {
                buffer.append(" ").append(key).append("=\"").append(value).append("\"");
            }
        }
        return buffer.toString();
    }

	protected String getCurrWebpartId() {
		return currWebpartId;
	}

	public String getCurrWebpartName() {
		return currWebpartName;
	}

	/**
	 * Returns "" until parse has found info for a webpart.
	 */
	protected String getParentWebpartId() {
		if(webpartInfo != null) {
			return webpartInfo.getParentWebpartId();
		}
		return "";
	}

	protected HTMLWebPartInfo getWebpartInfo() {
		return webpartInfo;
	}

	/**
	 * Finds the child named childWebpartName under webpartId, cuts its first tagged block out of
	 * template and parses that block under the child's parent id; returns "" if the child is not
	 * found or no block matches.
	 */
	protected String getParserChildTemplateContent (BootstrapWebpartContext context,String webpartId,String childWebpartName,String template) {
		String result = "";
		HTMLWebPartInfo childWebpartInfo = WebpartUtil.getChildWebpartInfo(context.getWebpartInfo(), webpartId, childWebpartName);
		if(childWebpartInfo != null) {
		    // 嵌入模板解析时，标签前缀为TKBS+父部件编号
		    String parseTemplate = getWebpartContent("TKBS", childWebpartInfo.getParentWebpartId(), childWebpartName, template);
			if( StringHelper.isNotEmpty(parseTemplate)) {
				result = parserChildTemplate(context,childWebpartInfo.getParentWebpartId(),parseTemplate);
			}
		}
		return result;
	}

	protected String parserChildTemplate(BootstrapWebpartContext context,String webpartId,String template) {
		return BootstrapTemplateParser.parserTemplate(context, "TKBS", webpartId, template);
	}

    /**
     * <p>
     * 描述: 从模版里获得部件内容
     * </p>
     */
    private String getWebpartContent(String parseWebpartType,String parentWebpartId,String webpartName,String template) {
    	// 前缀的规则
    	String webpartNamespace = parseWebpartType + parentWebpartId;
        // Example: type TKBS, parent 12, name grid matches `<TKBS12:grid a="1">body</TKBS12:grid>`
        // case-insensitively; the lazy body stops at the first closing tag, and group(0) keeps the
        // outer tags.
        Pattern pattern = Pattern.compile("<" + webpartNamespace + ":" + webpartName + "([^>]*?)>([\\s\\S]*?)</"
                + webpartNamespace + ":" + webpartName + ">", Pattern.CASE_INSENSITIVE);
        StringBuilder buffer = new StringBuilder();
        Matcher matcher = pattern.matcher(template);
        if (matcher.find()) {
            String webpartStr = matcher.group(0).trim();
            try {
                 buffer.append(webpartStr);
            }
            catch (Exception ex) {
                String strMsg = "解析部件出错：[" + webpartStr + "]";
                logger.error(strMsg, ex);
            }
        } 
        return buffer.toString();
    }

}
