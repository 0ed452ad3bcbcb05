/*
 * 替身(stand-in)：EJB应用服务器。作为JNDI上下文工厂使用(csf.ejb.context.factory)，
 * lookup按JNDI名称(服务接口名)返回SVHome，其create()在本JVM中按应用框架的命名规则创建服务实现。
 * 每次lookup记录所访问的服务器地址(PROVIDER_URL)。
 */
package appserver.naming;

import com.ai.appframe2.complex.service.impl.LocalServiceInvokeImpl;
import com.ai.appframe2.complex.service.impl.client.SVHome;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class LocalEjbContextFactory implements InitialContextFactory {

    /** 每次lookup访问的服务器地址 */
    public static final List<String> VISITED_SERVERS = new CopyOnWriteArrayList<String>();

    public Context getInitialContext(final Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] {Context.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        if ("lookup".equals(method.getName())) {
                            VISITED_SERVERS.add(String.valueOf(environment.get(Context.PROVIDER_URL)));
                            final String interfaceName = String.valueOf(args[0]);
                            // In this stub any name gets a home. A JNDI context throws
                            // NameNotFoundException for a name that has nothing bound to it. Here
                            // every method except lookup and close throws
                            // OperationNotSupportedException.
                            return new SVHome() {
                                public Object create() {
                                    return new LocalServiceInvokeImpl().getService(interfaceName);
                                }
                            };
                        }
                        if ("close".equals(method.getName())) {
                            return null;
                        }
                        throw new OperationNotSupportedException(method.getName());
                    }
                });
    }
}
