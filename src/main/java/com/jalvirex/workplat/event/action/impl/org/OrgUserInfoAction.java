/*
 * Returns one page of the users assigned to a post. The list is filtered by the optional key and
 * dept_id and sorted by sortField and sortOrder, and it comes back as the DBPage from
 * OrgManageService.queryOrgUserList. Without a post_id the service is not called.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.jdbc.DBPage;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据岗位查询用户列表(组织机构管理)
 */
public class OrgUserInfoAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(OrgUserInfoAction.class);

    @Override
    public Result execute() {
        Result result = new Result();
        int pageIndex = getIntParameter("pageIndex");//当前页码
        // A zero page index becomes 1, and a zero page size becomes 20 on the next lines; other
        // values, negatives included, pass through unchanged.
        pageIndex = (pageIndex == 0) ? 1 : pageIndex;
        int pageSize = getIntParameter("pageSize");//页面显示数量
        pageSize = (pageSize == 0) ? 20 : pageSize;
        String post_id = getStrParameter("post_id");
        String key = getStrParameter("key");
        String dept_id = getStrParameter("dept_id");
        String sortOrder = getStrParameter("sortOrder");
        String sortField = getStrParameter("sortField");
        // When post_id is empty the new Result is returned with neither a payload nor an error
        // number set by this method.
        if(StringHelper.isEmpty(post_id)){
            return result;
        } else {
            OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
            // key, dept_id and the two sort parameters go to the service even when they are empty.
            DBPage page = service.queryOrgUserList(post_id, key, dept_id, pageIndex, pageSize, sortOrder, sortField);
            result.setResult(page);
            result.setErr_no(0);
            return result;
        }
    }
}
