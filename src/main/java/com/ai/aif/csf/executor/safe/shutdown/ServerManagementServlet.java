/*
 * Handles management HTTP requests through a trimmed "action" parameter matched without regard to
 * case, with GET handled exactly as POST. Each outcome writes a single line and flushes it. "stop"
 * runs a ServerSafeShutdown synchronously and reports success or the failure message. "query"
 * reports the system.state property and refines "started" into busy or normal through
 * FutureManager.
 */
package com.ai.aif.csf.executor.safe.shutdown;

import com.ai.aif.csf.api.common.safe.shutdown.ISafeShutdown;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.worker.FutureManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务端管理servlet
 * 
 * 支持的服务：
 * <ul>
 * <li>stop:安全停机，并返回是否操作成功</li>
 * <li>query:查询当前系统状态。starting/stopping/stopped/started/busy/normal</li>
 * </ul>
 */
public class ServerManagementServlet extends HttpServlet{
	private static transient Log LOGGER = LogFactory.getLog(ServerManagementServlet.class);

	private static final long serialVersionUID = -9193650494674193302L;

	public ServerManagementServlet() {
        super();
    }
	
	@Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException,
            IOException {
        this.doPost(req, resp);
    }

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String action = StringUtils.trim(req.getParameter("action"));
		PrintWriter writer = resp.getWriter();
		
		// Covers both a missing parameter and one that holds only whitespace.
		if(StringUtils.isBlank(action)){
			writer.println("empty action");
			writer.flush();
			return;
		}else if(!(StringUtils.equalsIgnoreCase(action, "stop") || StringUtils.equalsIgnoreCase(action, "query"))){
			writer.println("unknown action:"+action);
			writer.flush();
			return;
		}
		
		if(StringUtils.equalsIgnoreCase(action, "stop")){
			String stopRtn = "stop:success";
			// The request blocks until the shutdown finishes, including its fixed wait and the
			// pool shutdown.
			ISafeShutdown shutdown = new ServerSafeShutdown();
			try{
				shutdown.safeShutdown();
			}catch(Exception e){
				stopRtn = "stop:fail:"+e.getMessage();
			}
			writer.println(stopRtn);
			writer.flush();
			return;
		}else if(StringUtils.equalsIgnoreCase(action, "query")){
		    String state = System.getProperty("system.state");
            // An unset or blank property reads as starting.
            String queryRtn = StringUtils.isBlank(state) ? "starting" : state;
            
            if(StringUtils.equalsIgnoreCase(queryRtn, "started")){
                try{
                    // If FutureManager cannot be obtained, the reply stays "started".
                    queryRtn = FutureManager.getInstance().isBusy() ? "busy" : "normal";
                }catch(CsfException e){
                    LOGGER.error("get FutureManager instance error",e);
                }
            }
            
			writer.println(queryRtn);
			writer.flush();
			
			return;
		}
	}
}
