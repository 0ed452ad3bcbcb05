/*
 * Loads classes by name, trying the current thread's context class loader first and then the
 * loader of this class. It can also wrap lookup failures in a CsfException that carries an error
 * code chosen by the caller. The typed overload and the wrapping variant both delegate to the
 * basic lookup, so they share its fallback order.
 */
package com.ai.aif.csf.common.utils;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

/**
 * 类加载工具，优先使用线程上下文类加载器
 */
public class ClassTools {

    private ClassTools() {
    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                // Passing true initializes the class, so its static initializers run here.
                return Class.forName(className, true, loader);
            } catch (ClassNotFoundException e) {
                // 上下文类加载器找不到时使用本类的类加载器
            }
        }
        // Without an explicit loader, Class.forName uses the loader that defined ClassTools. This
        // path is reached when there is no context loader or when that loader could not find the
        // class.
        return Class.forName(className);
    }

    /**
     * 加载的类是type的子类时返回该类，否则返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
        Class clazz = loadClass(className);
        return type.isAssignableFrom(clazz) ? clazz : null;
    }

    public static Class loadClassWithExceptionInfo(String className, CsfError error) throws CsfException {
        if (StringUtils.isBlank(className)) {
            // A null or blank name fails at once with the name as the message argument, and no
            // lookup is attempted.
            throw new CsfException(error, className);
        }
        try {
            return loadClass(className);
        } catch (Throwable e) {
            throw new CsfException(error, new Object[] {className}, e);
        }
    }
}
