/*
 * Describes one page template as a flat set of String fields covering identity, file details,
 * publication data, window size, status and audit stamps. Nothing is derived or checked: each
 * setter stores its argument, each getter returns it, and all fields start null. ModulePageBean
 * holds these beans in its template map, keyed by page number.
 */
package com.jalvirex.workplat.module.model;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so it can be written as part of ModulePageBean's
 * template map.
 */
public class TemplateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String template_id = null;// 模板标识(模板主键)
    private String template_no = null;// 模板编号
    /**
     * This and the other date fields are stored as text, so their format is whatever the caller
     * supplied.
     */
    private String publish_date = null;// 文件发布日期
    private String modified_date = null;// 修改日期
    private String publish_by = null;// 文件发布人
    private String create_by = null;// 创建者
    /**
     * Template status and publish status are separate fields, each stored as given with no check
     * on its value.
     */
    private String template_status = null;// 状态
    /**
     * ModulePageBean keeps its own publish path per template number; this class does not keep the
     * two in step, so a change here does not reach that map.
     */
    private String file_publish_path = null;// 文件发布路径
    private String template_url = null;// 文件URL
    private String template_type = null;// 模板类型
    private String publish_status = null;// 文件发布状态
    private String file_type = null;// 文件类型
    /**
     * Holds the whole file body as one string, so it stays in memory and is written out in full
     * when the bean is serialized.
     */
    private String content = null;// 模板文件内容
    private String template_name = null;// 模板文件名称
    /**
     * Width and height are Strings; a value like "800" must be parsed before use, and an empty or
     * non-numeric value is accepted here.
     */
    private String window_width = null;// 窗口宽度
    private String create_date = null;// 创建日期
    private String module_id = null;// 业务模块标识
    /**
     * An encoding name kept as text; this class does not check that Java recognises it as a
     * charset.
     */
    private String file_encoding = null;// 文件编码格式
    private String modified_by = null;// 修改者
    private String window_height = null;// 窗口高度
    private String template_brief = null;// 模板文件简介
    /**
     * A flag stored as a String, so its true and false spellings are set by the caller, not by
     * this class.
     */
    private String is_index = null;// 是否首页模板

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_no() {
        return template_no;
    }

    public void setTemplate_no(String template_no) {
        this.template_no = template_no;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getPublish_by() {
        return publish_by;
    }

    public void setPublish_by(String publish_by) {
        this.publish_by = publish_by;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getTemplate_status() {
        return template_status;
    }

    public void setTemplate_status(String template_status) {
        this.template_status = template_status;
    }

    public String getFile_publish_path() {
        return file_publish_path;
    }

    public void setFile_publish_path(String file_publish_path) {
        this.file_publish_path = file_publish_path;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public String getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getWindow_width() {
        return window_width;
    }

    public void setWindow_width(String window_width) {
        this.window_width = window_width;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getFile_encoding() {
        return file_encoding;
    }

    public void setFile_encoding(String file_encoding) {
        this.file_encoding = file_encoding;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getWindow_height() {
        return window_height;
    }

    public void setWindow_height(String window_height) {
        this.window_height = window_height;
    }

    public String getTemplate_brief() {
        return template_brief;
    }

    public void setTemplate_brief(String template_brief) {
        this.template_brief = template_brief;
    }

    public String getIs_index() {
        return is_index;
    }

    public void setIs_index(String is_index) {
        this.is_index = is_index;
    }
}
