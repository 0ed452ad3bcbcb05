/*
 * Builds the error reply map sent back instead of a service result.
 */
package com.ai.aif.csf.common.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造错误应答
 */
public class ExceptionResponse {

    private ExceptionResponse() {
    }

    /**
     * resultCode is the Long -1. A CsfException supplies its code and its formatted message
     * without the bracketed code. Any other throwable gets CSF-0000 and its toString, and a null t
     * gives the message "null". serviceCode is copied as given, even when null.
     */
    public static Map constructExceptionResponse(Throwable t, String serviceCode, String requestId) {
        Map map = new HashMap();
        map.put("resultCode", -1L);
        if (t instanceof CsfException) {
            map.put("errorCode", ((CsfException) t).getExceptionCode());
            map.put("errorMessage", ((CsfException) t).getExceptionMessage());
        } else {
            map.put("errorCode", CsfError.UNKNOWN_EXCEPTION.code());
            map.put("errorMessage", String.valueOf(t));
        }
        map.put("serviceCode", serviceCode);
        return map;
    }
}
