/*
 * 替身(stand-in)：应用框架appframe2的本地服务获取：按MiscHelper的命名规则找到接口的实现类，每个实现类一个实例。
 */
package com.ai.appframe2.complex.service.impl;

import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;
import com.ai.appframe2.complex.util.MiscHelper;

import java.util.concurrent.ConcurrentHashMap;

public class LocalServiceInvokeImpl implements IServiceInvoke {

    private static final ConcurrentHashMap<Class, Object> INSTANCES = new ConcurrentHashMap<Class, Object>();

    public Object getService(Class interfaceClass) {
        Class implClass = MiscHelper.getImplClassByInterClassName(interfaceClass.getName());
        if (implClass == null) {
            throw new RuntimeException("找不到接口" + interfaceClass.getName() + "的实现类");
        }
        Object instance = INSTANCES.get(implClass);
        if (instance == null) {
            try {
                INSTANCES.putIfAbsent(implClass, implClass.newInstance());
            } catch (Exception e) {
                throw new RuntimeException("实例化" + implClass.getName() + "失败", e);
            }
            instance = INSTANCES.get(implClass);
        }
        return instance;
    }

    public Object getService(String serviceId) {
        try {
            return getService(Class.forName(serviceId));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Object getCrossCenterService(Class interfaceClass) {
        return getService(interfaceClass);
    }

    public Object getCrossCenterService(String serviceId) {
        return getService(serviceId);
    }
}
