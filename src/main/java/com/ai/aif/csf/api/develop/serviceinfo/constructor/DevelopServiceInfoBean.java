/*
 * Serializable holder for a call target: interface class name, method name, parameter types and
 * keys, a return flag and process-service settings. The setters store the given arrays themselves,
 * so later changes to those arrays show through the getters.
 */
package com.ai.aif.csf.api.develop.serviceinfo.constructor;

import java.io.Serializable;

/**
 * 开发模式下调用端通过系统参数developInfo携带的服务调用信息
 */
public class DevelopServiceInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String interfaceClassName;

    private String methodName;

    /**
     * Class objects are serializable, so this array travels with the bean.
     */
    private Class[] paramTypes;

    private String[] paramKeys;

    /**
     * Defaults to false when the sender never sets it.
     */
    private boolean needReturn;

    /**
     * Defaults to false, so a bean is treated as a plain service unless this is set.
     */
    private boolean processService;

    private String processTemplateTag;

    public String getInterfaceClassName() {
        return interfaceClassName;
    }

    public void setInterfaceClassName(String interfaceClassName) {
        this.interfaceClassName = interfaceClassName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Class[] getParamTypes() {
        return paramTypes;
    }

    public void setParamTypes(Class[] paramTypes) {
        this.paramTypes = paramTypes;
    }

    public String[] getParamKeys() {
        return paramKeys;
    }

    public void setParamKeys(String[] paramKeys) {
        this.paramKeys = paramKeys;
    }

    public boolean isNeedReturn() {
        return needReturn;
    }

    public void setNeedReturn(boolean needReturn) {
        this.needReturn = needReturn;
    }

    public boolean isProcessService() {
        return processService;
    }

    public void setProcessService(boolean processService) {
        this.processService = processService;
    }

    public String getProcessTemplateTag() {
        return processTemplateTag;
    }

    public void setProcessTemplateTag(String processTemplateTag) {
        this.processTemplateTag = processTemplateTag;
    }

    /**
     * Renders as interface.method; an unset field appears as null, for example "null.greet".
     */
    @Override
    public String toString() {
        return interfaceClassName + "." + methodName;
    }
}
