/*
 * Takes incoming requests and either answers them directly or runs them on a shared thread pool
 * with a timeout. addRequest answers heartbeats itself, copies develop-mode and API timeout
 * settings into the context, and then asks ThreadPoolDecider where to run. Pooled requests wait on
 * a Future, with special handling when a timed-out task is still committing its transaction.
 * Inline requests go straight to FilterAndExecute. A shutdown flag shared with blockUtilShutdown
 * stops new pooled work once shutdown starts.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.config.proxy.DefaultTimeoutConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionUtils;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.monitor.ThreadPoolMetrics;
import com.ai.aif.csf.executor.request.heartbeat.HeartBeatHandler;
import com.ai.aif.csf.management.bo.BOCsfSrvServiceExtendInfoBean;
import com.ai.aif.csf.thread.pool.MuiltPoolTask;
import com.ai.aif.csf.thread.pool.MuiltThreadPool;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FutureManager {

    private static transient Log LOGGER = LogFactory.getLog(FutureManager.class);

    private static volatile FutureManager INSTANCE = null;

    private static Object LOCKER = new Object();

    private AtomicBoolean shutdown = new AtomicBoolean(false);

    private MuiltThreadPool threadPool;

    private int nThreads = 0;

    private int queueNum = 0;

    /**
     * init runs before INSTANCE is assigned, so other threads never see an instance without a
     * pool. If init throws, INSTANCE stays null and the next call tries again.
     */
    public static FutureManager getInstance() throws CsfException {
        if (INSTANCE == null) {
            synchronized (LOCKER) {
                if (INSTANCE == null) {
                    FutureManager manager = new FutureManager();
                    manager.init();
                    INSTANCE = manager;
                }
            }
        }
        return INSTANCE;
    }

    private void init() throws CsfException {
        threadPool = MuiltThreadPool.Factory.newPool();
    }

    public Map addRequest(UniformContext requestContext) throws CsfException {
        String serviceCode = requestContext.getServiceCode();
        // Heartbeat requests are answered here and never reach the filter chain or the pool.
        if (StringUtils.equals(serviceCode, "csf_inner_service")) {
            return HeartBeatHandler.handleHeartBeat(nThreads, queueNum, null);
        }

        Map sysParams = requestContext.getSystemParams();
        if (sysParams != null) {
            if (sysParams.get("developInfo") != null) {
                requestContext.setDevelopPattern(true);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("开发模式执行服务:" + serviceCode + "，将使用请求携带的服务调用信息:" + sysParams.get("developInfo"));
                }
            }

            Long timeoutByApi = (Long) sysParams.get("timeoutByApi");
            // A value of -1 counts the same as an absent timeout, and the context is left
            // unchanged.
            if (timeoutByApi != null && timeoutByApi != -1) {
                requestContext.setTimeoutByApi(timeoutByApi);
            }
        }

        Map resp = null;

        // When this is true the request runs on the pool under a timeout; when false it runs on
        // the caller's thread through the non-first-access chain.
        if (ThreadPoolDecider.needPutInThreadPool(requestContext)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("请求放入线程池中执行,所调用的服务编码:" + serviceCode);
            }
            resp = handleFirstAccessRequest(serviceCode, requestContext);
        } else {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("请求在当前线程中执行,所调用的服务编码:" + serviceCode);
            }
            resp = handleNonFirstAccessRequest(serviceCode, requestContext);
        }
        return resp;
    }

    private Map handleFirstAccessRequest(final String serviceCode, final UniformContext requestContext)
            throws CsfException {
        // Rejects new pooled work once blockUtilShutdown has set the flag.
        if (shutdown.get()) {
            throw new CsfException(CsfError.SERVER_THREAD_POOL_SHUT_DOWN);
        }

        // The thread limit policy is copied into the context before RequestTask is built, so the
        // task sees it.
        BOCsfSrvServiceExtendInfoBean extBean = CachedServiceInfoUtils.getServiceExtendInfoByKey(serviceCode,
                "thread_limit_policy");
        if (extBean != null && StringUtils.isNotBlank(extBean.getExtendValue())) {
            requestContext.setThreadLimitPattern(extBean.getExtendValue());
        }

        final RequestTask task = new RequestTask(requestContext);
        Future<Map> future = threadPool.submit(task);
        Map rtn = null;
        long timeout = task.timeout();
        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("等待服务" + serviceCode + "返回结果,等待时间：" + timeout + "毫秒");
            }
            rtn = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LOGGER.error("服务" + serviceCode + "等待请求结果，抛出中断异常InterruptedException", e);
            ExceptionUtils.throwCsfException(e);
        } catch (ExecutionException e) {
            LOGGER.error("服务" + serviceCode + "等待请求结果，抛出执行异常ExecutionException", e);
            // The cause is unwrapped so the caller gets the service's own exception, not the
            // ExecutionException wrapper.
            ExceptionUtils.throwCsfException(e.getCause());
        } catch (TimeoutException e) {
            boolean waitCommittingSuccess = true;
            // A task that is still committing gets extra time, with a check every 500 ms, before a
            // timeout is reported.
            if (task.isCommitting()) {
                long waitTotalTime = DefaultTimeoutConfig.defaultCommittingWaitTimeout();
                long perSleepTime = 500;
                // For example, a 3000 ms total gives checkNum 6. The loop gives up when curIndex
                // reaches 7, which is after about 3500 ms of sleeping.
                long checkNum = waitTotalTime / perSleepTime;
                long curIndex = 0;
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("服务").append(serviceCode).append("已超时,但事务正在提交，等待事务提交完毕，等待总时间").append(waitTotalTime).append("毫秒,")
                            .append("每次检查间隔").append(perSleepTime).append("毫秒");
                    LOGGER.info(sb.toString());
                }
                while (true) {
                    try {
                        Thread.sleep(perSleepTime);
                    } catch (InterruptedException e1) {
                        ExceptionUtils.throwCsfException(e1);
                    }
                    if (task.isFinished()) {
                        // Returning here still runs the finally block, so the task is destroyed.
                        return task.getResult();
                    }

                    curIndex++;
                    if (curIndex > checkNum) {
                        LOGGER.fatal("等待" + waitTotalTime + "毫秒，事务仍然没有提交完毕，不再等待，调用者将得到超时响应，但事务可能已经提交");
                        waitCommittingSuccess = false;
                        break;
                    }
                    if (LOGGER.isInfoEnabled()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("服务").append(serviceCode).append("的事务正在提交,第").append(curIndex).append("次检查未完成，总共检查次数").append(checkNum)
                                .append(",每次检查等待").append(perSleepTime).append("毫秒");
                        LOGGER.info(sb.toString());
                    }
                }
            }
            CsfException timeoutExp = null;
            boolean setTimeoutCommitting = task.setTimeout(true);
            // The plain timeout error is raised only when no commit wait gave up and setTimeout
            // returned false. Otherwise the "may have committed" error carries both flags so the
            // caller knows the work might have been applied.
            if (waitCommittingSuccess && !setTimeoutCommitting) {
                timeoutExp = new CsfException(CsfError.SERVICE_INVOKE_TIMEOUT,
                        new Object[]{serviceCode, Long.valueOf(timeout)}, e);
            } else {
                timeoutExp = new CsfException(CsfError.SERVICE_INVOKE_TIMEOUT_MAY_COMMITTED,
                        new Object[]{serviceCode, Long.valueOf(timeout), Boolean.valueOf(waitCommittingSuccess),
                                Boolean.valueOf(setTimeoutCommitting)}, e);
            }
            // The task is marked TIMEOUT and the future is cancelled with interruption before the
            // exception is thrown.
            task.changeState(MuiltPoolTask.TaskState.TIMEOUT);
            future.cancel(true);
            ExceptionUtils.throwCsfException(timeoutExp);
        } catch (Throwable e) {
            ExceptionUtils.throwCsfException(e);
        } finally {
            // The task is destroyed on every exit path, including success, errors and the early
            // return after a commit wait.
            task.destroy();
        }
        return rtn;
    }

    private Map handleNonFirstAccessRequest(String serviceCode, UniformContext requestContext) throws CsfException {
        return FilterAndExecute.filterAndExecute(requestContext, false);
    }

    /**
     * compareAndSet lets only the first caller shut the pool down; later calls return at once.
     */
    public void blockUtilShutdown(long timeout, TimeUnit unit) {
        if (shutdown.compareAndSet(false, true)) {
            threadPool.shutdown(timeout, unit);
        }
    }

    public ThreadPoolMetrics getThreadPoolMetrics() {
        // Builds a new metrics snapshot from the pool's current counts on each call.
        return new ThreadPoolMetrics().withTotalThreadNum(threadPool.getTotalThreadCount())
                .withQueueLength(threadPool.getTotalQueueSize()).withCurrentActiveThreadNum(threadPool.getActiveCount())
                .withCurrentUsedQueueLength(threadPool.getQueueSize());
    }

    public boolean isBusy() {
        return threadPool.isBusy();
    }

}
