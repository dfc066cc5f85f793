/*
 * Starts a background backup of all modules and immediately returns a message naming the
 * date-stamped folder to check. Error code 0 means only that the thread was started.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.util.DateHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.ModuleXMLBackManage;
import com.jalvirex.workplat.util.ModuleXMLExportManage;

import java.util.Date;

public class BackupModuleAction extends EventBaseAction {

	@Override
	public Result execute() {
		// The export runs first, then backupModules with "1" and then with "0", all on one new
		// thread, so the request returns without waiting.
		new Thread(new Runnable(){
			@Override
			public void run() {
				ModuleXMLExportManage.backupModules();
				ModuleXMLBackManage.backupModules("1");
				ModuleXMLBackManage.backupModules("0");
			}
		}).start();
		String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
		String backupDir = SysLibrary.getRootPathFileAddr() + "/WEB-INF/plat_files/backup_file/" + "module/" + currDate + "/";
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("正在备份中，请稍候前往"+backupDir+"目录查看导出结果");
		return result;
	}
}
