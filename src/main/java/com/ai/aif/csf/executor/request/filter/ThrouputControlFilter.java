/*
 * Wraps each request in an increment and a decrement on the ThrouputController singleton, both
 * keyed by service code, so the controller counts the calls to each service that are in progress.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.throuput.control.ThrouputController;

/**
 *         并发控制 Filter.
 */
public class ThrouputControlFilter implements IFilter
{
    
    /**
     * 具体的处理。
     */
    @Override
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        // 1.进行并发数的加1操作。
        increasement(requestContext);

        // The increment sits outside the try. If it throws, the chain is never called and no
        // decrement runs. Once it succeeds, finally performs the matching decrement even when a
        // later filter or the service throws.
        try
        {
            // 2.传递给下一个Filter
            chain.doFilter(requestContext);
        }
        finally
        {
            // 3.无论如何进行并发数的减一操作。
            decreasement(requestContext);
        }
    }

    /**
     * 并发数的 +1 操作。
     * 
     * @param requestContext
     * @throws CsfException
     */
    private void increasement(UniformContext requestContext) throws CsfException
    {
        // Both helpers read the service code from the context, so the increment and the decrement
        // hit the same counter key as long as the code is not changed during the chain.
        String serviceCode = requestContext.getServiceCode();
        ThrouputController.getInstance().increasement(serviceCode);
    }

    /**
     * 并发数的 -1。
     * 
     * @param requestContext
     */
    private void decreasement(UniformContext requestContext)
    {
        String serviceCode = requestContext.getServiceCode();
        ThrouputController.getInstance().decreasement(serviceCode);
    }

}
