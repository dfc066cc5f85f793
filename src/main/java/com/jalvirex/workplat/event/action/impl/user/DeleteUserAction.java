/*
 * Deletes one or more users whose IDs arrive as a comma-separated user_id parameter. For example,
 * "u1,u2" gives two IDs, which are passed together to UserService.deleteUser. An empty parameter
 * is rejected before the service is reached, and a result count of zero or less becomes
 * CommonException code 1.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：系统管理--删除用户信息
 */
public class DeleteUserAction extends EventBaseAction {

    private static Logger logger = LoggerFactory.getLogger(DeleteUserAction.class);

    @Override
    public Result execute() {

        Result result = new Result();

        String user_id = getStrParameter("user_id");
        // An empty parameter maps to an empty array, so the length check below rejects it with
        // code 1.
        String[] userId = StringHelper.isEmpty(user_id) ? new String[0] : user_id.split(",");
        if (userId.length < 1) {
            throw new CommonException(1, "请选择一条记录");
        }
        UserService userService = (UserService) SpringHelper.getBean("UserService");
        int resultNo = userService.deleteUser(userId);
        if (resultNo > 0) {
            result.setErr_no(0);
            result.setErr_info("用户信息删除成功！");
        } else {
            throw new CommonException(1, "用户信息删除失败！");
        }
        return result;
    }

}
