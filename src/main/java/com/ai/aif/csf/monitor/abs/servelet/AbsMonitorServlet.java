/*
 * Streams monitoring text as server-sent events for as long as the client stays connected.
 * Subclasses supply the Observable and the connection counter. doGet reserves a slot by
 * incrementing the counter, and releases it either on rejection or in finally. An unbounded queue
 * carries data from the Observable's callback thread to the request thread, which drains it.
 */
package com.ai.aif.csf.monitor.abs.servelet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 监控数据流servlet：把Observable的每个数据作为一个"data: ..."事件推送给客户端，直到客户端断开；
 * 并发连接数超过上限时返回503
 */
public abstract class AbsMonitorServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final transient Log LOGGER = LogFactory.getLog(AbsMonitorServlet.class);

    private final transient Observable<String> observable;

    protected AbsMonitorServlet(Observable<String> observable) {
        this.observable = observable;
    }

    protected abstract int getMaxNumberConcurrentConnectionsAllowed();

    protected abstract int getNumberCurrentConnections();

    protected abstract int incrementAndGetCurrentConcurrentConnections();

    protected abstract void decrementCurrentConcurrentConnections();

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Reserve first, then check: with a limit of 5, the sixth concurrent request sees 6, gives
        // its slot back and receives 503.
        if (incrementAndGetCurrentConcurrentConnections() > getMaxNumberConcurrentConnectionsAllowed()) {
            decrementCurrentConcurrentConnections();
            resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                    "监控连接数已达上限" + getMaxNumberConcurrentConnectionsAllowed());
            return;
        }
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
        Subscription subscription = null;
        try {
            resp.setContentType("text/event-stream;charset=UTF-8");
            resp.setHeader("Cache-Control", "no-cache");
            PrintWriter writer = resp.getWriter();
            // Flushing the empty body commits the headers, so the client opens the stream before
            // any data exists.
            writer.flush();
            resp.flushBuffer();
            subscription = observable.subscribe(new Action1<String>() {
                @Override
                public void call(String data) {
                    // Runs on whichever thread emits; offer on an unbounded queue does not block
                    // that thread.
                    queue.offer(data);
                }
            });
            // checkError flushes and reports any earlier write failure, which is how a departed
            // client ends the loop. The 500 ms poll timeout keeps the loop rechecking even when no
            // data arrives.
            while (!writer.checkError()) {
                String data = queue.poll(500, TimeUnit.MILLISECONDS);
                if (data != null) {
                    // A blank line ends each event, as the event-stream format requires.
                    writer.print("data: " + data + "\n\n");
                    writer.flush();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag after leaving the loop.
            Thread.currentThread().interrupt();
        } finally {
            LOGGER.debug("监控客户端断开，当前连接数:" + getNumberCurrentConnections());
            if (subscription != null) {
                // Unsubscribing stops further offers into this request's queue.
                subscription.unsubscribe();
            }
            // Runs on every exit once a slot is taken, keeping the counter balanced.
            decrementCurrentConcurrentConnections();
        }
    }
}
