/*
 * Base for in-memory caches of service catalog tables. A subclass's load runs query, which maps
 * each result row onto a new bean. It then stores beans in the shared data map, either directly
 * under a key or grouped into lists through listOf. getAll returns the map itself, not a copy.
 */
package com.ai.aif.csf.db.cache;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务目录缓存：启动时从数据库一次读入内存，按服务编码取值
 */
public abstract class AbstractCsfCache {

    protected final Map<Object, Object> data = new HashMap<Object, Object>();

    /**
     * 从数据库读取本缓存的数据
     */
    public abstract void load(Connection conn) throws Exception;

    public Object get(Object key) {
        return data.get(key);
    }

    public Map<Object, Object> getAll() {
        return data;
    }

    /**
     * 执行查询，按列名(下划线分隔)对应bean的属性(驼峰)填充每一行
     */
    protected <T> List<T> query(Connection conn, String sql, Class<T> beanClass) throws Exception {
        Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
        for (PropertyDescriptor property : Introspector.getBeanInfo(beanClass).getPropertyDescriptors()) {
            // Names are lowercased so they match column labels with underscores removed:
            // SERVICE_CODE becomes servicecode, which matches the serviceCode property.
            properties.put(property.getName().toLowerCase(), property);
        }
        List<T> beans = new ArrayList<T>();
        PreparedStatement statement = conn.prepareStatement(sql);
        try {
            ResultSet rs = statement.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                // The bean class needs a public no-argument constructor.
                T bean = beanClass.newInstance();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // Every selected column must match a bean property with a setter; an unmatched
                    // label leaves property null.
                    PropertyDescriptor property = properties.get(meta.getColumnLabel(i).replace("_", "").toLowerCase());
                    // Only long properties are read with getLong, where SQL NULL becomes 0; every
                    // other property is set from getString.
                    Object value = property.getPropertyType() == long.class ? (Object) rs.getLong(i) : rs.getString(i);
                    property.getWriteMethod().invoke(bean, value);
                }
                beans.add(bean);
            }
        } finally {
            // Closing the statement also closes its ResultSet; the connection belongs to the
            // caller.
            statement.close();
        }
        return beans;
    }

    /**
     * 取服务编码对应的列表，不存在时新建
     */
    @SuppressWarnings("unchecked")
    protected <T> List<T> listOf(Object key) {
        List<T> list = (List<T>) data.get(key);
        if (list == null) {
            list = new ArrayList<T>();
            // The new list is stored so that later rows with the same key append to it.
            data.put(key, list);
        }
        return list;
    }
}
