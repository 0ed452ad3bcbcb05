/*
 * 替身(stand-in)：平台流程引擎的统一服务接口。
 */
package com.ai.aif.csf.platform.process.interfaces;

import java.util.Map;

public interface IInnerProcessSV {

    Object executeProcess(Map parameters, String templateTag) throws Exception;
}
