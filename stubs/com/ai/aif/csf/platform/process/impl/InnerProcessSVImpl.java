/*
 * 替身(stand-in)：平台流程引擎。不执行真正的流程，返回收到的模板标识与参数。
 */
package com.ai.aif.csf.platform.process.impl;

import com.ai.aif.csf.platform.process.interfaces.IInnerProcessSV;

import java.util.HashMap;
import java.util.Map;

public class InnerProcessSVImpl implements IInnerProcessSV {

    public Object executeProcess(Map parameters, String templateTag) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("templateTag", templateTag);
        result.put("parameters", parameters);
        return result;
    }
}
