/*
 * Subclasses supply built-in warm-uppers and interceptors, plus strings of semicolon-separated
 * class names for custom ones. warmup() builds the interceptor list before anything runs. It
 * builds the warm-upper list only after every beforeWarmup call has succeeded. On failure, only
 * the interceptors collected up to that point receive exceptionWarmup.
 */
package com.ai.aif.csf.common.warmup;

import com.ai.aif.csf.api.common.warmup.IWarmUpper;
import com.ai.aif.csf.api.common.warmup.IWarmupInterceptor;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.CsfUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 预热管理：依次调用拦截器的beforeWarmup、系统预热器、自定义预热器、拦截器的afterWarmup；
 * 失败时调用每个拦截器的exceptionWarmup并抛出原异常
 */
public abstract class AbstractWarmUpperManager {

    private static final transient Log LOGGER = LogFactory.getLog(AbstractWarmUpperManager.class);

    protected abstract List<IWarmUpper> loadSystemWarmUpper();

    protected abstract List<IWarmupInterceptor> loadSystemWarmupInterceptor();

    protected abstract String customWarmUpperConfig() throws CsfException;

    protected abstract String customWarmupInterceptorConfig() throws CsfException;

    public void warmup() throws Exception {
        // Copies the list so that adding custom interceptors leaves the subclass's returned list
        // unchanged.
        List<IWarmupInterceptor> interceptors = new ArrayList<IWarmupInterceptor>(loadSystemWarmupInterceptor());
        try {
            // Loading inside try means a bad custom interceptor class still triggers
            // exceptionWarmup on the system interceptors.
            interceptors.addAll(instances(customWarmupInterceptorConfig(), IWarmupInterceptor.class));
            for (IWarmupInterceptor interceptor : interceptors) {
                interceptor.beforeWarmup();
            }
            List<IWarmUpper> uppers = new ArrayList<IWarmUpper>(loadSystemWarmUpper());
            // Custom warm-uppers are instantiated here, so a bad class name fails after the
            // beforeWarmup calls.
            uppers.addAll(instances(customWarmUpperConfig(), IWarmUpper.class));
            for (IWarmUpper upper : uppers) {
                LOGGER.debug("执行预热器:" + upper.getClass().getName());
                upper.warmup();
            }
            for (IWarmupInterceptor interceptor : interceptors) {
                interceptor.afterWarmup();
            }
        } catch (Exception e) {
            LOGGER.error("预热失败", e);
            for (IWarmupInterceptor interceptor : interceptors) {
                // If an exceptionWarmup call throws, the remaining interceptors are skipped and
                // that exception propagates in place of e.
                interceptor.exceptionWarmup(e);
            }
            throw e;
        }
    }

    private static <T> List<T> instances(String classNames, Class<T> type) throws CsfException {
        List<T> list = new ArrayList<T>();
        // commons-lang split returns null for null input and merges adjacent separators, so
        // "a.X;;b.Y" yields two names.
        String[] names = StringUtils.split(classNames, ";");
        if (names != null) {
            for (String name : names) {
                if (StringUtils.isNotBlank(name)) {
                    // Trimming lets "a.X; b.Y" work; instanceObject has already checked the type,
                    // so the cast succeeds.
                    list.add(type.cast(CsfUtils.instanceObject(name.trim(), type)));
                }
            }
        }
        return list;
    }
}
