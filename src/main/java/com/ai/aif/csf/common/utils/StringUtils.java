package com.ai.aif.csf.common.utils;

/**
 * 字符串工具，沿用commons-lang的实现
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
