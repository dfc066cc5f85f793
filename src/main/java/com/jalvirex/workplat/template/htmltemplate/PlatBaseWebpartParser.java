/*
 * Abstract base for webpart parsers in the HTML template engine. parse records the current
 * webpart, looks it up in the context and fetches its view text from WebpartConfig. It then merges
 * getDefaultModel with the subclass's getModel, adds fixed entries and renders through
 * PlatWebpartTemplateGenerator. Child helpers extract nested child markup and feed it back through
 * PlatTemplateParser. The instance fields are overwritten by each parse call, and the protected
 * getters return values from the latest one.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.util.MapHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.template.htmltemplate.config.WebpartConfig;
import com.jalvirex.workplat.template.htmltemplate.config.WebpartModel;
import com.jalvirex.workplat.template.htmltemplate.model.HTMLWebPartInfo;
import com.jalvirex.workplat.template.htmltemplate.util.WebpartUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 部件基类
 */
public abstract class PlatBaseWebpartParser implements PlatWebpartParser {

	private static Logger logger = LoggerFactory.getLogger(PlatBaseWebpartParser.class);
	
	//当前部件ID
	private String currWebpartId = "";
	
	//当前部件名称
	private String currWebpartName = "";
	
	//当前部件
	private HTMLWebPartInfo webpartInfo = null;
	
	/**
	 * 部件解析
	 * @param context
	 * @param webpartId
	 * @param webpartName
	 * @param template
	 * @return
	 */
	@Override
	public String parse(WebpartContext context, String webpartId, String webpartName, String template) {
		
		// These are set before the lookup, so the id and name getters reflect this call even when
		// the webpart turns out to be missing.
		this.currWebpartId = webpartId;
		this.currWebpartName = webpartName;
		
		HTMLWebPartInfo webpartInfo = context.getWebpartInfoValue(webpartId);
		
		// A webpart id not found in the context is logged, reported through context.addErrMsg and
		// rendered as an empty string.
		if(webpartInfo==null) {
			logger.error("部件编号["+webpartId+"],部件名称["+webpartName+"]不存在");
			context.addErrMsg("部件编号["+webpartId+"]不存在");
			
			return "";
		}
		
		this.webpartInfo = webpartInfo;
		
		//获取部件的视图内容
		WebpartModel webpartModel = WebpartConfig.getWebPartInfo(webpartName);
		
		String viewStr = "";
		
		if(webpartModel!=null) {
			viewStr = webpartModel.getViewContent();
		}
		
		//判断是否有定义视图
		if(StringHelper.isEmpty(viewStr)) {
			return "";
		}
		
		//部件属性
		Map<String,String> webpartProp =  webpartInfo.getWebpartProp();
		if(webpartProp==null) {
			webpartProp = new HashMap<String,String>();
		}
		
        //指定部件显示的名称
        String displayName = "";
        // displayName is taken out before the model hooks run, so neither they nor webpartPropStr
        // see it; editType stays in the map.
        if(webpartProp.containsKey("displayName")) {
            displayName = MapHelper.getString(webpartProp, "displayName");
            webpartProp.remove("displayName");
        }
        String  editType="";   //部件的编辑方式 ， 表格或者其他。。。
        if(webpartProp.containsKey("editType")){
            editType = MapHelper.getString(webpartProp, "editType");
        }
		//获取部件默认的数据
		Map<String,Object> defaultModel = getDefaultModel(context, template, webpartProp);
		
		//返回部件的数据
		Map<String,Object> model = getModel(context,template,webpartProp);
		
		if(model==null) {
			model = new HashMap<String,Object>();
		}
		
		if(defaultModel!=null) {
			model.putAll(defaultModel);
		}
		
		// These entries are written after the merge and override any model entries with the same
		// names. ctxPath holds the literal text ${ctxPath}, not a resolved path.
		model.put("prop", webpartProp);
		
		model.put("webpartPropStr", getPropStr(webpartProp));
        model.put("ctxPath", "${ctxPath}");
		model.put("redirect_url", "");
        model.put("displayName", displayName);
        model.put("editType", editType);
		return doParse(model, viewStr);
	}


	/**
	 * When template text exists, it is parsed as child content of the current webpart and exposed
	 * as webpartIncludeContent; otherwise that key is an empty string.
	 */
	public Map<String,Object> getDefaultModel(WebpartContext context, String template,Map<String, String> webpartProp) {
		
		Map<String,Object> model = new HashMap<String,Object>();
		
		String webpartContent = "";
		//部件包含的内容进行解析
		
		if(StringHelper.isNotEmpty(template)) {
			webpartContent = parserChildTemplate(context, getCurrWebpartId(), template);
		}

		model.put("webpartIncludeContent", webpartContent);
		
		return model;
	}
	
	
	/**
	 * 返回部件的数据
	 * @param context 上下文
	 * @param template 模板
	 * @param webpartProp 属性
	 * @return 
	 */
	public abstract Map<String,Object> getModel(WebpartContext context,String template, Map<String,String> webpartProp);
	
	/**
	 * 部件渲染
	 * @param model
	 * @param viewStr
	 * @return
	 */
	public String doParse(Map<String,Object> model,String viewStr) {
		
		return PlatWebpartTemplateGenerator.parseTemplate(model, viewStr);
		
	}
	
	/**
     * 获取部件渲染样式(需要拼接)
     */
    protected String getPropStr(Map<String, String> paraMap) {
        // Joins each entry with a non-empty value as key="value" with a leading space, so
        // {class=btn, title=} gives ' class="btn"'. Entry order follows the map's iteration.
        StringBuilder buffer = new StringBuilder();

        String strRet;
        Iterator<Map.Entry<String, String>> iter = paraMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String value = entry.getValue();

            if (StringHelper.isNotEmpty(value)) {
                buffer.append(" ").append(key).append("=\"").append(value).append("\"");
            }
        }

        strRet = buffer.toString();

        return strRet;
    }

	
	/**
	 * 返回当前的部件
	 * @return
	 */
	protected String getCurrWebpartId() {
		return currWebpartId;
	}

	/**
	 * 返回当前部件的名称
	 * @return
	 */
	public String getCurrWebpartName() {
		return currWebpartName;
	}
	
	/**
	 * 当前部件的父部件
	 * @return
	 */
	protected String getParentWebpartId() {
		if(webpartInfo!=null) {
			return webpartInfo.getParentWebpartId();
		}
		return "";
	}

	/**
	 * 获取当前部件信息
	 * @return
	 */
	protected HTMLWebPartInfo getWebpartInfo() {
		return webpartInfo;
	}
	
	/**
	 * Finds the child webpart named webpartName under webpartId, extracts its tagged block from
	 * the template and parses that block with the child's parent id. Returns an empty string when
	 * the child or its block is missing.
	 */
	protected String getParserChildTemplateContent(WebpartContext context,String webpartId,String webpartName,String template) {
		String result = "";
		HTMLWebPartInfo moreTimeWebpartInfo = WebpartUtil.getChildWebpartInfo(context.getWebpartInfo(), webpartId, webpartName);
		if (moreTimeWebpartInfo != null) {
			String parseTemplate= getWebpartContent("TK", moreTimeWebpartInfo.getParentWebpartId(), webpartName, template);
			if(StringHelper.isNotEmpty(parseTemplate)) {
			    result = parserChildTemplate(context, moreTimeWebpartInfo.getParentWebpartId(), parseTemplate);
			}
		}
		
		return result;
	}
	
	protected String parserChildTemplate(WebpartContext context,String webpartId,String template) {
	    return PlatTemplateParser.parserTemplate(context, webpartId, template);
	}
	
	private String getWebpartContent(String parseWebpartType, String parentWebpartId, String webpartName,String template) {
		String webpartNamespace = parseWebpartType+parentWebpartId;

		// The tag prefix is "TK" plus the parent id, so parent 5 and name toolbar match
		// <TK5:toolbar ...>...</TK5:toolbar>, ignoring case. The body match is non-greedy, so only
		// the first block up to its first closing tag is taken, outer tags included.
		Pattern pattern = Pattern.compile("<"+webpartNamespace+":"+webpartName+"([^>]*?)>([\\s\\S]*?)</"+webpartNamespace+":"+webpartName+">", Pattern.CASE_INSENSITIVE);

		StringBuilder buffer = new StringBuilder();
		Matcher matcher = pattern.matcher(template);
		if (matcher.find()) {
			String webpartStr = matcher.group(0).trim();
			try {
				buffer.append(webpartStr);
			} catch (Exception ex) {
				String strMsg = "解析部件出错：["+webpartStr+"]";
				logger.error(strMsg, ex);
			}
		}

		return buffer.toString();
	}
}
