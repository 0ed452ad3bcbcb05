/*
 * A local service invoker that registers this server with the CSF service router when it is
 * constructed. A failed registration is logged and printed, but the instance is still created.
 */
package com.ai.aif.csf.executor.appframe;

import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.appframe2.complex.service.impl.LocalServiceInvokeImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfServerServiceInvokeImpl extends LocalServiceInvokeImpl{

    private static transient Log log = LogFactory
    .getLog(CsfServerServiceInvokeImpl.class);

    public CsfServerServiceInvokeImpl() {
        try {
            ServiceRouter.register();
        } catch (Exception ex) {
            log.error("!!!!!!!!!!Server name register error!!!!!!!!!!",ex);
            ex.printStackTrace();
        }
    }
    
}
