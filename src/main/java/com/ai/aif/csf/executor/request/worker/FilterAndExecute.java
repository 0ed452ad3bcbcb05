/*
 * Runs a request context through the filter chain and wraps the outcome in a result map. The map
 * holds resultCode 0, the context's response and, when asked for, the current session user.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionUtils;
import com.ai.aif.csf.executor.request.filterchain.FilterChainImpl;
import com.ai.appframe2.common.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterAndExecute {
    private final static transient Log LOGGER = LogFactory.getLog(FilterAndExecute.class);

    private FilterAndExecute() {
    }

    public static Map filterAndExecute(final UniformContext context, final boolean firstAccess) throws CsfException {
        // firstAccess chooses which chain instance FilterChainImpl hands back.
        IFilterChain chain = FilterChainImpl.getInstance(firstAccess);
        try {
            chain.doFilter(context);
        } catch (Throwable e) {
            // Any Throwable from the chain is handed to ExceptionUtils.throwCsfException to be
            // turned into a CsfException.
            ExceptionUtils.throwCsfException(e);
        }

        Map map = new HashMap();
        map.put("resultCode", 0L);
        map.put("response", context.getResponse());
        Map sysParams = context.getSystemParams();
        if (sysParams != null) {
            // The flag must be a Boolean. The user is added only when it is true, so a missing
            // flag or null system params leave "returnedUserInfo" out.
            Boolean needReturnUserInfo = (Boolean) sysParams.get("userInfoReturn");
            if (needReturnUserInfo != null && needReturnUserInfo.booleanValue()) {
                map.put("returnedUserInfo", SessionManager.getUser());
            }
        }
        return map;
    }
}
