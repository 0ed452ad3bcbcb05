/*
 * 替身(stand-in)：应用框架appframe2的自检服务接口；本模块只用其类名。
 */
package com.ai.appframe2.complex.self.service.check.interfaces;

public interface ICheckSV {
}
