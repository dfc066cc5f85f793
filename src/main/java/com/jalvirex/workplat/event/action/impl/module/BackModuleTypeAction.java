/*
 * Starts a background backup of one module type, chosen by id, and replies at once with the folder
 * where the results should appear. The reply does not wait for the backup or report how it went.
 */
package com.jalvirex.workplat.event.action.impl.module;

import com.jalvirex.base.util.DateHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.system.SysLibrary;
import com.jalvirex.workplat.util.ModuleXMLBackManage;
import com.jalvirex.workplat.util.ModuleXMLExportManage;

import java.util.Date;

public class BackModuleTypeAction extends EventBaseAction {

	@Override
	public Result execute() {
		final String id = getStrParameter("id");
		// The three calls run in sequence on one new thread: first the export, then
		// backModulesType with "1", then with "0". id is final so the anonymous Runnable can
		// capture it.
		new Thread(new Runnable(){
			@Override
			public void run() {
				ModuleXMLExportManage.backModulesType(id);
				ModuleXMLBackManage.backModulesType(id,"1");
				ModuleXMLBackManage.backModulesType(id,"0");
				
			}
		}).start();
		// The reported folder is built from the current date in yyyyMMdd form, under
		// backup_file/module in the web root.
		String currDate = DateHelper.formatDate(new Date(), "yyyyMMdd");
		String backupDir = SysLibrary.getRootPathFileAddr() + "/WEB-INF/plat_files/backup_file/" + "module/" + currDate + "/";
		Result result = new Result();
		result.setErr_no(0);
		result.setErr_info("正在备份中，请稍候前往"+backupDir+"目录查看导出结果");
		return result;
	}
}
