/*
 * Removes one user-to-post link, identified by the id parameter, by calling
 * OrgManageService.deletePostUser. A success result is returned once that call finishes, and
 * failures are logged and leave as CommonException.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从岗位中删除用户(组织机构管理)
 */
public class OrgUserDeleteAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(OrgUserDeleteAction.class);

    @Override
    public Result execute() {
        Result result = new Result();
        try {
            String id = getStrParameter("id");
            //验证参数
            if (StringHelper.isEmpty(id)) {
                throw new CommonException(1, "编号不能为空！");
            }

            OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
            // No count is checked here, so success is reported whenever deletePostUser returns
            // without throwing.
            service.deletePostUser(id);

            result.setErr_no(0);
            result.setErr_info("删除用户成功");
            return result;
        } catch (CommonException e) {
            logger.error("", e);
            throw e;
        } catch (Exception e) {
            logger.error("", e);
            throw new CommonException(3, e.getMessage());
        }
    }
}
