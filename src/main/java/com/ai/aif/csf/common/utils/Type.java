/*
 * Maps type names from service metadata to numeric type codes and to Class objects. A static block
 * fills a code table and a table of primitive classes. getTypeCode strips array brackets and looks
 * up the element name, while getClassByString builds array classes recursively and loads other
 * names through ClassTools.
 */
package com.ai.aif.csf.common.utils;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 类型名称与类型编码、类之间的转换
 */
public class Type {

    /** 基本类型名称到包装类名称 */
    public static final Map<String, String> PACKAGE_MAPPING;

    /**
     * Primitives are keyed only by name; wrappers and the other registered classes are keyed by
     * both the full name and the simple name.
     */
    private static final Map<String, Integer> TYPE_CODES = new HashMap<String, Integer>();

    /**
     * Needed because Class.forName cannot load primitive names such as "int".
     */
    private static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();

    static {
        Map<String, String> mapping = new HashMap<String, String>();
        Class[] primitives = {boolean.class, char.class, byte.class, short.class, int.class, float.class, long.class,
                double.class};
        Class[] wrappers = {Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Float.class,
                Long.class, Double.class};
        for (int i = 0; i < primitives.length; i++) {
            PRIMITIVES.put(primitives[i].getName(), primitives[i]);
            mapping.put(primitives[i].getName(), wrappers[i].getName());
            // Codes follow array order: boolean 1, char 2, byte 3, short 4, int 5, float 6, long
            // 7, double 8.
            TYPE_CODES.put(primitives[i].getName(), i + 1);
        }
        // 包装类型为对应基本类型编码的负数(Byte除外)
        int[] wrapperCodes = {-11, -12, 3, -4, -5, -6, -7, -8};
        for (int i = 0; i < wrappers.length; i++) {
            // For example, "Integer" and "java.lang.Integer" both give -5, while "Byte" gives 3,
            // the same code as "byte".
            TYPE_CODES.put(wrappers[i].getName(), wrapperCodes[i]);
            TYPE_CODES.put(wrappers[i].getSimpleName(), wrapperCodes[i]);
        }
        PACKAGE_MAPPING = Collections.unmodifiableMap(mapping);
        TYPE_CODES.put("void", 0);
        code(12, String.class);
        // An interface and its listed implementation share a code, so both "HashMap" and
        // "java.util.Map" give 13.
        code(13, Map.class, HashMap.class);
        code(14, java.util.List.class, java.util.ArrayList.class);
        code(15, java.sql.Date.class);
        code(16, java.sql.Timestamp.class);
        code(17, java.util.Locale.class);
        code(18, java.util.Set.class, java.util.HashSet.class);
        // Registered by full name only; the simple name "Date" already maps to 15 through
        // java.sql.Date.
        TYPE_CODES.put(java.util.Date.class.getName(), -100);
    }

    private static void code(int code, Class... classes) {
        for (Class clazz : classes) {
            TYPE_CODES.put(clazz.getName(), code);
            TYPE_CODES.put(clazz.getSimpleName(), code);
        }
    }

    private Type() {
    }

    /**
     * 类型编码：空或void为0，数组按元素类型，无法识别的类型视为bean(100)
     */
    public static int getTypeCode(String type) {
        if (StringUtils.isBlank(type)) {
            return 0;
        }
        String name = type.trim();
        // Strips every trailing "[]", so "int[][]" gives 5, the same as "int".
        while (name.endsWith("[]")) {
            name = name.substring(0, name.length() - 2);
        }
        Integer code = TYPE_CODES.get(name);
        // Any unregistered name, such as a bean class, gives 100.
        return code == null ? 100 : code;
    }

    /**
     * 基本类型按名称，其它按类名加载；以"[]"结尾的为数组
     */
    public static Class getClassByString(String type) throws CsfException {
        String name = StringUtils.trim(type);
        if (name != null && name.endsWith("[]")) {
            // Recurses on the element name, then takes the class of a zero-length array. For
            // "long[][]", the inner call returns long[].class, and wrapping that gives
            // long[][].class.
            return Array.newInstance(getClassByString(name.substring(0, name.length() - 2)), 0).getClass();
        }
        Class primitive = PRIMITIVES.get(name);
        // Null or blank input goes to ClassTools and raises CLASS_NOT_FOUND.
        return primitive != null ? primitive : ClassTools.loadClassWithExceptionInfo(name, CsfError.CLASS_NOT_FOUND);
    }
}
