/*
 * Starts DictXMLexportManage.backupDicts on a new background thread and returns success straight
 * away, so the reply says only that the backup has begun, not whether it finished or failed.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.util.DictXMLexportManage;

/**
 * 备份数据字典（在后台线程中执行）
 */
public class BackupDictAction extends EventBaseAction{

	@Override
	public Result execute() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				DictXMLexportManage.backupDicts();
			}
		}).start();
		Result  result = new Result();
		result.setErr_no(0);
		result.setErr_info("正在备份中，请稍候查看");
		return result;
	}

}
