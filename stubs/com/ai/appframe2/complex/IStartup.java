/*
 * 替身(stand-in)：应用框架appframe2的启动接口，只含本模块调用的成员。
 */
package com.ai.appframe2.complex;

import java.util.Map;

public interface IStartup {

    void onStartup(Map map) throws Exception;
}
