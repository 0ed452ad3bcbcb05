package com.ai.aif.csf.executor.appframe;

import com.ai.aif.csf.zookeeper.client.URL;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RoundLBS {
    private AtomicInteger currentIndex = new AtomicInteger(0);

    /**
     * Round-robin; hostList must be non-empty, since size zero makes the modulo throw
     * ArithmeticException.
     */
    public URL loadBalance(List<URL> hostList) {
        // mask the sign bit so the index stays valid after the counter overflows
        return hostList.get((currentIndex.getAndIncrement() & Integer.MAX_VALUE) % hostList.size());
    }
}
