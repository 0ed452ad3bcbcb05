/*
 * Shared helpers: one turns a configured class name into an instance of a required type, and the
 * other rejects calls that lack a service code or parameter maps. Each failure is reported as a
 * CsfException with its own error code.
 */
package com.ai.aif.csf.common.utils;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.util.Map;

/**
 * CSF通用工具
 */
public class CsfUtils {

    private CsfUtils() {
    }

    /**
     * 加载类、检查是否为type的实现并实例化
     */
    public static Object instanceObject(String className, Class type) throws CsfException {
        Class clazz = ClassTools.loadClassWithExceptionInfo(className, CsfError.CLASS_NOT_FOUND);
        if (!type.isAssignableFrom(clazz)) {
            throw new CsfException(CsfError.CLASS_NOT_IMPL_INTERFACE, className, type.getName());
        }
        try {
            // The class needs an accessible no-argument constructor; any exception from it or from
            // the access check becomes CLASS_INSTANCE_ERROR.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new CsfException(CsfError.CLASS_INSTANCE_ERROR, new Object[] {className}, e);
        }
    }

    /**
     * 服务编码不能为空，系统参数与业务参数不能缺失
     */
    public static void validateParams(String serviceCode, Map sysParams, Map busiParams) throws CsfException {
        if (StringUtils.isBlank(serviceCode)) {
            throw new CsfException(CsfError.SERVICE_CODE_EMPTY);
        }
        // Empty maps are accepted; only null maps are rejected.
        if (sysParams == null || busiParams == null) {
            throw new CsfException(CsfError.PARAMS_EMPTY, serviceCode);
        }
    }
}
