/*
 * 替身(stand-in)：应用框架appframe2的服务获取接口。
 */
package com.ai.appframe2.complex.service.interfaces;

public interface IServiceInvoke {

    Object getService(Class interfaceClass);

    Object getService(String serviceId);

    Object getCrossCenterService(Class interfaceClass);

    Object getCrossCenterService(String serviceId);
}
