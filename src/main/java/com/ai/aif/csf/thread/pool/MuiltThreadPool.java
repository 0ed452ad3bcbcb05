/*
 * Runs request tasks on a fixed number of daemon threads. A task runs synchronously in the
 * submitting thread instead when its key has reached a positive concurrency limit, when unanswered
 * tasks exceed threads plus the configured queue length, or when the executor refuses it after
 * shutdown. submit() and CountedTask share two counters, one per key and one total. A task that
 * reaches the executor is counted in both, and CountedTask releases them once, when its result or
 * exception is set or when its run ends.
 */
package com.ai.aif.csf.thread.pool;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.container.Counter;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.CsfUtils;
import com.ai.aif.csf.thread.pool.plugin.WorkThreadPlugin;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 请求处理线程池。线程池已满，或同一任务键的并发数已达上限时，任务在调用者线程中执行
 */
public class MuiltThreadPool {

    private static final transient Log LOGGER = LogFactory.getLog(MuiltThreadPool.class);

    private final ThreadPoolExecutor executor;

    /**
     * Configured queue length, used only in the fullness check and in reports; the executor's own
     * queue has no bound.
     */
    private final int queueSize;

    /** 每个任务键正在线程池中执行(含排队)的任务数 */
    private final Counter running = new Counter();

    /** 交给线程池、尚未应答的任务数 */
    private final AtomicInteger unanswered = new AtomicInteger(0);

    public static class Factory {

        private Factory() {
        }

        /**
         * 按配置的线程数、队列长度与工作线程插件创建线程池
         */
        public static MuiltThreadPool newPool() throws CsfException {
            ServerConfig config = ServerConfig.getInstance();
            WorkThreadPlugin plugin = null;
            // The plugin is instantiated only when one is configured; otherwise worker threads are
            // plain Thread objects.
            if (config.getWorkThreadPlugin() != null) {
                plugin = (WorkThreadPlugin) CsfUtils.instanceObject(config.getWorkThreadPlugin(), WorkThreadPlugin.class);
            }
            return new MuiltThreadPool(config.getThreadNum(), config.getThreadQueueSize(), plugin);
        }
    }

    public MuiltThreadPool(int threadNum, int queueSize, final WorkThreadPlugin plugin) {
        this.queueSize = queueSize;
        final AtomicInteger index = new AtomicInteger(0);
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = plugin == null ? new Thread(r) : plugin.build(r);
                // 名称中不含"-"，请求线程会把"-"之后的部分替换为请求标识
                thread.setName("CsfRequestHandler_" + index.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        // 是否已满由未应答的任务数决定，执行器的队列不设上限
        this.executor = new ThreadPoolExecutor(threadNum, threadNum, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
    }

    public Future<Map> submit(MuiltPoolTask.AbstractMuiltPoolTask task) {
        task.poolSizes(getTotalThreadCount(), queueSize);
        final String key = task.getTaskKey() == null ? "" : task.getTaskKey();
        int limit = limit(task.getConcurrentLimit());
        // The key's count is raised first and lowered again on refusal, so concurrent submits see
        // each other's claims. A limit that is zero, negative or unparsable never refuses.
        if (running.increasment(key) > limit && limit > 0) {
            running.decreasment(key);
            LOGGER.warn("任务" + key + "在线程池中的并发数已达上限" + limit + "，在调用者线程中执行");
            return runInCaller(task);
        }
        // Capacity is threads plus queue length. With 2 threads and a queue of 3, the sixth
        // unanswered task raises the total to 6, which is over 5. Both counters are then given
        // back and the task runs in the caller.
        if (unanswered.incrementAndGet() > getTotalThreadCount() + queueSize) {
            release(key);
            LOGGER.warn("线程池已满，任务" + key + "在调用者线程中执行");
            return runInCaller(task);
        }
        FutureTask<Map> future = new CountedTask(task, key);
        try {
            executor.execute(future);
            return future;
        } catch (RejectedExecutionException e) {
            release(key);
            LOGGER.warn("线程池已关闭，任务" + key + "在调用者线程中执行");
            return runInCaller(task);
        }
    }

    private void release(String key) {
        running.decreasment(key);
        unanswered.decrementAndGet();
    }

    /**
     * 结果交给等待者之前先释放计数；在队列中被取消的任务出队时释放
     */
    private class CountedTask extends FutureTask<Map> {

        private final String key;

        private final AtomicBoolean released = new AtomicBoolean(false);

        CountedTask(MuiltPoolTask.AbstractMuiltPoolTask task, String key) {
            super(task);
            this.key = key;
        }

        private void releaseOnce() {
            if (released.compareAndSet(false, true)) {
                release(key);
            }
        }

        /**
         * Counters are released before the result becomes visible. A caller woken by get() can
         * therefore submit again without its own finished task still counting against the limit.
         */
        @Override
        protected void set(Map result) {
            releaseOnce();
            super.set(result);
        }

        @Override
        protected void setException(Throwable t) {
            releaseOnce();
            super.setException(t);
        }

        /**
         * The finally covers a task cancelled while queued: FutureTask.run returns without calling
         * set or setException, so this is where its counts are released.
         */
        @Override
        public void run() {
            try {
                super.run();
            } finally {
                releaseOnce();
            }
        }
    }

    /**
     * Runs the task synchronously and wraps it in a completed FutureTask, so callers treat both
     * paths alike. Exceptions are kept in the future, not thrown here.
     */
    private Future<Map> runInCaller(MuiltPoolTask.AbstractMuiltPoolTask task) {
        FutureTask<Map> future = new FutureTask<Map>(task);
        future.run();
        return future;
    }

    /**
     * Null, blank or non-numeric text gives -1, meaning no limit. Surrounding spaces are trimmed,
     * so " 3 " gives 3.
     */
    private static int limit(String concurrentLimit) {
        try {
            return Integer.parseInt(StringUtils.trim(concurrentLimit));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Stops accepting tasks, waits up to the timeout for running and queued ones, then interrupts
     * the rest. An interrupted wait also forces shutdown and restores the thread's interrupt flag.
     */
    public void shutdown(long timeout, TimeUnit unit) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(timeout, unit)) {
                LOGGER.error("等待线程池关闭超时，强制关闭");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    public int getTotalThreadCount() {
        return executor.getMaximumPoolSize();
    }

    public int getTotalQueueSize() {
        return queueSize;
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    /**
     * 所有线程都在执行任务
     */
    public boolean isBusy() {
        return executor.getActiveCount() >= executor.getMaximumPoolSize();
    }
}
