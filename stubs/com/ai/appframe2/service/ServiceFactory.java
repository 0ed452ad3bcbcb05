/*
 * 替身(stand-in)：应用框架appframe2的服务工厂：getService经系统属性appframe.service.invoke指定的IServiceInvoke
 * (缺省LocalServiceInvokeImpl)取服务，getSeviceOfLocal总是本地取服务。
 */
package com.ai.appframe2.service;

import com.ai.appframe2.complex.service.impl.LocalServiceInvokeImpl;
import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;

public class ServiceFactory {

    public static final String INVOKE_PROPERTY = "appframe.service.invoke";

    private static volatile IServiceInvoke invoke = null;

    private static final IServiceInvoke LOCAL = new LocalServiceInvokeImpl();

    private ServiceFactory() {
    }

    private static IServiceInvoke invoke() {
        if (invoke == null) {
            synchronized (ServiceFactory.class) {
                if (invoke == null) {
                    String name = System.getProperty(INVOKE_PROPERTY);
                    try {
                        invoke = name == null ? LOCAL : (IServiceInvoke) Class.forName(name).newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("创建服务获取类" + name + "失败", e);
                    }
                }
            }
        }
        return invoke;
    }

    public static Object getService(Class interfaceClass) {
        return invoke().getService(interfaceClass);
    }

    public static Object getSeviceOfLocal(Class interfaceClass) {
        return LOCAL.getService(interfaceClass);
    }
}
