/*
 * Obtains an EJB object from the application server behind a service address, through a single
 * shared instance.
 */
package com.ai.aif.csf.servicerouter.ejb;

import com.ai.aif.csf.common.config.CommonConfig;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.zookeeper.client.URL;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * 从服务地址对应的应用服务器上取得EJB对象
 */
public class EjbManager {

    private static final EjbManager INSTANCE = new EjbManager();

    private EjbManager() {
    }

    public static EjbManager getInstance() {
        return INSTANCE;
    }

    /**
     * 在protocol://host:port上按JNDI名称查找Home，再调用Home的create()；未配置上下文工厂时使用JNDI的缺省配置
     */
    public Object getEJBObject(URL url, String jndiName, String homeClassName) throws Exception {
        Hashtable<String, String> env = new Hashtable<String, String>();
        String contextFactory = CommonConfig.getInstance().getEjbContextFactory();
        if (contextFactory != null) {
            env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
        }
        env.put(Context.PROVIDER_URL, url.getAddress());
        Context context = new InitialContext(env);
        try {
            Object home = context.lookup(jndiName);
            // Reflection calls the public no-argument create() of the named home class on the
            // looked-up object. The context is closed even when the lookup or create() fails.
            return ClassTools.loadClass(homeClassName).getMethod("create").invoke(home);
        } finally {
            context.close();
        }
    }
}
