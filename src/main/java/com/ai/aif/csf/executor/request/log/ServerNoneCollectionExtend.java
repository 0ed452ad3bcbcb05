/*
 * Makes collectLog, startCollect and finishCollect no-ops. tansSubTrace is not overridden here, so
 * it keeps the behaviour inherited from AbsServerCollectionExtend.
 */
package com.ai.aif.csf.executor.request.log;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.executor.request.log.abs.AbsServerCollectionExtend;

import java.util.Map;

/**
 * 类ServerNoneCollectionExtend.java的实现描述：日志扩展，表示不做任何处理
 */
public class ServerNoneCollectionExtend extends AbsServerCollectionExtend {

	@Override
    public void collectLog() {
        // 不处理
    }

    @Override
    public void startCollect(UniformContext requestContext, Map sysParams) {
        // 不处理
    }

    @Override
    public void finishCollect(boolean isSuccess, String returnCode, String returnMsg, Throwable t) {
        // 不处理
    }
    
}
