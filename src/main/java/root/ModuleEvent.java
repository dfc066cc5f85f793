/*
 * Handles a module event request. It checks that the module id, event number and catalog id are
 * present, then works out the version type from the "_version_type" parameter. It checks the
 * caller's rights for the module event, and adds an article-level rights check when the event
 * number contains "article_event_". Finally it stores the module id in the business parameters and
 * hands the request to EventExecute.eventHandler, returning that Result unchanged.
 */
package root;

import com.jalvirex.base.exception.BusinessException;
import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.EventExecute;
import com.jalvirex.workplat.util.RightsManage;
import com.jalvirex.workplat.web.action.SecurityPlatBaseFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 模块组件事件请求
 */
public class ModuleEvent extends SecurityPlatBaseFunction {
	private static Logger logger = LoggerFactory.getLogger(ModuleEvent.class);

	@Override
	public Result execute() {
		String versionId = getParamModel().getSysVersionId();
		String catalogId = getParamModel().getSysCatalogId();
		String eventNo = getParamModel().getSysEventNo();
		// 模块编号
		String moduleId = getParamModel().getModule_id();
		// The order of these checks decides which error code the caller sees: module id first,
		// then event number, then catalog id, each with its own code.
		if(StringHelper.isEmpty(moduleId)){
			throw new BusinessException(-920308);
		}
		if(StringHelper.isEmpty(eventNo)){
			throw new BusinessException(-920305);
		}
		if(StringHelper.isEmpty(catalogId)){
			throw new BusinessException(-920306);
		}
		//地址栏传入的模块类型,0为预发布,1为正式 ,默认为正式
		String moduleType = getParamModel().getSysParamater("_version_type");
		// 模块类型 0为预发布 1为正式
		int versionType = 1;
		// Only an explicit "0" selects pre-release; an empty value keeps 1, "1" or "2" also give
		// 1, and a non-numeric value makes Integer.parseInt throw before any rights check.
		if(StringHelper.isNotEmpty(moduleType) && Integer.parseInt(moduleType)==0){
			versionType = 0;
		}
		//权限判断,如果不拥有该权限抛出异常
		if(!RightsManage.isRights(getParamModel().getRequest(),
				moduleId, versionType, catalogId, eventNo)) {
			throw new BusinessException(-1001);
		}
		//如果为文章模块的增删除改事件,判断用户是否有改文章的编辑权限
		if(eventNo.indexOf("article_event_")>=0) {
			if(!RightsManage.isArilceRights(getParamModel().getRequest(),
					versionId, versionType, catalogId, eventNo, getParamModel())) {
				throw new BusinessException(-1001);
			}
		}
		// 模块编号
		getParamModel().getBusinessParameter().put("workflow_module_id", moduleId);
		// 调用业务处理
		Result result = EventExecute.eventHandler(versionType,
				catalogId, moduleId, eventNo, getParamModel());
		return result;
	}

}
