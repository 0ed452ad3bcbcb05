/*
 * Takes the request id from the "uuid" system parameter, hands the context to FutureManager, and
 * returns the response map with the uuid written back. A CsfException is turned into an exception
 * response map.
 */
package com.ai.aif.csf.executor.request.handle;

import com.ai.aif.csf.api.server.request.executor.IRequestExecutor;
import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionResponse;
import com.ai.aif.csf.common.utils.StringUtils;
import com.ai.aif.csf.executor.request.worker.FutureManager;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 类UniformRequestExecutor.java的实现描述：统一请求接口
 */
public class UniformRequestExecutor implements IRequestExecutor {
    
    /** 日志. */
    private static transient Log LOGGER = LogFactory.getLog(UniformRequestExecutor.class);
   
    /**
     * 创建一个新的实例 UniformRequestExecutor.
     */
    public UniformRequestExecutor() {
        super();
    }

    public Map execute(UniformContext context) {
        String uuid = (String)context.getSystemParams().get("uuid");
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.error("请求中没有标识，非csf客户端接入。");
        }
        // A missing uuid is only logged; the request still proceeds, with an empty string as its
        // id.
        context.setRequestId((uuid == null) ? "" : uuid);
        Map resp = null;
        try {
            resp = FutureManager.getInstance().addRequest(context);
        }
        catch (CsfException e) {
            resp = ExceptionResponse.constructExceptionResponse(e, context.getServiceCode(), context.getRequestId());
            LOGGER.error("输入输出线程抛出异常:" + resp);
            return resp;
        }
        finally {
            // The finally block also runs after the catch has built its return value, so the
            // exception response carries the uuid too.
            resp.put("uuid", context.getRequestId());
        }
        return resp;
    }

}
