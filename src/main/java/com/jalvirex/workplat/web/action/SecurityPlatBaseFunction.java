/*
 * Adds a before() check that runs ahead of every subclass execute(). It rejects requests whose
 * referer fails RefererUtil with -900. It then requires a login id in the session, failing with
 * -999, except for the public-key request described below.
 */
package com.jalvirex.workplat.web.action;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.util.SessionHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.workplat.util.RefererUtil;

import root.function.GetRsaPubKey;

/**
 * 加强安全控制的Function
 */
public abstract class SecurityPlatBaseFunction extends PlatBaseFunction {
	
	@Override
	public void before() {
		/**
		 * GetRsaPubKey的参数getRsaPubKey的值为getRsaPubKey时为获取登陆公钥的请求，此时不做登陆判断，其余请求都必须已登陆
		 */
		//过滤非法来源
		String referer = this.getParamModel().getRequest().getHeader("referer");
		if (!RefererUtil.isReferer(referer)) {
			throw new BusinessException(-900);
		}
		
		// A login is waived only when this is a GetRsaPubKey and its getRsaPubKey parameter equals
		// "getRsaPubKey". Every other case, including an empty business map, needs a session login
		// id.
		if(!this.getParamModel().getBusinessParameter().isEmpty()){
			if(this.getParamModel().getBusinessParameter().get("getRsaPubKey") == null || this.getParamModel().getBusinessParameter().get("getRsaPubKey").equals("")){
				String loginId = SessionHelper.getString("@session_base_login_id", this.getParamModel().getSession());
				
				if (StringHelper.isEmpty(loginId)) {
					throw new BusinessException(-999);
				}
			}else{
				if(!(this instanceof GetRsaPubKey) || !this.getParamModel().getBusinessParameter().get("getRsaPubKey").equals("getRsaPubKey")){
					String loginId = SessionHelper.getString("@session_base_login_id", this.getParamModel().getSession());
					if (StringHelper.isEmpty(loginId)) {
						throw new BusinessException(-999);
					}
				}
			}
		}else{
			String loginId = SessionHelper.getString("@session_base_login_id", this.getParamModel().getSession());
			if (StringHelper.isEmpty(loginId)) {
				throw new BusinessException(-999);
			}
		}
		// The parent hook runs only after both checks pass.
		super.before();
	}
	
}
