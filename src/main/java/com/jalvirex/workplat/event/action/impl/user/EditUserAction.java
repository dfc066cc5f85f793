/*
 * Updates an existing user from the edit form. user_id and post_id are required, and state
 * defaults to "1". When type is "add" and a login ID is given, a new salted SM3 password is set
 * from the passwrod1 and passwrod2 parameters; any other type keeps the stored password but
 * requires a login ID. Unlike AddUserAction, these password fields are read as plain text with no
 * SM2 decoding. Employee number and login ID are checked against the same merchant before the
 * account row, profile row, role IDs and post/department row go to UserService.updateUser.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditUserAction extends EventBaseAction {
	private Logger logger = LoggerFactory.getLogger(EditUserAction.class);
    /**
     * 服务端返回值信息
     */
    @Override
    public Result execute() {

        Result result = new Result();

        String name = getStrParameter("name");
        String login_id = getStrParameter("login_id");
        String passwrod1 = getStrParameter("passwrod1");
        String passwrod2 = getStrParameter("passwrod2");
        String state = getStrParameter("state");
        // A missing state is stored as "1" rather than left empty.
        if (StringHelper.isEmpty(state)) {
            state = "1";
        }
        String sex = getStrParameter("sex");
        String email = getStrParameter("email");
        String mobile_phone = getStrParameter("mobile_phone");
        String telephone = getStrParameter("telephone");
        String address = getStrParameter("address");
        int age = getIntParameter("age", 0);
        String birthday = getStrParameter("birthday");
        String user_id = getStrParameter("user_id");
        String role_id = getStrParameter("role_id");
        String post_id = getStrParameter("post_id");
        String type = getStrParameter("type");
        String orgno = getStrParameter("orgno");
        String merchant_no = getStrParameter("merchant_no");
        String is_system = getStrParameter("is_system");
        String employee_no = getStrParameter("employee_no");
        if (StringHelper.isEmpty(user_id)) {
            throw new CommonException(1, "用户ID不能为空！");
        }

        // Required here, unlike in AddUserAction, because it is split into post and department
        // below with no branch for the empty case.
        if (StringHelper.isEmpty(post_id)) {
            throw new CommonException(2, "请选择岗位！");
        }

        //判断密码 type=add 表示是添加用户
        UserService userService = (UserService) SpringHelper.getBean("UserService");

        DataRow baseRow = new DataRow();
        DataRow infoRow = new DataRow();

        baseRow.set("login_id", login_id);
        baseRow.set("state", state);
        baseRow.set("merchant_no", merchant_no);
        baseRow.set("is_system", is_system);
        baseRow.set("modified_by", SysLibrary.getLoginId());
        baseRow.set("modified_date", DateHelper.formatDate(new Date()));

        // type must be non-null here. "add" with a login ID rehashes the password under a fresh
        // salt, while "add" without one leaves password and random_no out of baseRow.
        if (type.equals("add")) {
            if (StringHelper.isNotEmpty(login_id)) {
                if (StringHelper.isEmpty(passwrod1) || StringHelper.isEmpty(passwrod2)) {
                    throw new CommonException(3, "密码不能为空！");
                }
                if (!passwrod1.equals(passwrod2)) {
                    throw new CommonException(4, "两次输入密码不一致！");
                }
                // A new salt replaces the stored one, so password and random_no are always written
                // as a pair.
                String random = RandomHelper.getRandomStr(6);

                baseRow.set("password","sm3:"+SMSecurityUtil.sm3((passwrod1+random).getBytes()));

                baseRow.set("random_no", random);
            }
        } else {

            if (StringHelper.isEmpty(login_id)) {
                throw new CommonException(5, "登录账号不能为空！");
            }
            //如果为编辑，不修改密码
        }

        if (StringHelper.isNotEmpty(employee_no)) {
            //判断唯一性
            List<DataRow> EmployeeNoRow = userService.queryEmployeeNo(user_id, employee_no, merchant_no);
            if (EmployeeNoRow.size() > 0) {
                throw new CommonException(6, employee_no + "员工编号已经存在！");
            }

            infoRow.set("employee_no", employee_no);
        }
        if (StringHelper.isNotEmpty(login_id)) {
            //判断唯一性
            DataRow userData = userService.queryUser(user_id, login_id,merchant_no);

            if (userData != null) {
                throw new CommonException(7, login_id + "账号已经存在！");
            }

        }

        infoRow.set("name", name);
        infoRow.set("sex", sex);
        infoRow.set("email", email);
        infoRow.set("mobile_phone", mobile_phone);
        infoRow.set("address", address);
        infoRow.set("telephone", telephone);
        infoRow.set("birthday", birthday);
        infoRow.set("age", age);
        infoRow.set("orgno", orgno);
        infoRow.set("modified_by", SysLibrary.getLoginId());
        infoRow.set("modified_date", DateHelper.formatDate(new Date()));
        infoRow.set("merchant_no", merchant_no);

        String[] roleIds = StringHelper.split(role_id, ",");//分割角色ID

        //岗位与部门，post_id 格式为 岗位ID:部门ID
        DataRow deptRow = new DataRow();
        String[] post_ids = post_id.split(":");
        deptRow.set("post_id", post_ids[0]);
        deptRow.set("dept_id", post_ids[1]);

        // user_id is set on both rows so each carries the key of the user being edited.
        baseRow.set("user_id", user_id);
        infoRow.set("user_id", user_id);
        int resultNo = userService.updateUser(baseRow, infoRow, roleIds, deptRow);
        if (resultNo > 0) {
            result.setErr_no(0);
            result.setErr_info("用户信息修改成功！");
        } else {
            throw new CommonException(1, "用户信息修改失败！");
        }
        return result;
    }

}
