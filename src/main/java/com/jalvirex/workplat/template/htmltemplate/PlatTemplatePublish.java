/*
 * Resolves the published page paths of modules and writes parsed templates to disk. Paths are
 * looked up in VersionCached under a key that SMSecurityUtil.sm3 builds from catalog id, module id
 * and module type. When fresh files are needed, ModuleXMLExportManage exports the module into the
 * snapshot or release directory under the web root, and VersionCached.loadConfig loads that
 * directory before the path is read again. publish and htmlPublish parse a template with a new
 * context, refuse to write when the parse recorded errors, and otherwise write the result to a
 * normalized path, while getFileTemplateContent reads template text from the classpath.
 */
package com.jalvirex.workplat.template.htmltemplate;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.manage.VersionCached;
import com.jalvirex.workplat.module.model.VersionBean;
import com.jalvirex.workplat.service.CatalogService;
import com.jalvirex.workplat.service.ModuleManageService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapTemplateParser;
import com.jalvirex.workplat.template.bootstraptemplate.BootstrapWebpartContext;
import com.jalvirex.workplat.util.ModuleXMLExportManage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @internal
 * @public
 */
public class PlatTemplatePublish
{
    private static Logger logger = LoggerFactory.getLogger( PlatTemplatePublish.class);

    private PlatTemplatePublish()
    {
    }


    /**
     * Type 0 is exported again into snapshot on every call before the lookup; any other type is
     * exported into release only when the cache has no path for the requested template. The return
     * value is whatever getUrl yields after loading.
     */
    public static String getTemplatePublishPath( String catalogId, String moduleId, String templateNo, int module_type )
    {

        // 如果是预览的话，就直接生成文件
        if( 0 == module_type )
        {
            // 生成文件
            String dir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/views/module_view/snapshot/";
            ModuleXMLExportManage.publishModule(module_type, dir, moduleId);
            // 加载到缓存中
            String key = SMSecurityUtil.sm3( ((catalogId + moduleId + module_type).getBytes( )));
            VersionCached.loadConfig( key, catalogId, moduleId, "/WEB-INF/plat_files/views/module_view/snapshot/" );

            String filePublishPath = getUrl(catalogId, moduleId, templateNo, module_type);
            logger.info("文件读取+" + filePublishPath);
            return filePublishPath;
        }
        else
        {
            // 先查找缓存中的文件
            String filePublishPath = getUrl(catalogId, moduleId, templateNo, module_type);
            // A non-empty cached path is returned without touching any files; an empty or missing
            // one falls through to a fresh export.
            if( StringHelper.isNotEmpty(filePublishPath))
            {
                logger.info("内存读取=" + filePublishPath);
                return filePublishPath;
            }
            else
            {
                // 缓存中不存在文件直接生成
                String dir = SysLibrary.getRootPath() + "/WEB-INF/plat_files/views/module_view/release/";
                ModuleXMLExportManage.publishModule(module_type, dir, moduleId);
                // 加载到缓存中
                String key = SMSecurityUtil.sm3( ((catalogId + moduleId + module_type).getBytes( )));
                VersionCached.loadConfig( key, catalogId, moduleId, "/WEB-INF/plat_files/views/module_view/release/" );

                filePublishPath = getUrl(catalogId, moduleId, templateNo, module_type);
                logger.info("文件读取+" + filePublishPath);
                return filePublishPath;
            }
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
        // module_type is appended as decimal text, so ("c1", "m1", 1) hashes "c1m11"; the loading
        // methods must build the key the same way.
        String key = SMSecurityUtil.sm3( ((catalogId + moduleId + module_type).getBytes( )));
        VersionBean bean = VersionCached.getModuleVersion(key);
        // 获取发布模板列表
        Map<String, String> urlMap = bean.getModulePageBean( ).getTmpPublishArr( );
        // 模板号为空时使用默认模板
        if( StringHelper.isEmpty(templateNo))
        {
            // An empty template number selects the module's default template.
            templateNo = bean.getModulePageBean().getDefaultTemplate();
        }
        // Map.get returns null when the template number has no published entry.
        String filePublishPath = urlMap.get(templateNo);
        return filePublishPath;
    }

    /**
     * @internal
     * @param templateFileDir 模板文件地址
     * @method getFileTemplateContent
     * @description 获得文件模板内容
     * @return String
     * @public
     */
    public static String getFileTemplateContent(String templateFileDir)
    {
        // 初如化需要返回的模板内容
        StringBuilder strB = new StringBuilder();
        InputStream inStream = null;
        try
        {
            // Class.getResourceAsStream treats a leading '/' as the classpath root; without it the
            // name would resolve relative to this class's package.
            if(!(templateFileDir.startsWith("/")))
            {
                templateFileDir = "/" + templateFileDir;
            }

            // 获得模板文件流，用于读取文件内容
            inStream = PlatTemplatePublish.class.getResourceAsStream(templateFileDir);
            // A missing resource is only logged, and the method then returns an empty string
            // instead of throwing.
            if (inStream != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                String lineStr = "";
                // 逐行读取模板文件
                while ((lineStr = reader.readLine()) != null)
                {
                    // Each line is followed by CRLF, so line endings come out as \r\n whatever the
                    // file used, and the text always ends with one.
                    strB.append(lineStr + "\r\n");
                }
            }
            else
            {
                // 模板文件不存在的话，打印错误日志
                logger.error("模板文件地址[" + templateFileDir + "]不存在，获取模板内容失败!");
            }
        }
        catch (Exception e)
        {
            // Read errors are logged, and whatever was read before the failure is returned.
            logger.error("", e);
        }
        finally
        {
            // The stream is closed on every path; a failure to close is ignored.
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (Exception e1)
                {
                }
            }
        }
        return strB.toString();
    }

    /**
     * 函数名称：publish 功能说明：发布模板 参数说明：@param path @param encoding 参数说明：@param
     * templateContent 函数返回值：void 抛出异常：
     * @internal
     */
    public static void publish(String path, String encoding, String templateContent)
    {
        // 初始化上下文对象，存放部件的一些信息
        WebpartContext context = new WebpartContext();
        // 解析模板文件
        String result = PlatTemplateParser.parserXML(context, templateContent);
        // 判断是否存在异常
        String errorMsg = context.getErrMsg();
        // 清空上下文对象
        context.clear();
        // The error text is taken before clear(), so the context is emptied even when the parse
        // failed; any recorded error stops the method before the file is written.
        if( StringHelper.isNotEmpty(errorMsg))
        {
            // 抛出异常
            throw new RuntimeException(errorMsg);
        }
        // 默认基于UTF-8进行编码
        if (StringHelper.isEmpty(encoding))
        {
            encoding = "UTF-8";
        }
        // 标准化路径
        path = FileHelper.normalize(path);
        // 写入文件
        FileHelper.writeToFile(path, result, encoding);
    }

    /**
     * <pre>
     * 函数名称：htmlPublish
     * 功能说明：将生成的模板输出到指定文件
     * 参数说明：@param path 模板生成路径
     * 参数说明：@param encoding 文件编码
     * 参数说明：@param template 模板内容
     * 函数返回值：void
     * 抛出异常：
     * </pre>
     *
     * @internal
     * @public
     */
    public static void htmlPublish(String path, String encoding, String template)
    {
        // 初始化上下文对象，主要是用于保存部件的一些运行信息
        BootstrapWebpartContext context = new BootstrapWebpartContext();
        // 解析模板
        String result = BootstrapTemplateParser.parserHtmlXML(context, template);
        // 判断是否出现异常
        String errorMsg = context.getErrMsg();
        // 清空上下部对象
        context.clear();
        // Same flow as publish, but parsing goes through BootstrapTemplateParser.parserHtmlXML
        // with a BootstrapWebpartContext.
        if( StringHelper.isNotEmpty(errorMsg))
        {
            // 抛出异常
            throw new RuntimeException(errorMsg);
        }
        // 如果编码为空的话，则使用UTF-8编码
        if (StringHelper.isEmpty(encoding))
        {
            encoding = "UTF-8";
        }
        // 标准化路径
        path = FileHelper.normalize(path);
        // 写入文件
        FileHelper.writeToFile(path, result, encoding);
    }

    /**
     * Loads release pages into VersionCached for each catalog in a comma-separated id list, one at
     * a time; an unknown catalog or module throws a BusinessException carrying the missing id, and
     * catalogs handled earlier in the list stay loaded.
     */
    public static void publishCatalogTemplate( String catalog_ids )
    {
        String[] catalogIds = catalog_ids.split(",");
        for (int i = 0; i < catalogIds.length; i++)
        {
            String catalog_id = catalogIds[i];
            CatalogService catalogService = (CatalogService) SpringHelper.getBean( "CatalogService" );
            DataRow catalogData = catalogService.getCatalogById( catalog_id );
            if( null == catalogData )
            {
                throw new BusinessException( -920609, new String[]{ catalog_id } );
            }

            String module_id = catalogData.getString( "module_id" );
            ModuleManageService moduleService = (ModuleManageService)SpringHelper.getBean( "ModuleManageService" );
            DataRow moduleData = moduleService.getModuleById( module_id );
            if( null == moduleData ){
                throw new BusinessException( -920605, new String[]{ module_id } );
            }
            // Outside production (system.isProduction not "1") the module is exported again into
            // release before loading; in production the files already in release are loaded as
            // they are.
            if( !Configuration.getString( "system.isProduction" ).equals( "1" ) )
            {
                String dir = SysLibrary.getRootPath( ) + "/WEB-INF/plat_files/views/module_view/release/";
                ModuleXMLExportManage.publishModule( 1, dir, module_id );
            }
            // The literal 1 gives the same key getUrl builds for module_type 1, so later release
            // lookups for this catalog find this entry.
            String key = SMSecurityUtil.sm3( ((catalog_id + module_id + 1).getBytes( )));
            // 设置发布路径
            String publishDir = "/WEB-INF/plat_files/views/module_view/release/";
            // 加载到节点中
            VersionCached.loadConfig( key, catalog_id, module_id, publishDir );
        }
    }
}
