/*
 * Wraps one UniformContext as a pool task that runs its service call on a request-handling thread
 * and keeps the result map. Timeout, committing and finished flags are read and written by other
 * threads under this task's monitor. executeCall drops work already marked as timed out, requires
 * an IRequestHandleThread, tags the thread name with the request id, runs FilterAndExecute and
 * turns any throwable into an exception response map. timeout() chooses the execution limit, and
 * the remaining getters expose context values used for pool keying and concurrency limits.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.config.proxy.DefaultTimeoutConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionResponse;
import com.ai.aif.csf.common.utils.ServerNameUtils;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.request.handle.RequestFirstAccessThreadLocal;
import com.ai.aif.csf.thread.pool.MuiltPoolTask;
import com.ai.appframe2.complex.service.csf.IRequestHandleThread;
import com.ai.appframe2.complex.service.csf.IRequestTask;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 一个{@link com.ai.aif.csf.api.server.request.executor.UniformContext}对应
 * 一个RequestTask，在请求处理线程中执行该context对应的服务调用
 */
public class RequestTask extends MuiltPoolTask.AbstractMuiltPoolTask implements IRequestTask {
    private static transient Log LOGGER = LogFactory
            .getLog(RequestTask.class);

    /**
     * Matches from the first hyphen to the end of the thread name, for example "-3-abc" inside
     * "worker-3-abc".
     */
    private static final Pattern P = Pattern.compile("-.*");
    
    /**
     * Source of the request id, service code, timeouts and parameters, and handed to
     * FilterAndExecute for execution.
     */
    private UniformContext context = null;
    
    /**
     * 该字段指示当前服务是否超时
     */
    private volatile boolean timeout = false;
    
    /**
     * 是否正在提交
     */
    private volatile boolean commiting = false;
    
    /**
     * 是否执行完成
     */
    private volatile boolean finished = false;
    
    /**
     * 执行结果
     */
    private Map result = null;

    public RequestTask(UniformContext context) {
        this.context = context;
    }
    
    public boolean isTimeout() {
        synchronized (this) {
            return timeout;
        }
    }
    
    /**
     * 设置是否超时
     * @param flag
     * @return 标记为超时时事务是否正在提交
     */
    public boolean setTimeout(boolean flag){
        synchronized (this) {
            this.timeout = flag;
            
            // isCommitting takes the same monitor again, which Java allows. Because setCommitting
            // also locks this task, a commit cannot start between setting the flag and this check.
            // True is returned only when a timeout mark lands during a commit, so the caller
            // learns that its timeout response may disagree with a committed transaction.
            if(this.timeout && isCommitting()){
                /**
                 * 服务被标记为超时，但事务正在提交，调用者将得到超时响应，但事务可能已经提交
                 */
                LOGGER.fatal("服务标记为超时，但事务正在提交；调用者将得到超时响应，但事务可能已经提交");
                return true;
            }
            
            return false;
        }
    }
    
    public boolean isCommitting() {
        synchronized (this) {
            return commiting;
        }
    }

    public void setCommitting(boolean commiting) {
        synchronized (this) {
            this.commiting = commiting;
        }
    }

    public boolean isFinished() {
        synchronized (this) {
            return finished;
        }
    }

    public void setFinished(boolean finished) {
        synchronized (this) {
            this.finished = finished;
        }
    }

    /**
     * Stays null until executeCall has run, and also when the task was dropped because it had
     * already timed out.
     */
    public Map getResult() {
        return result;
    } 
    
    /**
     * 改变当前线程名称，追加当前请求id
     * <p>
     * 若当前线程名称已经包含了"-xxxx"样式，则直接用请求id来替换"-后面的所有内容"
     */
    private void changeThreadName(){
        // Example: for thread "worker-3-abc" and request id 42, find locates "-3-abc", which is
        // replaced by "-42", giving "worker-42". A name with no hyphen, such as "worker", becomes
        // "worker-42".
        Thread current = Thread.currentThread();
        String currentName = current.getName();
        String replacement = "-" + this.context.getRequestId();
        String newName = currentName;
        
        Matcher m = P.matcher(currentName);
        if(m.find()){
            newName = m.replaceFirst(replacement);
        }else{
            newName = newName + replacement;
        }
        current.setName(newName);
    }

    protected Map executeCall() throws Exception {
        // This early return leaves both the task state and the finished flag unchanged.
        if(isTimeout()){
            LOGGER.fatal("在执行该任务之前就已经超时,任务直接抛弃:"+this.context);
            return null;
        }
        
        long startTime = System.currentTimeMillis();
        Thread current = Thread.currentThread();
        // On any other kind of thread the task is marked FAILURE and reported as a full server
        // pool, with the thread count, queue size and server name.
        if(current instanceof IRequestHandleThread){
            ((IRequestHandleThread)current).setRequestTask(this);
            changeThreadName();
            // Cleared before execution so that local calls nested inside this service are not
            // first accesses, and ThreadPoolDecider runs them inline unless they are forced onto
            // the pool.
            RequestFirstAccessThreadLocal.setFirstAccess(false);
            try{
                this.result = FilterAndExecute.filterAndExecute(context, true);
                super.changeState(MuiltPoolTask.TaskState.SUCCESS);
            }catch(Throwable e){
                super.changeState(MuiltPoolTask.TaskState.FAILURE);
                // Failures become a response map instead of an exception, so the caller receives a
                // result either way.
                this.result = ExceptionResponse.constructExceptionResponse(e,context.getServiceCode(),context.getRequestId());
                LOGGER.error("业务执行线程抛出异常:"+this.result);
            }finally{
                // Runs on both success and failure. Resetting first access afterwards lets the
                // next task on this pooled thread start as a first access.
                setFinished(true);
                
                //设置ThreadLocal变量为初次使用
                RequestFirstAccessThreadLocal.setFirstAccess(true);
            }
            
            if(LOGGER.isDebugEnabled()){
                long costTime = System.currentTimeMillis() - startTime;
                // Logged only when debug is enabled and the call took over 1000 ms.
                if(costTime > 1000){
                    LOGGER.debug("服务:" + context.getServiceCode()+"线程耗时大于一秒  :" + costTime + "ms");
                }
            }
            
            return this.result;
        }else{
            super.changeState(MuiltPoolTask.TaskState.FAILURE);
            throw new CsfException(CsfError.SERVER_THREAD_POOL_FULL,new Object[]{getThreadNum(),
                            getQueueSize(),ServerNameUtils.getServerName()});
        }
    }

    /**
     * Precedence: any client value other than -1 wins; otherwise the cached backend timeout for
     * the service code applies, and in develop pattern the backend default applies. Example: a
     * client value of 3000 gives 3000 ms whatever is cached.
     */
    public long timeout() throws CsfException {
        if(context.getTimeoutByApi() != -1L){
            if(LOGGER.isDebugEnabled()){
                LOGGER.debug("客户端传递了超时时间，使用客户端传递的超时时间控制服务超时时间，服务执行超时时间将设置为"
                                +context.getTimeoutByApi()+"毫秒");
            }
            return context.getTimeoutByApi();
        }else if(!context.isDevelopPattern()){
            return CachedServiceInfoUtils.getBackendTimeout(context.getServiceCode());
        }else{
            return DefaultTimeoutConfig.backendDefaultTimeout();
        }
    }

    /**
     * The service code is the key, so every task for the same service shares one key.
     */
    public String getTaskKey() {
        return context.getServiceCode();
    }

    public String getConcurrentLimit() {
        return context.getThreadLimitPattern();
    }

    public Map busi() {
        return context.getBusinessParams();
    }

    public Map sys() {
        return context.getSystemParams();
    }
}
