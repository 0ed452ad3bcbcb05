/*
 * Declares a test service whose methods take raw parameter maps.
 */
package com.ai.aif.csf.test.interfaces;

import java.util.Map;

/**
 * 平台内部(sip_)测试服务：以参数Map调用
 */
public interface ISipSV {

    Map query(Map params);

    Map process(Map parameters, String templateTag);
}
