/*
 * 替身(stand-in)：应用框架appframe2的杂项工具，只含本模块调用的命名规则：接口a.b.interfaces.IFooSV的
 * 实现类为a.b.impl.FooSVImpl，EJB客户端为a.b.client.FooSVClient(构造参数为远程对象)，JNDI名称为接口名，Home为SVHome。
 */
package com.ai.appframe2.complex.util;

import com.ai.appframe2.complex.service.impl.client.SVHome;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;

import java.lang.reflect.Constructor;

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
            return byRule(clazz, "impl", "Impl");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 命名规则：a.b.interfaces.IFooSV -> a.b.&lt;pkg&gt;.FooSV&lt;suffix&gt;
     */
    private static Class byRule(Class interfaceClass, String pkg, String suffix) throws ClassNotFoundException {
        String simpleName = interfaceClass.getSimpleName();
        return Class.forName(interfaceClass.getPackage().getName().replace("interfaces", pkg) + "."
                + simpleName.substring(simpleName.startsWith("I") ? 1 : 0) + suffix);
    }

    /**
     * 服务定义中interclass属性的值，没有时为服务标识本身
     */
    public static String getInterfaceClassByPropertyAndServiceId(String serviceId, Property[] properties) {
        for (Property property : properties) {
            if ("interclass".equalsIgnoreCase(property.getName())) {
                return property.getValue().trim();
            }
        }
        return serviceId;
    }

    public static Constructor getEJBClientConstructor(Class interfaceClass) throws Exception {
        return byRule(interfaceClass, "client", "Client").getConstructor(Object.class);
    }

    public static String getJndiNameByInterClassName(Class interfaceClass) {
        return interfaceClass.getName();
    }

    public static String getHomeClassNameByInterClassName(Class interfaceClass) {
        return SVHome.class.getName();
    }
}
