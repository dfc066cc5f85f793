/*
 * Changes the logged-in user's password. Each of the three inputs (old password, new password and
 * its confirmation) may arrive as "encrypt_sm2:" followed by hex, which is turned back into text
 * and SM2-decrypted with the key from SM2.getProperties("r"). The old password is hashed with the
 * stored salt under the stored scheme and compared with the stored hash. The new password is
 * rejected if it matches a recent logged password; otherwise it is salted with a fresh
 * six-character string, hashed with SM3 and saved through UserService.updateBaseUser. Each failure
 * is a CommonException with its own code.
 */
package root;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.ConvertUtil;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.IPHelper;
import com.jalvirex.base.util.RandomHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.security.SecurityHelper;
import com.jalvirex.cache.sys.SysParameter;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.service.UserService;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.SM2;
import com.jalvirex.workplat.web.action.PlatBaseFunction;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdatePasswordFunction extends PlatBaseFunction {
	private static Logger logger = LoggerFactory.getLogger(UpdatePasswordFunction.class);

	@Override
	public Result execute() {
		Result result = new Result();
		String password = getParamModel().getStrParameter("password");
		String password1 = getParamModel().getStrParameter("password1");
		String password2 = getParamModel().getStrParameter("password2");
		String login_id = SysLibrary.getLoginId();
		String merchant_no = SysLibrary.getMerchantNo();
		 //获取UserService
        UserService userService = (UserService) SpringHelper.getBean("UserService");
        //密码可能以SM2密文传入，需先解密
        if(password.startsWith("encrypt_sm2:")){
            // replace removes every occurrence of the prefix, not only the leading one.
            password = password.replace("encrypt_sm2:", "");
            try {
            	// There are two steps here: hex to bytes, then bytes to an ASCII string, and that
            	// string is the ciphertext handed to sm2Decrypt.
            	password = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password));
				byte[]  password01 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password);
				// new String without a charset decodes the decrypted bytes with the platform
				// default charset.
				password = new String(password01);
			} catch (Exception ex) {
				logger.error("密码解密失败",ex);
				throw new CommonException(6, "密码解密失败，请联系管理员");
			}
        }
        if(password1.startsWith("encrypt_sm2:")){
        	password1 = password1.replace("encrypt_sm2:", "");
        	try {
        		password1 = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password1));
        		byte[]  password11 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password1);
        		password1 =  new String(password11);
			} catch (Exception e) {
				logger.error("密码解密失败",e);
				throw new CommonException(6, "密码解密失败，请联系管理员");
			}
        }
        if(password2.startsWith("encrypt_sm2:")){
        	password2 = password2.replace("encrypt_sm2:", "");
        	try {   
        		password2 = ConvertUtil.byteToAsccIIString(ConvertUtil.hexToByte(password2));
        		byte[]  password22 = SMSecurityUtil.sm2Decrypt(SM2.getProperties("r"), password2);
        		password2 = new String(password22);
			} catch (Exception e) {
				logger.error("密码解密失败",e);
				// A decryption failure for the confirmation uses code 8, while the old and new
				// passwords use code 6.
				throw new CommonException(8, "密码解密失败，请联系管理员");
			}
        }
        
        // All the checks below depend on a login id; without one the request fails with code 1,
        // the same code used for an empty old password.
        if(StringHelper.isNotEmpty(login_id)) {
        	if(StringHelper.isEmpty(password)) {
        		throw new CommonException(1, "原密码不能为空！");
        	}
        	if(StringHelper.isEmpty(password1) || StringHelper.isEmpty(password2)) {
        		throw new CommonException(2, "密码不能为空！");
        	}

        	// The comparison happens after decryption, so an encrypted copy and a plain copy of
        	// the same text count as equal.
        	if(!password1.equals(password2)) {
        		throw new CommonException(3, "密码不一样！") ;
        	}
        	DataRow userData = userService.getUserById(login_id, merchant_no);
        	String dbpassword = userData.getString("password") ;
        	String random_no = userData.getString("random_no") ;
        	// The stored hash decides the scheme: a "sm3:" prefix means SM3 of password plus salt
        	// with that prefix added, otherwise a 32-character MD5 of password plus salt; e.g.
        	// password "p" with salt "a1b2c3" hashes "pa1b2c3".
        	if(dbpassword.startsWith("sm3:")){
        	    password = "sm3:"+SMSecurityUtil.sm3((password + random_no).getBytes());
        	}else{
        	    password = SecurityHelper.getMD5of32Str(password+random_no);
        	}
        	// From here on, password holds the hash of the old password, not the plain text.
        	if (!dbpassword.equals(password)) {
        		throw new CommonException(4, "您输入的旧密码不正确！");
        	}
        	//默认取最近的三次密码判断
        	boolean isPass=false;
        	List pwdLogList = userService.queryPassLog(login_id);
        	// A missing or zero setting falls back to 3; with a setting of 5, only the first five
        	// log rows are checked.
        	int num= SysParameter.getInt("user_login.userUpdatepasswordsMaxNum", 0);
        	if(num==0){
        		num=3;
        	}
    		// The order of the list from queryPassLog decides which entries count as most recent;
    		// the loop stops at num rows or at the first match.
    		for(int i=0;i<pwdLogList.size();i++){
    			if(i>=num){
    				break;
    			}
    			DataRow passlog =(DataRow)pwdLogList.get(i);
    			//基于SM3是单向加密，故需要转化成加密进行比对
    			String jmpass="sm3:"+SMSecurityUtil.sm3((password1 + passlog.getString("random_no")).getBytes());
    			if(passlog.getString("password").equals(jmpass)){
    				isPass=true;
    				break;
    			}
    		}
    		if(isPass){
                // The message includes num, e.g. "最近3次" with the default.
                throw new CommonException(9, "新密码不能和最近"+num+"次使用的密码相同！");
            }
        	
        	// A fresh salt is made for each change and stored with the new hash as random_no.
        	String random = RandomHelper.getRandomStr(6);
        	
        	password1 = "sm3:"+SMSecurityUtil.sm3((password1 + random).getBytes());
        	
        	DataRow data=new DataRow();
        	data.set("user_id",userData.getString("user_id"));
        	data.set("login_id",login_id);
        	data.set("password",password1);
        	data.set("random_no",random);
        	data.set("type", "2");	//type:1为多次输错密码登录时重置密码，type2为用户自行修改密码
			// The client address taken from the request is saved with the change.
			data.set("source_ip", IPHelper.getIpAddr(getParamModel().getRequest()));
        	int resultNo = userService.updateBaseUser(data) ;
        	// Success means updateBaseUser returned 0; any other value is treated as failure with
        	// code 5.
        	if(resultNo == 0) {
        		result.setErr_no(0);
        		result.setErr_info("用户密码修改成功！");
        	} else {
        		throw new CommonException(5, "用户密码修改失败！");
        	}
        } else {
        	throw new CommonException(1, "登录账号不能为空！");
        }
		return result;
	}

}
