/*
 * Single entry point: takes a filled request context and returns the reply as a map.
 */
package com.ai.aif.csf.api.server.request.executor;

import java.util.Map;

/**
 * 服务端统一请求执行接口，由框架的传输层调用
 */
public interface IRequestExecutor {

    Map execute(UniformContext context);
}
