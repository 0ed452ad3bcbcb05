/*
 * Parses flag strings: for example " FALSE " gives false, while "no", an empty string or null all
 * give true.
 */
package com.ai.aif.csf.common.utils;

/**
 * 布尔值解析
 */
public class BooleanUtils {

    private BooleanUtils() {
    }

    /**
     * 只有"false"(忽略大小写与首尾空白)解析为false，其余(包括null)为true
     */
    public static boolean parseWithDefaultTrue(String value) {
        return !(value != null && "false".equalsIgnoreCase(value.trim()));
    }
}
