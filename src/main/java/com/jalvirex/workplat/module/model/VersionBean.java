/*
 * Records one published version of a module: version id and number, module identity, publisher,
 * dates, notes and the module's page data. The constructor creates an empty ModulePageBean, so a
 * new version already links to a page bean whose event and path maps exist but whose template map
 * is null. Serializing a version writes that whole chain, down through event beans and their SQL
 * and script beans.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version_id = null;// 版本ID
    /**
     * Kept as text, so String order puts "1.10" before "1.9"; numeric version order needs each
     * part parsed.
     */
    private String version = null;// 版本号
    private String module_type_id = null;// 模块类型
    private String module_no = null;// 模块编号
    private String module_name = null;// 模块名称
    private String publish_date = null;// 发布日期
    private String publish_by = null;// 发布人
    private String module_id = null;
    private String version_type = null;
    private String update_content = null;
    private String remarks = null;
    /**
     * Replacing this through the setter drops the page bean made by the constructor; null is
     * accepted and then returned by the getter.
     */
    private ModulePageBean modulePageBean = null;

    /**
     * Each new version gets its own page bean, so two versions share one only if a caller sets the
     * same bean on both.
     */
    public VersionBean() {
        this.modulePageBean = new ModulePageBean();
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModule_type_id() {
        return module_type_id;
    }

    public void setModule_type_id(String module_type_id) {
        this.module_type_id = module_type_id;
    }

    public String getModule_no() {
        return module_no;
    }

    public void setModule_no(String module_no) {
        this.module_no = module_no;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getPublish_by() {
        return publish_by;
    }

    public void setPublish_by(String publish_by) {
        this.publish_by = publish_by;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getVersion_type() {
        return version_type;
    }

    public void setVersion_type(String version_type) {
        this.version_type = version_type;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ModulePageBean getModulePageBean() {
        return modulePageBean;
    }

    public void setModulePageBean(ModulePageBean modulePageBean) {
        this.modulePageBean = modulePageBean;
    }
}
