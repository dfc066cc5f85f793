/*
 * Links a user to a post. It reads post_id, user_id and dept_id and requires the first two, then
 * builds a new link row keyed by an id from StringUtil.getUUID and inserts it with
 * insertUser2Post. Every failure leaves the method as a CommonException and is logged once on the
 * way out.
 */
package com.jalvirex.workplat.event.action.impl.org;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.StringUtil;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.OrgManageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 增加用户到岗位(组织机构管理)
 */
public class OrgUserAddAction extends EventBaseAction {
    private static Logger logger = LoggerFactory.getLogger(OrgUserAddAction.class);

    @Override
    public Result execute() {
        Result result = new Result();
        try {
            String post_id = getStrParameter("post_id");
            String user_id = getStrParameter("user_id");
            String dept_id = getStrParameter("dept_id");

            //验证参数
            if (StringHelper.isEmpty(post_id)) {
                throw new CommonException(1, "岗位编号不能为空！");
            }
            if (StringHelper.isEmpty(user_id)) {
                throw new CommonException(2, "用户编号不能为空！");
            }

            DataRow dataRow = new DataRow();
            dataRow.set("post_id", post_id);
            dataRow.set("user_id", user_id);
            // dept_id is optional and is stored even when it is empty.
            dataRow.set("dept_id", dept_id);
            // Each call gets its own generated id, so the link row's key never comes from the
            // request.
            dataRow.set("id", StringUtil.getUUID());

            OrgManageService service = (OrgManageService) SpringHelper.getBean("OrgManageService");
            int num = service.insertUser2Post(dataRow);
            // Only a positive insert count counts as success; a zero count raises code 3.
            if (num > 0) {
                result.setErr_no(0);
                result.setErr_info("增加用户成功");
                return result;
            } else {
                throw new CommonException(3, "增加用户失败");
            }
        } catch (CommonException e) {
            logger.error("", e);
            throw e;
        } catch (Exception e) {
            logger.error("", e);
            throw new CommonException(3, e.getMessage());
        }
    }
}
