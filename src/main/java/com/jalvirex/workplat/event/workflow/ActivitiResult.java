/*
 * Carries the outcome of starting a workflow process. Setters return this so calls can chain. The
 * two factories build either a success with error number "0" or a failure whose code is the given
 * number negated and stored as text.
 */
package com.jalvirex.workplat.event.workflow;

/**
 * 工作流启动后的返回信息
 * errorNo 具体错误号
 * businessKey 业务key
 * pid 任务id
 * errorInfo 错误信息描述
 */
public class ActivitiResult {
    private String errorNo;
    private String businessKey;
    private String pid;
    private String errorInfo;

    public String getErrorNo() {
        return errorNo;
    }

    public ActivitiResult setErrorNo(String errorNo) {
        this.errorNo = errorNo;
        return this;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public ActivitiResult setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public ActivitiResult setPid(String pid) {
        this.pid = pid;
        return this;
    }


    public String getErrorInfo() {
        return errorInfo;
    }

    public ActivitiResult setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }

    public static ActivitiResult makeSuccess(){
        // Success leaves businessKey, pid and errorInfo null for the caller to fill through the
        // chained setters.
        ActivitiResult result = new ActivitiResult().setErrorNo("0");
        return result;
    }

    public static ActivitiResult makeException(int errorNo, String errorInfo) {
        ActivitiResult result = new ActivitiResult();
        // Negation turns a positive code negative, e.g. 5 becomes "-5", while -5 becomes "5".
        result.setErrorNo(String.valueOf(errorNo * -1));
        result.setErrorInfo(errorInfo);
        return result;
    }
}
