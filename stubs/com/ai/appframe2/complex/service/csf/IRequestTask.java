/*
 * 替身(stand-in)：应用框架appframe2的请求任务接口；本模块不调用其成员。
 */
package com.ai.appframe2.complex.service.csf;

public interface IRequestTask {
}
