/*
 * 替身(stand-in)：调用链跟踪客户端log4x的跟踪记录，只含本模块调用的成员。
 */
package com.ai.aif.log4x.message.format;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private String parentContext;

    private String callType;

    private String probeType;

    private String serviceName;

    private boolean crossService;

    private Throwable exception;

    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    /** 以调用方传来的跟踪上下文作为父链路 */
    public void transToSubTrace(String context) {
        this.parentContext = context;
    }

    public String getParentContext() {
        return parentContext;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setProbeType(String probeType) {
        this.probeType = probeType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCrossService(boolean crossService) {
        this.crossService = crossService;
    }

    public void addData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void addException(Throwable t) {
        this.exception = t;
    }

    @Override
    public String toString() {
        return "Trace[parent=" + parentContext + ",callType=" + callType + ",probeType=" + probeType + ",service="
                + serviceName + ",cross=" + crossService + ",data=" + data + ",exception=" + exception + "]";
    }
}
