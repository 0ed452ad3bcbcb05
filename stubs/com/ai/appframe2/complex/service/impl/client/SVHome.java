/*
 * 替身(stand-in)：应用框架appframe2的服务EJB的Home接口，所有服务共用。
 */
package com.ai.appframe2.complex.service.impl.client;

public interface SVHome {

    Object create() throws Exception;
}
