/*
 * Looks up a public method by name and parameter types and turns any failure into a CsfException
 * tagged with the caller's error code.
 */
package com.ai.aif.csf.common.utils;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectTools {

    private ReflectTools() {
    }

    public static Method getMethodWithExceptionInfo(Class clazz, String methodName, Class[] paramTypes, CsfError error)
            throws CsfException {
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (Exception e) {
            // A null clazz makes getMethod throw NullPointerException, which is caught here, so
            // the message gets null as the class name.
            throw new CsfException(error, new Object[] {clazz == null ? null : clazz.getName(), methodName}, e);
        }
    }
}
