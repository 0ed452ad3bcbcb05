/*
 * Gives each thread its own SimpleDateFormat instances, because that class is not thread-safe;
 * callers call get() on the shared ThreadLocal fields.
 */
package com.ai.aif.csf.common.utils;

import java.text.SimpleDateFormat;

/**
 * 每个线程各自持有的日期格式
 */
public class DateFormatterHolder {

    public static final ThreadLocal<SimpleDateFormat> yyyyMMdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Created lazily on the first get() in each thread.
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static final ThreadLocal<SimpleDateFormat> yyyyMMdd_HHmmss = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private DateFormatterHolder() {
    }
}
