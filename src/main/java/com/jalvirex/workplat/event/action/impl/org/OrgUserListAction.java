/*
 * Pages through the users that getNotInUserList returns for the given keyword, employee number,
 * post and department. The resulting DBPage is wrapped in a result with err_no 0.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

/**
 * 获取未赋予某岗位的用户列表(组织机构管理)
 * key       : 查询关键字
 * employee_no : 员工号
 * dept_id   : 机构编号
 * post_id   : 岗位编号
 * pageIndex : 当前页
 * pageSize  : 每页数量
 */
public class OrgUserListAction extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        int pageIndex = getIntParameter("pageIndex");//当前页码
        // Zero is the only value replaced, so pageIndex 0 becomes 1 and pageSize 0 becomes 20,
        // while a negative value passes through unchanged.
        pageIndex = (pageIndex == 0) ? 1 : pageIndex;
        int pageSize = getIntParameter("pageSize");//页面显示数量
        pageSize = (pageSize == 0) ? 20 : pageSize;
        String key = getStrParameter("key");
        String employee_no = getStrParameter("employee_no");
        String post_id = getStrParameter("post_id");
        String dept_id = getStrParameter("dept_id");
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        // No parameter is required here; empty filters, post_id included, are passed straight to
        // the service.
        OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
        DBPage page = service.getNotInUserList(key, employee_no, post_id, dept_id, pageIndex, pageSize, sortOrder, sortField);
        result.setResult(page);
        // err_no 0 is set unconditionally, because failures from the service can only leave as
        // thrown exceptions.
        result.setErr_no(0);
        return result;
    }
}
