/*
 * Converts in two directions. realize rebuilds typed objects from transport values (maps, lists,
 * arrays and simple values), recursing by the declared raw and generic types. generalize flattens
 * objects into maps, lists and simple values. Each public entry wraps any failure, at any depth,
 * into one POJO_EXCHANGE_ERROR naming the outer type.
 */
package com.ai.aif.csf.common.pojo;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 传输值(Map、List、数组、字符串、数字、布尔)与服务参数/返回对象之间的转换
 */
public class PojoExchanger {

    private PojoExchanger() {
    }

    /**
     * 将传输值还原为type类型的实例，集合与数组的元素按泛型类型逐个还原
     */
    public static Object realize(Object value, Class<?> type, java.lang.reflect.Type generic) throws CsfException {
        try {
            return realizeValue(value, type, generic);
        } catch (Exception e) {
            throw new CsfException(CsfError.POJO_EXCHANGE_ERROR, new Object[] {type.getName()}, e);
        }
    }

    /**
     * 将对象转换为Map、List与简单值；keepNull为true时bean中为null的属性也保留
     */
    public static Object generalize(Object value, boolean keepNull) throws CsfException {
        try {
            return generalizeValue(value, keepNull);
        } catch (Exception e) {
            throw new CsfException(CsfError.POJO_EXCHANGE_ERROR, new Object[] {value.getClass().getName()}, e);
        }
    }

    /**
     * The order of checks matters: null, then arrays, collections and maps, then simple values,
     * then beans built from maps.
     */
    private static Object realizeValue(Object value, Class<?> type, java.lang.reflect.Type generic) throws Exception {
        if (value == null) {
            return null;
        }
        // A single non-collection value becomes a one-element array through toList. Elements use
        // the component class as both raw and generic type, so generic element types are lost. For
        // example, [1, "2"] into int[] gives {1, 2}.
        if (type.isArray()) {
            List<?> source = toList(value);
            Object array = Array.newInstance(type.getComponentType(), source.size());
            for (int i = 0; i < source.size(); i++) {
                Array.set(array, i, realizeValue(source.get(i), type.getComponentType(), type.getComponentType()));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(type)) {
            // A raw List gives Object, and its elements are then returned unchanged.
            Class<?> elementType = argument(generic, 0);
            // Targets typed as Set get a LinkedHashSet that keeps input order; every other
            // collection type gets an ArrayList.
            Collection<Object> target = Set.class.isAssignableFrom(type) ? new LinkedHashSet<Object>()
                    : new ArrayList<Object>();
            for (Object element : toList(value)) {
                target.add(realizeValue(element, elementType, elementType));
            }
            return target;
        }
        if (Map.class.isAssignableFrom(type)) {
            // Keys are copied as they are; only the values are converted, using the second type
            // argument.
            Class<?> valueType = argument(generic, 1);
            Map<Object, Object> target = new HashMap<Object, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                target.put(entry.getKey(), realizeValue(entry.getValue(), valueType, valueType));
            }
            return target;
        }
        // Boxes primitives so an int target accepts an Integer. An Object target returns any value
        // unchanged.
        Class<?> wrapper = wrap(type);
        if (wrapper.isInstance(value)) {
            return value;
        }
        if (wrapper == String.class) {
            return String.valueOf(value);
        }
        // Re-parses through the static valueOf(String), so this works only for wrapper types that
        // declare one. For example, Long 5 into int gives 5, while Double 1.5 into int fails on
        // "1.5". For Boolean, anything but "true" in any case gives false.
        if (Number.class.isAssignableFrom(wrapper) || wrapper == Boolean.class) {
            return wrapper.getMethod("valueOf", String.class).invoke(null, String.valueOf(value).trim());
        }
        if (wrapper == Character.class) {
            // Takes the first character, so empty text throws StringIndexOutOfBoundsException.
            return String.valueOf(value).charAt(0);
        }
        if (value instanceof Map) {
            // Needs a public no-argument constructor.
            Object bean = type.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (PropertyDescriptor property : properties(type)) {
                Method setter = property.getWriteMethod();
                // Only writable properties whose key is present are set; missing keys leave the
                // default, and extra keys are ignored.
                if (setter != null && map.containsKey(property.getName())) {
                    setter.invoke(bean, realizeValue(map.get(property.getName()), property.getPropertyType(),
                            setter.getGenericParameterTypes()[0]));
                }
            }
            return bean;
        }
        // For example, a String for a bean type ends here.
        throw new IllegalArgumentException("无法将" + value.getClass().getName() + "转换为" + type.getName());
    }

    /**
     * Simple values, dates and enums pass through unchanged. Maps become HashMaps, losing key
     * order. Collections and arrays become ArrayLists. Any other object becomes a map of its
     * readable properties.
     */
    private static Object generalizeValue(Object value, boolean keepNull) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Date || value instanceof Enum) {
            return value;
        }
        if (value instanceof Map) {
            Map<Object, Object> target = new HashMap<Object, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                target.put(entry.getKey(), generalizeValue(entry.getValue(), keepNull));
            }
            return target;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> target = new ArrayList<Object>();
            for (Object element : toList(value)) {
                target.add(generalizeValue(element, keepNull));
            }
            return target;
        }
        Map<String, Object> target = new HashMap<String, Object>();
        for (PropertyDescriptor property : properties(value.getClass())) {
            // Skips "class", which Introspector reports because of getClass.
            if (property.getReadMethod() != null && !"class".equals(property.getName())) {
                Object propertyValue = generalizeValue(property.getReadMethod().invoke(value), keepNull);
                // Null bean properties are dropped unless keepNull is set, while null entries
                // inside maps and lists are always kept.
                if (propertyValue != null || keepNull) {
                    target.put(property.getName(), propertyValue);
                }
            }
        }
        return target;
    }

    private static PropertyDescriptor[] properties(Class<?> type) throws Exception {
        // Includes inherited properties; Introspector caches the BeanInfo per class.
        BeanInfo info = Introspector.getBeanInfo(type);
        return info.getPropertyDescriptors();
    }

    /**
     * Copies a collection, boxes each array element through Array.get (int[]{1, 2} gives [1, 2] as
     * Integers), and wraps any other value as a one-element list. For example, "x" gives ["x"].
     */
    private static List<?> toList(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            Object[] elements = new Object[Array.getLength(value)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = Array.get(value, i);
            }
            return Arrays.asList(elements);
        }
        return Arrays.asList(value);
    }

    /**
     * Returns the index-th type argument as a class. A nested parameterized argument is reduced to
     * its raw class, so List<List<String>> gives List. Wildcards, type variables, a missing index
     * and non-parameterized types give Object. For example, Map<String, Integer> at index 1 gives
     * Integer.
     */
    private static Class<?> argument(java.lang.reflect.Type generic, int index) {
        if (generic instanceof ParameterizedType) {
            java.lang.reflect.Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
            if (arguments.length > index) {
                java.lang.reflect.Type argument = arguments[index];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        return Object.class;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        // Array.get returns the boxed element, so the class of slot 0 of a one-element primitive
        // array is the wrapper; for example, int gives Integer.
        return Array.get(Array.newInstance(type, 1), 0).getClass();
    }
}
