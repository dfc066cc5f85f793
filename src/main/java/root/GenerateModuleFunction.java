/*
 * Generates a module page from database table metadata using FreeMarker. The type parameter picks
 * either a single-table list (0) or a left-tree, right-list layout (1). Each path validates its
 * request parameters and reads column info for the named tables from the GenerateModuleService
 * bean. It then fills a FreeMarker model, renders a classpath template, writes the output to a new
 * uniquely named .ftl file under the publish folder and forwards to it.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.FileHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.web.system.Application;
import com.jalvirex.workplat.service.GenerateModuleService;
import com.jalvirex.workplat.template.htmltemplate.PlatTemplatePublish;
import com.jalvirex.workplat.web.action.PlatBaseAction;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动生成模块
 */
public class GenerateModuleFunction extends PlatBaseAction {

    private static final Logger logger = LoggerFactory.getLogger(GenerateModuleFunction.class);

    /**
     * Classpath folder holding column.ftl and list_column.ftl. ClassTemplateLoader reads it
     * relative to this class, not from the web root.
     */
    private static final String TEMPLATE_PATH = "/conf/plat/module/generate_module/template";


    /**
     * Web-root-relative folder for generated views. Each request adds a new UUID-named file, so
     * one request's output does not replace another's.
     */
    private static final String PUBLISH_PATH = "/WEB-INF/plat_files/views/publish/generate";


    @Override
    public ActionResult execute() {
        int type = this.getIntParameter("type");
        //普通列表生成
        if (type == 0) {
            return dealCommonType();
        }
        //左树右列表生成
        else if (type == 1) {
            return dealListType();
        }
        // Any type other than 0 or 1 returns null rather than raising an error.
        return null;
    }

    /**
     * Builds a plain list module for one table. All five parameters are required, and each missing
     * one has its own error code from 1 to 5. Code 5 is also used for a template failure further
     * down.
     */
    private ActionResult dealCommonType() {
        String moduleTypeId = getStrParameter("module_type_id");
        String moduleName = getStrParameter("module_name");
        String tableName = getStrParameter("table_name");
        String primaryKey = getStrParameter("primary_key");
        String datasource = getStrParameter("datasource");

        if (StringHelper.isEmpty(moduleTypeId)) {
            throw new CommonException(1, "模块类型不能为空!");
        }
        if (StringHelper.isEmpty(moduleName)) {
            throw new CommonException(2, "模块名称不能为空!");
        }
        if (StringHelper.isEmpty(tableName)) {
            throw new CommonException(3, "表名不能为空!");
        }
        if (StringHelper.isEmpty(primaryKey)) {
            throw new CommonException(4, "表主键不能为空!");
        }
        if (StringHelper.isEmpty(datasource)) {
            throw new CommonException(5, "数据源不能为空!");
        }
        // The key is lowercased, so the template sees USER_ID as user_id. The table name is
        // uppercased only for the column lookup and reaches the template as entered.
        primaryKey = primaryKey.toLowerCase();
        // The service is fetched from the Spring context on each call rather than held in a field.
        GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
        List<DataRow> columnList = generateModuleService.getColumnInfo(datasource, tableName.toUpperCase());
        Map<String, Object> vars = new HashMap<>();
        // A new FreeMarker configuration is built per request, so templates are loaded afresh each
        // time and no template cache is shared across calls.
        Configuration configuration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
        configuration.setTemplateLoader(new ClassTemplateLoader(GenerateModuleFunction.class, TEMPLATE_PATH));
        configuration.setDefaultEncoding("UTF-8");

        vars.put("module_type_id", moduleTypeId);
        vars.put("module_name", moduleName);
        vars.put("table_name", tableName);
        vars.put("primary_key", primaryKey);
        vars.put("datasource", datasource);
        vars.put("column_list",columnList);

        // The path stays web-root relative for the forward, while file creation and publishing
        // prefix it with the application root; for example,
        // /WEB-INF/plat_files/views/publish/generate/<uuid>.ftl.
        String realPath = PUBLISH_PATH + "/" + StringUtil.getUUID() + ".ftl";
        try {
            // The target file is created before rendering. The rendered text is held in memory and
            // is written only after process succeeds.
            FileHelper.createNewFile(Application.getRootPath() + realPath);
            StringWriter writer = new StringWriter();
            Template template = configuration.getTemplate("column.ftl");
            template.process(vars, writer);
            PlatTemplatePublish.publish(Application.getRootPath() + realPath, "UTF-8", writer.toString());
        } catch (Exception e) {
            logger.error("解析模板失败!", e);
            throw new CommonException(5, "解析模板失败!");
        }
        logger.info("转发模板地址：" + realPath);
        return new ActionResult(realPath);
    }



    /**
     * 处理左树，右列表类型
     */
    private ActionResult dealListType() {

        // Each required parameter is checked right after it is read, and every failure in this
        // method uses error code 1.
        String moduleTypeId = getStrParameter("module_type_id");
        if (StringHelper.isEmpty(moduleTypeId)) {
            throw new CommonException(1, "模块类型不能为空!");
        }
        String moduleName = getStrParameter("module_name");
        if (StringHelper.isEmpty(moduleName)) {
            throw new CommonException(1, "模块名称不能为空!");
        }

        String datasource = getStrParameter("datasource");
        if (StringHelper.isEmpty(datasource)) {
            throw new CommonException(1, "数据源不能为空!");
        }

        String leftTableName = getStrParameter("left_table_name");
        if (StringHelper.isEmpty(leftTableName)) {
            throw new CommonException(1, "左侧表名不能为空!");
        }
        String leftPrimaryKey = getStrParameter("left_primary_key");
        if (StringHelper.isEmpty(leftPrimaryKey)) {
            throw new CommonException(1, "左侧表主键不能为空!");
        }
        // tree_pid_key is the one parameter not checked; it goes to the template as received.
        String tree_pid_key = getStrParameter("tree_pid_key");
        String rightTableName = getStrParameter("right_table_name");
        if (StringHelper.isEmpty(rightTableName)) {
            throw new CommonException(1, "右侧表名不能为空!");
        }
        String rightPrimaryKey = getStrParameter("right_primary_key");
        if (StringHelper.isEmpty(rightPrimaryKey)) {
            throw new CommonException(1, "右侧表主键不能为空!");
        }

        String leftIdField = getStrParameter("left_id_field");
        if (StringHelper.isEmpty(leftIdField)) {
            throw new CommonException(1, "左侧ID字段不能为空!");
        }
        String leftTextField = getStrParameter("left_text_field");
        if (StringHelper.isEmpty(leftTextField)) {
            throw new CommonException(1, "左侧Text字段不能为空!");
        }
        String rightelevanceField = getStrParameter("right_relevance_field");
        if (StringHelper.isEmpty(rightelevanceField)) {
            throw new CommonException(1, "右侧关联字段不能为空!");
        }

        // Both primary keys are lowercased for the template. Unlike the single-table path, the
        // table names go to getColumnInfo as entered, without uppercasing.
        leftPrimaryKey = leftPrimaryKey.toLowerCase();
        rightPrimaryKey = rightPrimaryKey.toLowerCase();
        GenerateModuleService generateModuleService = (GenerateModuleService) SpringHelper.getBean("GenerateModuleService", GenerateModuleService.class);
        List<DataRow> leftColumnList = generateModuleService.getColumnInfo(datasource, leftTableName);
        List<DataRow> rightColumnList = generateModuleService.getColumnInfo(datasource, rightTableName);

        Configuration configuration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
        configuration.setTemplateLoader(new ClassTemplateLoader(GenerateModuleFunction.class, TEMPLATE_PATH));
        configuration.setDefaultEncoding("UTF-8");

        Map<String, Object> vars = new HashMap<>();
        vars.put("module_type_id", moduleTypeId);
        vars.put("module_name", moduleName);
        vars.put("datasource", datasource);
        vars.put("left_table_name", leftTableName);
        vars.put("left_column_list", leftColumnList);
        vars.put("left_primary_key", leftPrimaryKey);
        vars.put("tree_pid_key", tree_pid_key);
        vars.put("left_id_field", leftIdField);
        vars.put("left_text_field", leftTextField);
        vars.put("right_primary_key", rightPrimaryKey);
        vars.put("right_column_list", rightColumnList);
        vars.put("right_table_name", rightTableName);
        vars.put("right_relevance_field", rightelevanceField);

        // Same create, render, then publish order as the single-table path, but it renders
        // list_column.ftl with both tables' column lists.
        String realPath = PUBLISH_PATH + "/" + StringUtil.getUUID() + ".ftl";
        try {
            FileHelper.createNewFile(Application.getRootPath() + realPath);
            StringWriter writer = new StringWriter();
            Template template = configuration.getTemplate("list_column.ftl");
            template.process(vars, writer);
            PlatTemplatePublish.publish(Application.getRootPath() + realPath, "UTF-8", writer.toString());
        } catch (Exception e) {
            logger.error("解析模板失败!", e);
            throw new CommonException(5, "解析模板失败!");
        }
        logger.info("转发模板地址：" + realPath);
        return new ActionResult(realPath);
    }

}
