/*
 * Holds one instance of each service catalog cache, all filled over one JDBC connection when
 * getInstance is first called. Double-checked locking on a volatile field makes concurrent first
 * callers wait for a single load. INSTANCE is set only after load succeeds, so a failed load
 * leaves it null and the next call retries. Lookups pick a cache by its implementation class and
 * delegate to it.
 */
package com.ai.aif.csf.db.cache.factory;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.db.cache.AbstractCsfCache;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceAuthCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceExtendInfoCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceInfoCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceParamCacheImpl;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceParamXmlCacheImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务目录缓存工厂：第一次使用时从配置的数据库读入全部服务目录
 */
public class CsfCacheFactory {

    private static final transient Log LOGGER = LogFactory.getLog(CsfCacheFactory.class);

    private static volatile CsfCacheFactory INSTANCE = null;

    private final Map<Class, AbstractCsfCache> caches = new HashMap<Class, AbstractCsfCache>();

    private CsfCacheFactory() {
    }

    public static CsfCacheFactory getInstance() throws CsfException {
        if (INSTANCE == null) {
            synchronized (CsfCacheFactory.class) {
                if (INSTANCE == null) {
                    CsfCacheFactory factory = new CsfCacheFactory();
                    factory.load();
                    // Assigned last, so no thread sees a factory whose caches are still loading.
                    INSTANCE = factory;
                }
            }
        }
        return INSTANCE;
    }

    private void load() throws CsfException {
        CommonConfig config = CommonConfig.getInstance();
        // Fresh caches each time; they load in this order over the same connection.
        AbstractCsfCache[] all = {new CsfSrvServiceInfoCacheImpl(), new CsfSrvServiceParamCacheImpl(),
                new CsfSrvServiceExtendInfoCacheImpl(), new CsfSrvServiceAuthCacheImpl(),
                new CsfSrvServiceParamXmlCacheImpl()};
        try {
            // The connection details come from CommonConfig; the connection is opened only for
            // this load and closed in finally.
            Connection conn = DriverManager.getConnection(config.getDbUrl(), config.getDbUser(), config.getDbPassword());
            try {
                for (AbstractCsfCache cache : all) {
                    cache.load(conn);
                    caches.put(cache.getClass(), cache);
                }
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            // Any failure, including a mapping error in one cache, becomes DB_ACCESS_ERROR, and
            // the unpublished factory is discarded.
            throw new CsfException(CsfError.DB_ACCESS_ERROR, e);
        }
        // The size of the service-info map is the number of distinct service codes.
        LOGGER.info("服务目录加载完成，共" + caches.get(CsfSrvServiceInfoCacheImpl.class).getAll().size() + "个服务");
    }

    public Object get(Class cacheClass, Object key) {
        // cacheClass must be one of the five classes loaded above; any other class makes
        // caches.get return null, and this line then throws NullPointerException.
        return caches.get(cacheClass).get(key);
    }

    public Map<Object, Object> getAll(Class cacheClass) {
        return caches.get(cacheClass).getAll();
    }
}
