/*
 * Lazily creates one shared adapter that holds a single IServerCollectionExtend, chosen from the
 * log-collect-extend setting. When the setting is blank the default extension is used; otherwise
 * the configured class is loaded and instantiated. The four public methods forward directly to
 * that handler.
 */
package com.ai.aif.csf.executor.request.log;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.common.utils.StringUtils;
import com.ai.aif.csf.executor.request.log.abs.IServerCollectionExtend;

import java.util.Map;

/**
 * 类ServerCollectionAdapter.java的实现描述：日志收集扩展适配器
 */
public class ServerCollectionAdapter {
    
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully initialised
     * adapter.
     */
    private static volatile ServerCollectionAdapter INSTANCE = null;
    
    private static Object LOCKER = new Object();

    private IServerCollectionExtend handler = null;
    
    public static ServerCollectionAdapter getInstance() throws CsfException {
        if (INSTANCE == null) {
            synchronized (LOCKER) {
                if (INSTANCE == null) {
                    ServerCollectionAdapter t = new ServerCollectionAdapter();
                    // init runs before the instance is assigned, so INSTANCE never refers to an
                    // adapter with a null handler. If init throws, INSTANCE stays null and the
                    // next call tries again.
                    t.init();
                    INSTANCE = t;
                }
            }
        }
        return INSTANCE;
    }

    private ServerCollectionAdapter() {
    }
    
    private void init() throws CsfException {
        String extend = ServerConfig.getInstance().getLogCollectExtend();
        // Trimming first means a setting of only whitespace also selects
        // DefaultServerCollectionExtend.
        if (StringUtils.isEmpty(StringUtils.trim(extend))) {
            handler = new DefaultServerCollectionExtend();
            return;
        }
        // 加载类
        Class extendHandlerClass = null;
        try {
            extendHandlerClass = ClassTools.loadClass(extend);
        }
        catch (ClassNotFoundException e) {
            // Unlike filter loading, a bad extension class is not skipped: each failure below
            // propagates out of getInstance as a CsfException.
            throw new CsfException(CsfError.CLASS_NOT_FOUND, new Object[] {extend}, e);
        }
        // 判断是否实现专有接口
        if (!IServerCollectionExtend.class.isAssignableFrom(extendHandlerClass)) {
            throw new CsfException(CsfError.CLASS_NOT_IMPL_INTERFACE, new Object[] {extend, "IServerCollectionExtend"});
        }
        // 实例化
        try {
            handler = (IServerCollectionExtend)extendHandlerClass.newInstance();
        }
        catch (Exception e) {
            throw new CsfException(CsfError.CLASS_INSTANCE_ERROR, new Object[] {extend}, e);
        }
    }

    public void transSubTrace(UniformContext requestContext, Map sysParams) throws CsfException {
        handler.tansSubTrace(requestContext, sysParams);
    }
    
    public void startCollect(UniformContext requestContext, Map sysParams) throws CsfException {
        handler.startCollect(requestContext, sysParams);
    }

    public void collectLog() {
        handler.collectLog();
    }
    
    public void finishCollect(boolean isSuccess, String returnCode, String returnMsg, Throwable t) {
        handler.finishCollect(isSuccess, returnCode, returnMsg, t);
    }
}
