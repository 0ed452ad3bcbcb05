/*
 * 替身(stand-in)：应用框架appframe2的请求处理线程接口，只含本模块调用的成员。
 */
package com.ai.appframe2.complex.service.csf;

public interface IRequestHandleThread {

    void setRequestTask(IRequestTask task);
}
