/*
 * Looks up published page paths the way PlatTemplatePublish does, but never exports a module. When
 * the cache has no path, it only reloads VersionCached from the files already in the snapshot
 * directory (type 0) or the release directory (any other type) and reads the path again.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.manage.VersionCached;
import com.jalvirex.workplat.module.model.VersionBean;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatTemplatePublish2
{
    private static Logger logger = LoggerFactory.getLogger( PlatTemplatePublish2.class );

    private PlatTemplatePublish2()
    {
    }

    public static String getTemplatePublishPath( String catalogId, String moduleId, String templateNo, int module_type )
    {
        // 文件发布路径
        String filePublishPath = "";
        // 先查找缓存中的文件
        filePublishPath = getUrl(catalogId, moduleId, templateNo, module_type);
        // A non-empty cached path is returned at once; otherwise the directory is chosen by type
        // and loaded.
        if( StringHelper.isNotEmpty(filePublishPath))
        {
            logger.info("内存读取=" + filePublishPath);
            return filePublishPath;
        }
        else
        {
            String publishDir = "";
            if( 0 == module_type )
            {
                publishDir = "/WEB-INF/plat_files/views/module_view/snapshot/";
            }
            else
            {
                publishDir = "/WEB-INF/plat_files/views/module_view/release/";
            }
            // 加载到缓存中
            String key = SMSecurityUtil.sm3( ((catalogId + moduleId + module_type).getBytes( )));
            // The key matches the one getUrl builds, so the retry below reads the entry just
            // loaded; if the directory has no page for the template, the result may still be null
            // or empty.
            VersionCached.loadConfig( key, catalogId, moduleId, publishDir );

            filePublishPath = getUrl(catalogId, moduleId, templateNo, module_type);
            logger.info("文件读取+" + filePublishPath);
            return filePublishPath;
        }
    }

    /**
     * @param catalogId
     * @param moduleId
     * @param templateNo
     * @param module_type
     * @return
     */
    public static String getUrl (String catalogId, String moduleId, String templateNo, int module_type)
    {
        String key = SMSecurityUtil.sm3( ((catalogId + moduleId + module_type).getBytes( )));
        VersionBean bean = VersionCached.getModuleVersion(key);
        // 获取发布模板列表
        Map<String, String> urlMap = bean.getModulePageBean( ).getTmpPublishArr( );
        // 模板号为空时使用默认模板
        if( StringHelper.isEmpty(templateNo))
        {
            // An empty template number selects the module's default template; a number with no
            // entry gives null.
            templateNo = bean.getModulePageBean().getDefaultTemplate();
        }
        String filePublishPath = urlMap.get(templateNo);
        return filePublishPath;
    }
}
