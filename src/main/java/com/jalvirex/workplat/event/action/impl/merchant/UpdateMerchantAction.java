/*
 * Updates a merchant from the same request fields the add action reads. It requires only a name,
 * fills blank keys with new UUIDs, and builds a record row and a key row, both stamped with the
 * operator and the current time. The two rows go to the merchant service together. A service
 * return of 0 is reported as success, and any other value raises error code 2.
 */
package com.jalvirex.workplat.event.action.impl.merchant;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.MerchantService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

/**
 * 更新商户信息
 * @package: com.jalvirex.workplat.event.action.impl.merchant
 */
public class UpdateMerchantAction extends EventBaseAction {

	@Override
	public Result execute() {
		
		Result result = new Result();
		
		String merchant_id = this.getStrParameter("merchant_id");
		String merchant_no = this.getStrParameter("merchant_no");
		String merchant_name = this.getStrParameter("merchant_name");
		String status = this.getStrParameter("status");
		String register_date = this.getStrParameter("register_date");
		String expiry_date = this.getStrParameter("expiry_date");
		String description = this.getStrParameter("description");
		String sign_key = this.getStrParameter("sign_key");
		String encrypt_key = this.getStrParameter("encrypt_key");
		
		//操作人信息
		String login_id = SysLibrary.getLoginId();
		
		//修改商户时间
		String now = DateHelper.formatDate(new Date());
		
		// Only the name is validated here. merchant_id and merchant_no go into both rows exactly
		// as received, and the number is not lower-cased as it is when adding.
		if(StringHelper.isEmpty(merchant_name)){
			throw new CommonException(1, "商户名称不能为空");
		}
		// A blank key is replaced with a new UUID, so the key row sent to the service always holds
		// a key. When none was submitted, that key is a newly generated one.
		if(StringHelper.isEmpty(sign_key)){
			sign_key = StringHelper.getUUID();
		}
		if(StringHelper.isEmpty(encrypt_key)){
			encrypt_key = StringHelper.getUUID();
		}
		
		DataRow dataRow = new DataRow();
		DataRow data = new DataRow();
		
		dataRow.set("merchant_id", merchant_id);
		dataRow.set("merchant_no", merchant_no);
		dataRow.set("merchant_name", merchant_name);
		dataRow.set("status", status);
		dataRow.set("register_date", register_date);
		dataRow.set("expiry_date", expiry_date);
		dataRow.set("description", description);	
		// Only the modified fields are stamped; neither row carries create_by or create_date.
		dataRow.set("modified_by", login_id);
		dataRow.set("modified_date", now);
		
		data.set("merchant_id", merchant_id);
		data.set("merchant_no", merchant_no);
		data.set("sign_key", sign_key);
		data.set("encrypt_key", encrypt_key);
		data.set("modified_by", login_id);
		data.set("modified_date", now);
		
		MerchantService service = (MerchantService) SpringHelper.getBean("MerchantService");
		int num = service.updateMerchant(dataRow,data);
		
		if(num == 0){
			result.setErr_no(0);
			result.setErr_info("修改商户信息成功！");
		}else{
			throw new CommonException(2, "修改商户信息失败！");
		}
		return result;
	}
	
}
