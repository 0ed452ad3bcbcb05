/*
 * Keeps a per-thread boolean that starts as true for every thread and keeps whatever
 * setFirstAccess stores for as long as that thread lives.
 */
package com.ai.aif.csf.executor.request.handle;

/**
 * 服务提供者是否在第一次访问标识
 */
public class RequestFirstAccessThreadLocal {

    private static ThreadLocal<Boolean> isFirstAccess = new ThreadLocal<Boolean>() {

        @Override
        protected Boolean initialValue() {

            return true;
        }
    };
    
    public RequestFirstAccessThreadLocal() {
        super();
    }
    
    public static boolean isFirstAccess() {
        return isFirstAccess.get().booleanValue();
    }
    
    public static void setFirstAccess(boolean flag) {
        isFirstAccess.set(flag);
    }
    
}
