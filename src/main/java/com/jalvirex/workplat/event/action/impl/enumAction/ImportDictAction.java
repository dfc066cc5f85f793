/*
 * Starts a dictionary import and returns at once. Once dict_url and dict_type are present, it
 * hands them and dict_sort to a background thread that imports each "|"-separated file path
 * through DictXMLImportManage. The response only says the import is in progress, and import
 * failures appear only in the log.
 */
package com.jalvirex.workplat.event.action.impl.enumAction;

import com.jalvirex.base.exception.CommonException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.action.EventBaseAction;
import com.jalvirex.workplat.util.DictXMLImportManage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字典导入，在后台线程中逐个导入以|分隔的字典文件
 *
 */
public class ImportDictAction extends EventBaseAction {

	private static Logger logger = LoggerFactory
			.getLogger(ImportDictAction.class);

	@Override
	public Result execute() {

		String dict_type = this.getStrParameter("dict_type");
		String dict_sort = this.getStrParameter("dict_sort");
		String dict_url = this.getStrParameter("dict_url");

		Result result = new Result();
		if (StringHelper.isEmpty(dict_url) || StringHelper.isEmpty(dict_type)) {
			throw new CommonException(1, "导入失败");
		}

		new ImportDictThread(dict_type, dict_sort, dict_url).start();
		result.setErr_no(0);
		result.setErr_info("正在导入中，请稍候...");
		return result;

	}

	class ImportDictThread extends Thread {
		String dict_type;
		String dict_sort;
		String uploadFilePath;

		public ImportDictThread(String dict_type, String dict_sort,
				String uploadFilePath) {
			this.dict_type = dict_type;
			this.dict_sort = dict_sort;
			this.uploadFilePath = uploadFilePath;
		}

		@Override
		public void run() {
			if (StringHelper.isEmpty(uploadFilePath)) {
				logger.error("要导入的文件地址为空");
				return;
			}
			String[] temp = StringHelper.split(uploadFilePath, "|");
			for (int i = 0; i < temp.length; i++) {
				// Each file is imported in its own try block, so a failure on one path is logged
				// and the remaining paths still run; for example, "a.xml|b.xml" gives two imports.
				try {
					DictXMLImportManage.importDict(dict_type, dict_sort,
							temp[i]);
				} catch (Exception ex) {
					logger.error("", ex);
				}
			}
		}
	}

}
