/*
 * Serves as the default log-collection extension. Only tansSubTrace does work: it reads the "log"
 * string from the system parameters and passes it to Log4xClient to save as the trace context,
 * continuing the caller's chain. The start, collect and finish hooks are empty.
 */
package com.ai.aif.csf.executor.request.log;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.log.abs.IServerCollectionExtend;
import com.ai.aif.log4x.Log4xClient;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultServerCollectionExtend implements IServerCollectionExtend {

    private static final transient Log LOGGER = LogFactory.getLog(DefaultServerCollectionExtend.class);
    
    @Override
    public void startCollect(UniformContext requestContext, Map sysParams) throws CsfException {

    }

    @Override
    public void tansSubTrace(UniformContext requestContext, Map sysParams) throws CsfException {
        // 取出系统参数中的log4x上下文并保存，延续调用链上下文
        String logContext = (String) sysParams.get("log");
        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug("log4xContext:" + logContext);
        }
        // The value is passed on unchanged, which includes null when sysParams has no "log" entry.
        Log4xClient.getInstance()._saveTraceContext(logContext);
    }

    @Override
    public void collectLog() {

    }

    @Override
    public void finishCollect(boolean isSuccess, String returnCode, String returnMsg, Throwable t) {

    }

}
