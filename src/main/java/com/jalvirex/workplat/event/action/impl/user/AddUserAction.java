/*
 * Handles the add-user request. It reads the form parameters and turns any SM2-encrypted password
 * field back into plain text. When a login ID is given, it checks that the two passwords match. It
 * rejects an employee number or login ID that already exists for the merchant. It then passes four
 * things to UserService.addUser: an account row holding a salted SM3 password hash, a profile row,
 * the split role IDs and a post/department row. A positive count from addUser gives err_no 0, and
 * every failed check throws a numbered CommonException.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.ConvertUtil;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.IPHelper;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.SM2;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：系统管理--添加用户
 */
public class AddUserAction extends EventBaseAction {

    /**
     * Used only to record password decryption failures.
     */
    private Logger logger = LoggerFactory.getLogger(AddUserAction.class);

    @Override
    public Result execute() {

        Result result = new Result();

        String name = getStrParameter("name");
        String login_id = getStrParameter("login_id");
        String password1 = getStrParameter("password1");
        String password2 = getStrParameter("password2");
        String state = getStrParameter("state");
        String sex = getStrParameter("sex");
        String email = getStrParameter("email");
        String mobile_phone = getStrParameter("mobile_phone");
        String telephone = getStrParameter("telephone");
        String address = getStrParameter("address");
        int age = getIntParameter("age", 0);
        String birthday = getStrParameter("birthday");
        String role_id = getStrParameter("role_id");
        String post_id = getStrParameter("post_id");
        String employee_no = getStrParameter("employee_no");
        String orgno = getStrParameter("orgno");
        String merchant_no = getStrParameter("merchant_no");
        String is_system = getStrParameter("is_system");
        // A value with this prefix is treated as hex: it is converted to ASCII text and then
        // SM2-decrypted with the key from SM2.getProperties("r"). A value without the prefix is
        // taken as plain text.
        if(password1.startsWith("encrypt_sm2:")){
            password1 = password1.replace("encrypt_sm2:", "");
            try {
                password1 = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password1));
                byte[] password11 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password1);
                password1 = new String(password11);
            } catch (Exception ex) {
                logger.error("密码["+ password1 +"]解密失败", ex);
                // Any failure in hex conversion or decryption reaches the caller as code 1 with a
                // generic message.
                throw new CommonException(1, "密码解密失败，请联系管理员");
            }
        }
        // Same decoding as for password1, done separately, so one field may arrive encrypted and
        // the other not.
        if(password2.startsWith("encrypt_sm2:")){
            password2 = password2.replace("encrypt_sm2:", "");
            try {
                password2 = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password2));
                byte[] password22 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password2);
                password2 = new String(password22);
            } catch (Exception ex) {
                logger.error("密码["+ password2 +"]解密失败", ex);
                throw new CommonException(1, "密码解密失败，请联系管理员");
            }
        }
        //判断密码
        if (StringHelper.isNotEmpty(login_id)) {
            if (StringHelper.isEmpty(password1) || StringHelper.isEmpty(password2)) {
                throw new CommonException(2, "密码不能为空！");
            }
            if (!password1.equals(password2)) {
                throw new CommonException(3, "两次输入密码不一致！");
            }
        }
        UserService userService = (UserService) SpringHelper.getBean("UserService");

        DataRow baseRow = new DataRow();
        DataRow infoRow = new DataRow();
        //生成随机码
        String random = RandomHelper.getRandomStr(6);
        baseRow.set("login_id", login_id);
        // Stored form is "sm3:" plus the SM3 hash of password followed by salt. For example,
        // password "abc" with salt "k3P9xQ" hashes the bytes of "abck3P9xQ".
        baseRow.set("password", "sm3:"+SMSecurityUtil.sm3((password1+random).getBytes()));
        baseRow.set("state", state);
        baseRow.set("random_no", random);
        baseRow.set("create_by", SysLibrary.getLoginId());
        baseRow.set("create_date", DateHelper.formatDate(new Date()));
        baseRow.set("modified_by", SysLibrary.getLoginId());
        baseRow.set("modified_date", DateHelper.formatDate(new Date()));
        // Current epoch milliseconds serve as the ordering value, so users added later get larger
        // numbers.
        baseRow.set("orderline", System.currentTimeMillis());
        baseRow.set("source_ip", IPHelper.getIpAddr(getParamModel().getRequest()));
        baseRow.set("merchant_no", merchant_no);
        baseRow.set("is_system", is_system);
        // Employee number uniqueness is checked, scoped by merchant_no, only when one is given;
        // only then is it copied into the profile row.
        if (StringHelper.isNotEmpty(employee_no)) {
            //判断唯一性
            List<DataRow> EmployeeNoRow = userService.queryEmployeeNo(employee_no, merchant_no);
            if (EmployeeNoRow.size() > 0) {
                throw new CommonException(6, employee_no + "员工编号已经存在！");
            }
            infoRow.set("employee_no", employee_no);
        }
        if (StringHelper.isNotEmpty(login_id)) {
            //判断是否存在
            DataRow userData = userService.queryUser("", login_id,merchant_no);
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
        infoRow.set("create_by", SysLibrary.getLoginId());
        infoRow.set("create_date", DateHelper.formatDate(new Date()));
        infoRow.set("modified_by", SysLibrary.getLoginId());
        infoRow.set("modified_date", DateHelper.formatDate(new Date()));
        infoRow.set("merchant_no", merchant_no);

        // role_id is a comma list, e.g. "r1,r2" gives two role IDs.
        String[] roleIds = StringHelper.split(role_id, ",");//分割角色ID

        //岗位与部门，post_id 格式为 岗位ID:部门ID
        DataRow deptRow = new DataRow();
        // post_id arrives as postID:deptID, e.g. "P01:D07" gives post P01 in department D07; when
        // empty, both fields are stored as empty strings.
        if (StringHelper.isEmpty(post_id)) {
            deptRow.set("post_id", "");
            deptRow.set("dept_id", "");
        } else {
            String[] post_ids = post_id.split(":");
            deptRow.set("post_id", post_ids[0]);
            deptRow.set("dept_id", post_ids[1]);
        }
        // The four pieces go to addUser together; a count of zero or less is reported as failure
        // code 1.
        int resultNo = userService.addUser(baseRow, infoRow, roleIds, deptRow);
        if (resultNo > 0) {
            result.setErr_no(0);
            result.setErr_info("用户信息添加成功！");
        } else {
            throw new CommonException(1, "用户信息添加失败！");
        }
        return result;
    }

}
