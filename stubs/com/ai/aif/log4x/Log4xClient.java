/*
 * 替身(stand-in)：调用链跟踪客户端log4x，保存当前线程的跟踪上下文与当前跟踪，
 * finishTrace把结束的跟踪写入日志。只含本模块调用的成员。
 */
package com.ai.aif.log4x;

import com.ai.aif.log4x.message.format.Trace;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Log4xClient {

    private static final transient Log LOGGER = LogFactory.getLog(Log4xClient.class);

    private static final Log4xClient INSTANCE = new Log4xClient();

    private final ThreadLocal<String> traceContext = new ThreadLocal<String>();

    private final ThreadLocal<Trace> trace = new ThreadLocal<Trace>();

    private volatile Trace lastFinishedTrace;

    public static Log4xClient getInstance() {
        return INSTANCE;
    }

    public void _saveTraceContext(String context) {
        traceContext.set(context);
    }

    public String getTraceContext() {
        return traceContext.get();
    }

    /** 当前线程的跟踪，没有时新建一个 */
    public Trace getTrace() {
        if (trace.get() == null) {
            trace.set(new Trace());
        }
        return trace.get();
    }

    public void startTrace(Trace t) {
        LOGGER.debug("开始跟踪:" + t);
    }

    public void _saveTrace(Trace t) {
        trace.set(t);
    }

    public void finishTrace(boolean isSuccess) {
        Trace finished = getTrace();
        trace.remove();
        lastFinishedTrace = finished;
        LOGGER.info("跟踪结束(成功:" + isSuccess + "):" + finished);
    }

    public Trace getLastFinishedTrace() {
        return lastFinishedTrace;
    }
}
