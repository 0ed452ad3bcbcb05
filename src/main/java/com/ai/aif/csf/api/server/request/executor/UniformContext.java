/*
 * Mutable carrier for one request. The sender fills the service code and the system and business
 * parameter maps. The same object then holds the call target, arguments, flags and response while
 * it passes through the executor and the filters. Fields are plain and unsynchronized, so a
 * context should serve one request at a time.
 */
package com.ai.aif.csf.api.server.request.executor;

import com.ai.aif.csf.common.category.Category;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 一次服务请求的上下文：请求参数、调用目标以及调用结果
 */
public class UniformContext {

    private String serviceCode;

    private String requestId;

    /**
     * Map whose keys serve as the authorization condition keys of Category.AuthType, such as ip
     * and operator.
     */
    private Map systemParams;

    private Map businessParams;

    private Object response;

    /**
     * Which of LOCAL, HTTP or EJB the called side uses.
     */
    private Category.ProtocolType calleeProtocol;

    /**
     * Object on which method is invoked.
     */
    private Object implInstance;

    private Method method;

    /**
     * Argument objects passed to method.
     */
    private List<Object> inParamInstances;

    /**
     * Flag named as it stands; it is false unless set.
     */
    private boolean neadReturn;

    private boolean developPattern;

    /**
     * Starts at -1L, so a caller that never sets it leaves -1.
     */
    private long timeoutByApi = -1L;

    private String threadLimitPattern;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map getSystemParams() {
        return systemParams;
    }

    public void setSystemParams(Map systemParams) {
        this.systemParams = systemParams;
    }

    public Map getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(Map businessParams) {
        this.businessParams = businessParams;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Category.ProtocolType getCalleeProtocol() {
        return calleeProtocol;
    }

    public void setCalleeProtocol(Category.ProtocolType calleeProtocol) {
        this.calleeProtocol = calleeProtocol;
    }

    public Object getImplInstance() {
        return implInstance;
    }

    public void setImplInstance(Object implInstance) {
        this.implInstance = implInstance;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public List<Object> getInParamInstances() {
        return inParamInstances;
    }

    public void setInParamInstances(List<Object> inParamInstances) {
        this.inParamInstances = inParamInstances;
    }

    public boolean isNeadReturn() {
        return neadReturn;
    }

    public void setNeadReturn(boolean neadReturn) {
        this.neadReturn = neadReturn;
    }

    public boolean isDevelopPattern() {
        return developPattern;
    }

    public void setDevelopPattern(boolean developPattern) {
        this.developPattern = developPattern;
    }

    public long getTimeoutByApi() {
        return timeoutByApi;
    }

    public void setTimeoutByApi(long timeoutByApi) {
        this.timeoutByApi = timeoutByApi;
    }

    public String getThreadLimitPattern() {
        return threadLimitPattern;
    }

    public void setThreadLimitPattern(String threadLimitPattern) {
        this.threadLimitPattern = threadLimitPattern;
    }

    /**
     * Prints both maps through their own toString; a field that was never set shows as null.
     */
    public String requestString() {
        return "请求[" + requestId + "]服务:" + serviceCode + ",系统参数:" + systemParams + ",业务参数:" + businessParams;
    }

    /**
     * Same prefix as requestString, but with the response instead of the parameters.
     */
    public String responseString() {
        return "请求[" + requestId + "]服务:" + serviceCode + "返回:" + response;
    }

    /**
     * Logging a context therefore shows the request, never the response.
     */
    @Override
    public String toString() {
        return requestString();
    }
}
