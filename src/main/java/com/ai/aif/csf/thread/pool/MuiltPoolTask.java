/*
 * Describes a task for the request pool: a key shared by tasks that count against one concurrency
 * limit, and that limit as text. AbstractMuiltPoolTask supplies the Callable the pool runs. It
 * marks itself RUNNING before its subclass's executeCall and records the pool's thread count and
 * queue length at submission.
 */
package com.ai.aif.csf.thread.pool;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 线程池任务：按任务键(服务编码)控制并发数
 */
public interface MuiltPoolTask {

    /** 任务状态 */
    enum TaskState {
        INIT, RUNNING, SUCCESS, FAILURE, TIMEOUT
    }

    /** 任务键，同一键的任务共享并发限制 */
    String getTaskKey();

    /** 同一任务键允许同时在线程池中执行的任务数，非正数或空表示不限制 */
    String getConcurrentLimit();

    abstract class AbstractMuiltPoolTask implements MuiltPoolTask, Callable<Map> {

        private volatile TaskState state = TaskState.INIT;

        private volatile int threadNum;

        private volatile int queueSize;

        @Override
        public Map call() throws Exception {
            changeState(TaskState.RUNNING);
            return executeCall();
        }

        protected abstract Map executeCall() throws Exception;

        public void changeState(TaskState state) {
            this.state = state;
        }

        public TaskState getState() {
            return state;
        }

        /**
         * Only an unfinished task is marked FAILURE; a SUCCESS, FAILURE or TIMEOUT state already
         * set is kept.
         */
        public void destroy() {
            if (state == TaskState.INIT || state == TaskState.RUNNING) {
                state = TaskState.FAILURE;
            }
        }

        /** 提交时线程池的线程数 */
        public int getThreadNum() {
            return threadNum;
        }

        /** 提交时线程池的队列长度 */
        public int getQueueSize() {
            return queueSize;
        }

        /**
         * Set by MuiltThreadPool.submit before it decides where the task runs.
         */
        void poolSizes(int threadNum, int queueSize) {
            this.threadNum = threadNum;
            this.queueSize = queueSize;
        }
    }
}
