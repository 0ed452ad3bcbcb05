package com.ai.aif.csf.executor.request.log.abs;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfException;

import java.util.Map;

/**
 * Per-request lifecycle of server-side log collection: tansSubTrace, then startCollect, then
 * finishCollect. In the abstract base, collectLog is called from inside startCollect.
 */
public interface IServerCollectionExtend {

    /**
     * 保存调用方传入的日志跟踪上下文
     * 
     * @param requestContext
     * @param sysParams
     * @throws CsfException
     */
    void tansSubTrace(UniformContext requestContext, Map sysParams) throws CsfException;

    /**
     * 启动日志收集任务
     * 
     * @param requestContext
     * @param sysParams
     * @throws CsfException
     */
    void startCollect(UniformContext requestContext, Map sysParams)
            throws CsfException;

    /**
     * 收集具体日志信息，由具体版本实现
     */
    void collectLog();

    /**
     * 完成日志收集
     * 
     * @param isSuccess
     * @param returnCode
     * @param returnMsg
     * @param t
     */
    void finishCollect(boolean isSuccess, String returnCode, String returnMsg, Throwable t);

}
