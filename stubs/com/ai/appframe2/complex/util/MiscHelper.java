/*
 * 替身(stand-in)：应用框架appframe2的杂项工具，只含本模块调用的命名规则：
 * 接口a.b.interfaces.IFooSV的实现类为a.b.impl.FooSVImpl。
 */
package com.ai.appframe2.complex.util;

public class MiscHelper {

    private MiscHelper() {
    }

    /**
     * 名称是可实例化的类时返回该类，是接口时按命名规则找实现类，找不到返回null
     */
    public static Class getImplClassByInterClassName(String className) {
        try {
            Class clazz = Class.forName(className);
            if (!clazz.isInterface()) {
                return clazz;
            }
            String simpleName = clazz.getSimpleName();
            String pkg = clazz.getPackage().getName().replace("interfaces", "impl");
            return Class.forName(pkg + "." + simpleName.substring(simpleName.startsWith("I") ? 1 : 0) + "Impl");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
