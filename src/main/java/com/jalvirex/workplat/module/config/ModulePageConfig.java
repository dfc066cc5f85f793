/*
 * Loads and caches the page templates of one module version. getModuleBean looks up the cache by
 * the SM3 digest of module number plus version and loads on a miss. Loading reads template.xml
 * from the module's directory; for each template whose published .ftl is not yet under publish/,
 * it reads the source from template/ and hands it to PlatTemplatePublish. The bean records each
 * template's publish path, and the template flagged as index becomes the default.
 */
package com.jalvirex.workplat.module.config;

import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.module.model.ModulePageBean;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Element;

/**
 * 模块页面配置的设置
 */
public class ModulePageConfig extends ModuleConfig{
	
	/**
	 * Static cache keyed by SM3 of moduleNo+version; a concurrent map, though simultaneous first
	 * loads of one module may each load it.
	 */
	private static Map<String, ModulePageBean> MODULE_PAGE_INFO =  new ConcurrentHashMap<String, ModulePageBean>();
	
	/**
	 * 读取模块页面配置信息
	 * @param moduleNo 模块编号
	 * @param version 版本号
	 */
	public static void loadConfig(String moduleNo, String version){
		// The bean is filled before it is put into the cache, so an exception while loading leaves
		// no entry and the next lookup tries again.
		ModulePageBean moduleBean = new ModulePageBean();
		
		String configDir = getConfigDir(moduleNo, version);
		
		loadTemplateConfig(configDir, moduleBean);
		
		String key = SMSecurityUtil.sm3((moduleNo + version).getBytes());
		
		MODULE_PAGE_INFO.put(key, moduleBean);
	}
	
	/**
	 * 读取模块模板对应的配置信息
	 * @param configDir 模块对应的配置目录
	 * @param moduleBean 保存模板信息的模块页面对象
	 */
	private static void loadTemplateConfig(String configDir, ModulePageBean moduleBean){
		Element rootElement = getRootElement(configDir, "template.xml");
		List<Element> templatList = rootElement.elements("template");
		if(templatList != null){
			int isIndex;
			for (Element templateElement : templatList) {
				
				DataRow dataRow = elementsToMap(templateElement);
				
				String templateNo = dataRow.getString("template_no");
				
				//发布文件不存在时先发布模板
				String publishPath = configDir + "/publish/" + templateNo + ".ftl";
				// The stored path stays relative to the web root, such as
				// /WEB-INF/plat_files/modules/M01/1.0/publish/T1.ftl, while the existence check
				// uses the absolute, normalized form. Publishing runs only when that file is
				// absent, so an edited source is not republished while an older published file
				// exists.
				String absPublishPath = Application.getRootPath() + publishPath;
				absPublishPath = FileHelper.normalize(absPublishPath);
				if(false == FileHelper.exists(absPublishPath)){
					String encoding = dataRow.getString("file_encoding");
					publishTemplate(configDir, templateNo, encoding);
				}
				
				moduleBean.setTmpPublishPath(templateNo, publishPath);
				
				// A template with is_index of 1 is made the default; when several are flagged,
				// setDefaultTemplate is called for each in file order.
				isIndex = dataRow.getInt("is_index");
				if(1 == isIndex){
					moduleBean.setDefaultTemplate(templateNo);
				}
			}
		}
	}
	
	/**
	 * 编译模板并进行发布
	 * @param configDir 模块对应的配置目录
	 * @param templateNo 模板编号
	 * @param encoding 模板文件的编码方式
	 */
	private static void publishTemplate(String configDir, String templateNo, String encoding){
		String templatePath = Application.getRootPath() + configDir + "/template/" + templateNo + ".ftl";
		templatePath = FileHelper.normalize(templatePath);
		File file = new File(templatePath);
		if (false == file.exists()) {
			//模板文件不存在时未做处理
		}
		
		// An empty file_encoding in template.xml falls back to UTF-8, which is then used both to
		// read the source and to publish.
		if(StringHelper.isEmpty(encoding)){
			encoding = "UTF-8";
		}
		
		String path = Application.getRootPath() + configDir + "/publish/" + templateNo + ".ftl";
		
		String templateContent = FileHelper.readFileToString(templatePath, encoding);
		
		PlatTemplatePublish.publish(path, encoding, templateContent);
	}
	
	public static ModulePageBean getModuleBean(String moduleNo, String version){
		String key = SMSecurityUtil.sm3((moduleNo + version).getBytes());
		// A miss calls loadConfig, which computes the same digest and stores the bean under it, so
		// the get below returns the freshly loaded bean.
		if(false == MODULE_PAGE_INFO.containsKey(key)){
			loadConfig(moduleNo, version);
		}
		
		return MODULE_PAGE_INFO.get(key);
	}
}
