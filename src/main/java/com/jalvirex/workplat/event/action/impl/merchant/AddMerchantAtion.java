/*
 * Creates a merchant from request fields. It requires a name and a number, fills in missing sign
 * and encryption keys, and generates a new merchant id. It then builds two rows that share that
 * id, the number, the operator and one timestamp: one holds the descriptive record and the other
 * holds the key data. Both go to the merchant service, whose integer return decides the outcome: 1
 * means the number already exists, 0 means success, and anything else is a failure.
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
 *  添加商户详情
 * @package: com.jalvirex.workplat.event.action.impl.merchant
 */
public class AddMerchantAtion extends EventBaseAction {

	@Override
	public Result execute() {
		Result result = new Result();
		String merchant_no = this.getStrParameter("merchant_no");
		String merchant_name = this.getStrParameter("merchant_name");
		String status = this.getStrParameter("status");
		String register_date = this.getStrParameter("register_date");
		String expiry_date = this.getStrParameter("expiry_date");
		String description = this.getStrParameter("description");
		String sign_key = this.getStrParameter("sign_key");
		String encrypt_key = this.getStrParameter("encrypt_key");
		if(StringHelper.isEmpty(merchant_name)){
			throw new CommonException(1, "商户名称不能为空");
		}
		if(StringHelper.isEmpty(merchant_no)){
			throw new CommonException(2, "商户编号不能为空！");
		}
		// A blank key is replaced with a fresh UUID string, so the key row never carries an empty
		// sign_key or encrypt_key.
		if(StringHelper.isEmpty(sign_key)){
			sign_key = StringHelper.getUUID();
		}
		if(StringHelper.isEmpty(encrypt_key)){
			encrypt_key = StringHelper.getUUID();
		}
		// The number is lower-cased after the empty check, so the stored value and the duplicate
		// message both use that form; for example, ABC01 is sent to the service as abc01.
		merchant_no = merchant_no.toLowerCase();
		
		//操作人信息
		String login_id = SysLibrary.getLoginId();
		
		//添加商户时间
		String now = DateHelper.formatDate(new Date());
		
		//建立所需参数
		DataRow dataRow = new DataRow();
		// This second row keeps the key material apart from the descriptive fields in dataRow, and
		// the shared merchant_id links the two.
		DataRow data = new DataRow();
		
		// A new id is generated on every call, and the same value is placed in both rows.
		String merchant_id = StringHelper.getUUID();
		
		dataRow.set("merchant_id", merchant_id);
		dataRow.set("merchant_no", merchant_no);
		dataRow.set("merchant_name", merchant_name);
		dataRow.set("status", status);
		dataRow.set("register_date", register_date);
		dataRow.set("expiry_date", expiry_date);
		dataRow.set("description", description);	
		dataRow.set("create_by", login_id);
		dataRow.set("create_date", now);
		dataRow.set("modified_by", login_id);
		dataRow.set("modified_date", now);
		
		//加签加密数据
		data.set("merchant_id", merchant_id);
		data.set("merchant_no", merchant_no);
		data.set("sign_key", sign_key);
		data.set("encrypt_key", encrypt_key);
		data.set("create_by", login_id);
		data.set("create_date", now);
		data.set("modified_by", login_id);
		data.set("modified_date", now);
		
		MerchantService service = (MerchantService) SpringHelper.getBean("MerchantService");
		int num = service.addMerchant(dataRow, data);
		// The 1 case is tested before 0 so that a duplicate number gets its own error code 3 and a
		// message naming the number.
		if(num == 1){
			throw new CommonException(3, "商户编号" + merchant_no + "已经存在！");
		}else if(num == 0){
			result.setErr_no(0);
			result.setErr_info("添加商户信息成功！");
		}else{
			throw new CommonException(4, "添加商户信息失败！");
		}
		return result;
	}

}
