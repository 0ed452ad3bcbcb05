/*
 * Takes the server offline in a fixed order. It marks system.state as stopping, unregisters from
 * the service router, waits ten seconds and then blocks until the request pool shuts down within
 * the configured timeout. Only after all of that is the state set to stopped. If unregistering
 * fails, the prior state is restored and the error rethrown; a pool shutdown failure is rethrown
 * with the state left at stopping.
 */
package com.ai.aif.csf.executor.safe.shutdown;

import com.ai.aif.csf.api.common.safe.shutdown.ISafeShutdown;
import com.ai.aif.csf.common.config.proxy.DefaultTimeoutConfig;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.worker.FutureManager;
import com.ai.aif.csf.servicerouter.ServiceRouter;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务端安全停机
 */
public class ServerSafeShutdown implements ISafeShutdown{
	private static final transient Log LOGGER = LogFactory.getLog(ServerSafeShutdown.class);

	@Override
	public void safeShutdown() throws Exception {
	    // Captured before it is overwritten so that a failed unregister can put it back, including
	    // clearing it when it was unset.
	    String state = System.getProperty("system.state");
	    System.setProperty("system.state", "stopping");
	    
		LOGGER.info("开始从服务路由器下线");
		try{
			ServiceRouter.unRegister();
		}catch(Exception e){
			LOGGER.error("从服务路由器下线失败",e);
			// 下线失败时服务器仍在运行，恢复原来的状态
			if(state==null){
				System.clearProperty("system.state");
			}else{
				System.setProperty("system.state", state);
			}
			throw e;
		}
		LOGGER.info("从服务路由器下线成功");
	
		/**
		 * 从服务路由器下线后,等待一段时间再关闭线程池
		 */
		Thread.sleep(10000);
		
		LOGGER.info("开始关闭服务端请求处理线程池");
		try{
			// Waits at most the configured server shutdown timeout, given in milliseconds.
			FutureManager.getInstance().blockUtilShutdown(DefaultTimeoutConfig.defaultServerShutdownTimeout(),TimeUnit.MILLISECONDS);
		}catch(CsfException e){
			LOGGER.error("关闭服务端请求处理线程池失败",e);
			throw e;
		}
		LOGGER.info("关闭服务端请求处理线程池成功");
		
		System.setProperty("system.state", "stopped");
		LOGGER.info("系统当前状态:stopped");
	}
}
