/*
 * Changes a user's password. It decodes SM2-encrypted password fields and requires user_id plus
 * two matching passwords. It then loads the user's account row. When the parameter
 * user_login.userUpdatepasswordsMaxNum is non-zero, it rejects a password that matches any of the
 * first that-many entries in the user's password log. The new hash reuses the account's existing
 * salt and is written back through updateBaseUser with type "2" and the request IP.
 */
package com.jalvirex.workplat.event.action.impl.user;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.ConvertUtil;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.IPHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.util.SM2;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：系统管理--修改用户密码
 */
public class EditUserPwdAction extends EventBaseAction {
	Logger logger = LoggerFactory.getLogger(EditUserPwdAction.class);
	@Override
	public Result execute() {
		Result result = new Result();

		String user_id = getStrParameter("user_id"); // 用户ID
		String password1 = getStrParameter("password"); // 密码1
		String password2 = getStrParameter("password2"); // 密码2
		// Same encrypt_sm2: decoding as in AddUserAction: hex to ASCII, then SM2 decryption with
		// the "r" key. Any failure surfaces as code 1.
		if(password1.startsWith("encrypt_sm2:")){
            password1 = password1.replace("encrypt_sm2:", "");
            try {
                password1 = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password1));
                byte[] password11 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password1);
                password1 = new String(password11);
            } catch (Exception ex) {
                logger.error("密码["+ password1 +"]解密失败", ex);
                throw new CommonException(1, "密码解密失败，请联系管理员");
            }
        }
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
			//判断用户ID是否为空
		if (StringHelper.isEmpty(user_id)) {
			throw new CommonException(3, "用户编号不能为空！");
		}

		// 判断密码是否为空
		if (StringHelper.isEmpty(password1) || StringHelper.isEmpty(password2)) {
			throw new CommonException(4, "请输入密码！");
		}
		// 判断密码是否一致
		if (!password2.equals(password1)) {
			throw new CommonException(5, "两次密码输入不一致！");
		}
		UserService userService = (UserService) SpringHelper.getBean("UserService");
		DataRow data = userService.queryBaseUserById(user_id);
		String login_id = data.getString("login_id");
//		查询密码修改日志
		boolean isPass = false; // 是否和最近使用密码相同标识位
		// Each log entry holds its own hash and the random_no it was made with, so the candidate
		// is rehashed with that entry's salt before comparing.
		List pwdLogList = userService.queryPassLog(login_id);
		// 密码日志
		int num = SysParameter.getInt("user_login.userUpdatepasswordsMaxNum", 0);// 密码重复次数 等于0的时候不限制重复，默认为0
		if (num != 0) {
			for (int i = 0; i < pwdLogList.size() && i < num; i++) {// 判断密码重复
				DataRow passlog = (DataRow)pwdLogList.get(i);
//				SM3加密
				String jmpass="sm3:"+SMSecurityUtil.sm3((password1+passlog.getString("random_no")).getBytes());

				if (passlog.getString("password").equals(jmpass)) {// 新密码比较
					isPass = true;
					break;
				}
			}
			if (isPass) {
				throw new CommonException(6, "新密码不能和最近" + num + "次使用的密码相同！");
			}
		}

		// The existing random_no is kept, so the stored hash is SM3 of the new password followed
		// by the old salt.
		data.set("password","sm3:"+SMSecurityUtil.sm3((password1+data.getString("random_no")).getBytes()));

		data.set("random_no", data.getString("random_no"));
		data.set("type", "2");
		data.set("source_ip", IPHelper.getIpAddr(getParamModel().getRequest()));
		int resultNo = userService.updateBaseUser(data);
		if (resultNo == 0) {
			result.setErr_no(0);
			result.setErr_info("用户密码修改成功！");
		} else {
			throw new CommonException(7, "用户密码修改失败！");
		}

		return result;
	}

}
