/*
 * Appframe startup hook that runs the server warm-up and wraps any Throwable, errors included, in
 * a checked Exception.
 */
package com.ai.aif.csf.executor.warmup;

import com.ai.appframe2.complex.IStartup;

import java.util.Map;

public class AppframeStartup implements IStartup
{
    public void onStartup(Map map) throws Exception
    {
        try 
        {
            ServerSideWarmup.warmup();
        } 
        catch (Throwable e) 
        {
            throw new Exception(e);
        }
    }
}
