/*
 * Sends the event to a remote function number through the gateway Client after adding the caller's
 * platform identity and data-rights values to the business parameters, then returns the Client's
 * Result as is.
 */
package com.jalvirex.workplat.event.handler.impl;

import com.jalvirex.base.util.StringHelper;
import com.jalvirex.gateway.v2.client.Client;
import com.jalvirex.gateway.v2.result.Result;
import com.jalvirex.workplat.event.handler.EventBaseHandler;
import com.jalvirex.workplat.event.model.BusExecModel;
import com.jalvirex.workplat.system.PlatDataRights;
import com.jalvirex.workplat.system.SysLibrary;

/**
 * 通过Bus技术访问的类型
 * 0 ：BUS方式访问，通过统一的客户端程序调用指定功能号
 */

public class BusHandler extends EventBaseHandler {

    /**
     * 通过Bus技术mode访问
     *
     * @return Result 通过Bus接口，获取到的Result对象
     */
    @Override
    public Result handler() {
        // The cast expects type 0 events to carry a BusExecModel, so any other model type fails
        // here with ClassCastException.
        BusExecModel busExecModel = (BusExecModel) this.getExecModel();
        if (busExecModel == null) {
            throw new RuntimeException("未定义事件对象");
        }
        String busKey = busExecModel.getBusKey();
        int funcNo = busExecModel.getFuncNo();
        // A function number of 0 is treated as missing.
        if (funcNo == 0) {
            throw new RuntimeException("调用BUS接口的功能号不能为空");
        }
        Client client;
        // An empty busKey falls back to the no-argument Client.
        if (StringHelper.isNotEmpty(busKey)) {
            client = new Client(busKey);
        } else {
            client = new Client();
        }
        // 增加平台参数
        getParamMap().put("plat_login_id", SysLibrary.getLoginId());
        getParamMap().put("plat_user_id", SysLibrary.getUserId());
        getParamMap().put("plat_login_name", SysLibrary.getLoginName());
        getParamMap().put("plat_orgno", SysLibrary.getOrgno());
        getParamMap().put("branch_data", PlatDataRights.getBranchDataRights());
        getParamMap().put("module_data", PlatDataRights.getModuleDataRights());
        getParamMap().put("plat_merchant_no", SysLibrary.getMerchantNo());
        Result result = client.getResult(funcNo, getParamMap());
        return result;
    }

}
