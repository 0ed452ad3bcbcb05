/*
 * Custom filter that appends each request's service code to a shared static list and then passes
 * the request down the chain.
 */
package com.ai.aif.csf.test;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试用自定义过滤器：记录经过的服务编码
 */
public class RecordingFilter implements IFilter {

    /**
     * A copy-on-write list lets tests read it while server threads append. Tests clear it before
     * the call they check.
     */
    public static final List<String> SERVICES = new CopyOnWriteArrayList<String>();

    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException {
        // The code is recorded before the chain runs, so it is kept even if a later filter throws.
        SERVICES.add(requestContext.getServiceCode());
        chain.doFilter(requestContext);
    }
}
