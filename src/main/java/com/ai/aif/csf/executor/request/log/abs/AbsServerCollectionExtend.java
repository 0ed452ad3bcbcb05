/*
 * Drives Log4x tracing for a server-side service call through the shared Log4xClient singleton.
 * tansSubTrace stores the caller's trace context taken from the "log" system parameter.
 * startCollect turns the current trace into a sub-trace of that context, tags it with server call
 * data and the service's center code, starts and saves it, then calls the subclass's collectLog.
 * finishCollect attaches the return code, message and exception and closes the trace with the
 * success flag, so the three calls are meant to run in that order.
 */
package com.ai.aif.csf.executor.request.log.abs;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.aif.log4x.Log4xClient;
import com.ai.aif.log4x.message.format.Trace;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbsServerCollectionExtend implements IServerCollectionExtend {
    private final static transient Log LOGGER = LogFactory.getLog(AbsServerCollectionExtend.class);

    public AbsServerCollectionExtend() {

    }

    @Override
    public void tansSubTrace(UniformContext requestContext, Map sysParams) throws CsfException {
        String logContext = (String) sysParams.get("log");
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("log4xContext:" + logContext);
        }
        // The stored context is read back through getTraceContext when startCollect builds the
        // sub-trace.
        Log4xClient.getInstance()._saveTraceContext(logContext);
    }

    @Override
    public void startCollect(UniformContext requestContext, Map sysParams)
            throws CsfException {
        String serviceCode = requestContext.getServiceCode();
        // The service's base info is needed only for the center code recorded under bizCenter.
        IBOCsfSrvServiceInfoValue base = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);

        Trace trace = Log4xClient.getInstance().getTrace();
        trace.transToSubTrace(Log4xClient.getInstance().getTraceContext());
        trace.setCallType("Csf Server");
        trace.setProbeType("SRV");
        trace.addData("bizCenter", base.getCenterCode());
        trace.setCrossService(true);
        trace.setServiceName(requestContext.getServiceCode());

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CurrentTrace:" + trace);
            LOGGER.debug("CurrentTraceCallType:" + trace.getCallType());
        }
        Log4xClient.getInstance().startTrace(trace);
        Log4xClient.getInstance()._saveTrace(trace);

        // collectLog runs after the trace has been started and saved.
        collectLog();
    }

    /**
     * 收集具体日志信息，由具体版本实现
     */
    @Override
    public abstract void collectLog();

    /**
     * 完成日志收集
     * 
     * @param isSuccess
     * @param returnCode
     * @param returnMsg
     * @param t
     */
    @Override
    public void finishCollect(boolean isSuccess, String returnCode, String returnMsg, Throwable t) {
        Trace currentTrace = Log4xClient.getInstance().getTrace();
        currentTrace.addData("retCode", returnCode);
        currentTrace.addData("retMsg", returnMsg);
        currentTrace.addException(t);
        Log4xClient.getInstance().finishTrace(isSuccess);
    }
}
