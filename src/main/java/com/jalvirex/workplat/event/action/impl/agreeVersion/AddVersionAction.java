/*
 * Adds a new version of an agreement. It rejects a blank agreement id or version, looks the pair
 * up through AgreeVersionService and refuses a duplicate, then fingerprints the content and
 * inserts one row of version fields plus audit columns. A service result above zero is success;
 * anything else throws code 4.
 */
package com.jalvirex.workplat.event.action.impl.agreeVersion;

import com.jalvirex.base.config.Configuration;
import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.jdbc.DataRow;
import com.jalvirex.base.security.SMSecurityUtil;
import com.jalvirex.base.util.DateHelper;
import com.jalvirex.base.util.SpringHelper;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.base.util.security.SecurityHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.service.AgreeVersionService;
import com.jalvirex.workplat.system.SysLibrary;

import java.util.Date;

public class AddVersionAction  extends EventBaseAction {
    @Override
    public Result execute() {
        Result result = new Result();
        String agree_id = this.getStrParameter("agree_id");
        String agree_version = this.getStrParameter("agree_version");
        String agree_brief = this.getStrParameter("agree_brief");
        String is_url = this.getStrParameter("is_url");
        String agree_content = this.getStrParameter("agree_content");
        String doc_url=getStrParameter("doc_url");
        String agree_status=getStrParameter("agree_status");
        if (StringHelper.isEmpty(agree_id)) {
            throw new CommonException(1,"协议编号不能为空！");
        }
        if (StringHelper.isEmpty(agree_version)) {
            throw new CommonException(2,"协议版本不能为空！");
        }

        AgreeVersionService agreeVersionService = (AgreeVersionService) SpringHelper.getBean("AgreeVersionService");
        // 首先判断该版本是否已经在库里面存在
        DataRow dataRow = agreeVersionService.queryAgreeVersion(agree_id,agree_version);

        // A non-null row means this id and version pair is already stored, so the same version
        // cannot be added twice through this path.
        if(!(dataRow==null)){
            throw new CommonException(3,"该协议版本已存在，不可重复添加！");
        }
        // system.ismd5orsm chooses the digest stored in agree_md5: the value "1" gives SM3 over
        // the content bytes, and any other value, including the default "0", gives a 32-character
        // MD5 string.
        String ismd5orsm = Configuration.getString("system.ismd5orsm", "0");
        String agree_md5 = "";
        if (ismd5orsm.equals("1")) {
            agree_md5 = SMSecurityUtil.sm3(agree_content.getBytes());
        } else {
            agree_md5 = SecurityHelper.getMD5of32Str(agree_content);
        }
        DataRow data = new DataRow();
        data.set("agree_id", agree_id);
        data.set("agree_version", agree_version);
        data.set("agree_status", agree_status);
        data.set("agree_brief", agree_brief);
        data.set("agree_content", agree_content);
        data.set("agree_md5",agree_md5);
        data.set("doc_url", doc_url);
        data.set("is_url", is_url);
        // New versions start as not deleted, and the current login is recorded as both creator and
        // modifier.
        data.set("is_delete", "0" );
        data.set("create_by", SysLibrary.getLoginId() );
        data.set("create_date",  DateHelper.formatDate(new Date()) );
        data.set("modified_by", SysLibrary.getLoginId() );
        data.set("modified_date", DateHelper.formatDate(new Date()) );
        // orderline takes the epoch milliseconds at insert time, so a version added later gets a
        // larger value.
        data.set("orderline", System.currentTimeMillis());
        int num = agreeVersionService.addAgreeVersion( data );

        if( num > 0 ){
            result.setErr_no(0);
            result.setErr_info("添加版本成功！");
        }else{
            throw new CommonException(4,"添加版本失败！");
        }

        return result;
    }
}
