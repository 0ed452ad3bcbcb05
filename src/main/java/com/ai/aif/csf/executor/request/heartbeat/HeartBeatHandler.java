/*
 * Answers a heartbeat with a map whose resultCode is 0 and whose response is the string "true" or
 * "false", taken from FutureManager.isBusy.
 */
package com.ai.aif.csf.executor.request.heartbeat;

import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.worker.FutureManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 类HeartBeatHandler.java的实现描述：心跳处理
 */
public class HeartBeatHandler {
    
    private static transient Log LOGGER = LogFactory.getLog(HeartBeatHandler.class);
    
    /**
     * 创建一个新的实例 HeartBeatHandler.
     */
    private HeartBeatHandler() {
        super();
    }

    /**
     * 描述: 返回服务端是否繁忙，获取失败时按繁忙处理.
     *  
     * @return Map
     */
    public static Map handleHeartBeat(int nThread, int queueNum, ThreadPoolExecutor threadPool) {
        // Starts as "true", so a CsfException from FutureManager is reported as busy.
        String busy = "true";
        try {
            busy = FutureManager.getInstance().isBusy() ? "true" : "false"; 
        }
        catch (CsfException e) {
            LOGGER.error("心跳处理异常", e);
        }
        Map map = new HashMap();
        // resultCode is 0 even when the busy check failed; only the response value reflects the
        // failure.
        map.put("resultCode", Long.valueOf(0));
        map.put("response", busy);
        return map;
    }
}
