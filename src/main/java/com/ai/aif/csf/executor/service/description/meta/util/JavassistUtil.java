/*
 * Turns the beans collected from a method description into a runtime class. A new class named by
 * the invoker key is made in Javassist's default pool with MetaInvoker as its superclass, the bean
 * code is compiled into it as methods, and the loaded class is returned. Only ComplexMetaBean
 * entries add methods; SimpleMetaBean return beans have their code built and logged.
 * MetaBeanBuilder.createJavaCode uses the same reverse-sorted walk over tag paths.
 */
package com.ai.aif.csf.executor.service.description.meta.util;

import com.ai.aif.csf.executor.service.description.meta.MetaBean;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvoker;
import com.ai.aif.csf.executor.service.description.meta.complex.ComplexMetaBean;
import com.ai.aif.csf.executor.service.description.meta.simple.SimpleMetaBean;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.bytecode.ClassFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JavassistUtil {

    private static transient Log LOGGER = LogFactory.getLog(JavassistUtil.class);
    
    public JavassistUtil() {

    }

    @SuppressWarnings("unchecked")
    public static Class<MetaInvoker> makeClass(
            String invokerKey,
            Map<String, MetaBean> beansKv, Map<String, MetaBean> returnBeansKv)
            throws Exception {

        ClassPool cp = ClassPool.getDefault();
        CtClass ctClass = cp.makeClass(invokerKey);

        // Adds a class path backed by MetaBeanBuilder's class loader, so the pool can find
        // MetaInvoker even where the default system path cannot see it.
        cp.insertClassPath(new ClassClassPath(MetaBeanBuilder.class));

        ctClass.setSuperclass(cp.get(MetaBeanBuilder.INVOKER_NAME));
        ClassFile classFile = ctClass.getClassFile();
        classFile.setVersionToJava5();
        // Merges the return beans into the caller's beansKv map, so that map holds every bean
        // after this call.
        beansKv.putAll(returnBeansKv);
        Set<String> ks = beansKv.keySet();
        String[] mList = new String[ks.size()];
        int i = 0;
        for (String path : ks) {
            mList[i++] = path;
        }
        Arrays.sort(mList);
        // Walks the sorted paths backwards so a nested path comes before the path that encloses
        // it: "/method/inparam/a/b/" sorts after its prefix "/method/inparam/a/", so its method is
        // added first.
        for (i = mList.length - 1; i > -1; i--) {
            MetaBean bean = beansKv.get(mList[i]);
            if (bean instanceof ComplexMetaBean) {
                ComplexMetaBean cBean = (ComplexMetaBean) bean;
                String code = cBean.build();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(code);
                }
                ctClass.addMethod(CtMethod.make(code, ctClass));
            } else if (bean instanceof SimpleMetaBean) {
                SimpleMetaBean sBean = (SimpleMetaBean) bean;
                if (sBean.isReturn) {
                    String code = sBean.buildReturn();
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(code);
                    }
                }
            }
        }
        // Removes the class from the default pool before loading it, so the pool does not keep it.
        ctClass.detach();
        return ctClass.toClass();
    }
}
