/*
 * Helpers for turning arbitrary throwables into CsfException and for sorting them.
 */
package com.ai.aif.csf.common.exception;

/**
 * 异常处理工具
 */
public class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * CsfException原样抛出，其它异常包装为CsfException后抛出
     */
    public static void throwCsfException(Throwable t) throws CsfException {
        if (t instanceof CsfException) {
            throw (CsfException) t;
        }
        throw new CsfException(CsfError.UNKNOWN_EXCEPTION, new Object[] {t}, t);
    }

    /**
     * 服务方法声明的受检异常(非RuntimeException、非Error)不需要包装为反射调用异常
     */
    public static boolean isNoWrapperException(Throwable t) {
        return t instanceof Exception && !(t instanceof RuntimeException);
    }
}
