/*
 * Supplies a MetaInvoker instance for a service code, caching the resolved class per code so the
 * lookup runs once. On a cache miss it first loads a precompiled class named from the service's
 * interface, method and extA values. Failing that, it reads XML metadata, either from a database
 * cache or from a classpath resource depending on the configured fetch model, and builds a class
 * from it through MetaBeanBuilder. getInvoker then creates a fresh instance on each call and sets
 * its retPojo flag from the caller's parameters.
 */
package com.ai.aif.csf.executor.service.description.meta;

import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.container.LazyLoadCacheMap;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.db.cache.factory.CsfCacheFactory;
import com.ai.aif.csf.db.cache.impl.CsfSrvServiceParamXmlCacheImpl;
import com.ai.aif.csf.db.utils.CachedServiceInfoUtils;
import com.ai.aif.csf.executor.service.description.meta.abs.MetaInvoker;
import com.ai.aif.csf.executor.service.description.meta.util.MetaBeanBuilder;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceInfoValue;
import com.ai.aif.csf.management.ivalues.IBOCsfSrvServiceParamXmlValue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javassist.CannotCompileException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @Description 动态加载invoker的逻辑
 *
 */
public class TransInvokerFactory {
	private static transient Log LOGGER = LogFactory.getLog(TransInvokerFactory.class);
	/**读取meta文件编码**/
	private static final String META_FILE_ENCODING = "UTF-8";
	
	/**表示从数据库中读取meta信息**/
	private static final String META_FETCH_MODEL_DB="db";
	
	/**存放非本地化的invoker**/
	private static final LazyLoadCacheMap<String, Class<MetaInvoker>> NON_LOCAL_CACHE = 
			new LazyLoadCacheMap<String, Class<MetaInvoker>>(new LazyLoadCacheMap.IValueLoader<String, Class<MetaInvoker>>() {
				// Called by the cache on a miss, so each service code's class is resolved, and
				// possibly compiled, once.
				@Override
				public Class<MetaInvoker> loadByKey(String k) throws CsfException {
					return getMetaInvokerClass(k);
				}
	});
	
	/**
	 * Example: interface "com.x.interfaces.IFoo", method "query" and extA "V1" look for class
	 * "com.x.interfaces.IFoo$queryV1$Invoker2", with no separator between method and extA.
	 */
	private static final Class<MetaInvoker> getMetaInvokerClass(String serviceCode) throws CsfException{
		
		/*根据serviceCode读取服务信息*/
		IBOCsfSrvServiceInfoValue serviceInfo = CachedServiceInfoUtils.getServiceBaseInfo(serviceCode);
		Class<MetaInvoker> autoClass = null;
		//按约定的类名查找预编译的Invoker
		String invokerKey = serviceInfo.getSrvInterface()+"$"+serviceInfo.getSrvMethod()+serviceInfo.getExtA()+"$Invoker2";
		
		try{
			// A ClassNotFoundException or a null result both fall through to building the class
			// from XML metadata.
			autoClass = ClassTools.loadClass(invokerKey, MetaInvoker.class);
			if(autoClass!=null){
				
				if (LOGGER.isDebugEnabled()){
					LOGGER.debug("I found a invoker from jvm:"+autoClass);
				}
				
				return autoClass;
			}
		}catch(ClassNotFoundException e1){
			// 未找到预编译的Invoker
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("have no preCompile Invoker :"+invokerKey);
				LOGGER.debug("I will auto Create It!");
			}
		}
		
		InputStream xmlStream=null;
		String model = ServerConfig.getInstance().
				getMetaXmlFetchModel();
		// Only the exact value "db" selects the database; any other value, including null, uses
		// the classpath resource.
		if (META_FETCH_MODEL_DB.equals(model)){
			xmlStream=getStreamFromDb(serviceInfo);
		} else {
			xmlStream=getStreamFromXmlFile(serviceInfo);
		}
		
		// A missing classpath resource yields a null stream; the database path throws its own
		// error before this point.
		if (xmlStream==null){
			throw new CsfException(CsfError.CSF_META_CAN_NOT_FOUND_FILE_EXCEPTION, new Object[]{serviceInfo.getServiceCode(),getMetaName(serviceInfo)});
		}
		
		try{
			/*开始解析与编译*/
			if(autoClass==null){
				autoClass = MetaBeanBuilder.ReadXML(xmlStream);
			}
		}catch(CannotCompileException e){
			throw new CsfException(CsfError.CSF_META_CAN_NOT_COMPILIE_EXCEPTION,new Object[]{serviceInfo.getServiceCode()},e);
		}catch(Exception e){
			throw new CsfException(CsfError.CSF_META_GET_INVOKE_EXCEPTION,new Object[]{serviceCode},e);
		}finally{
			IOUtils.closeQuietly(xmlStream);
		}
		
		return autoClass;
	}
	
	/**
	 * @Description 得到一个Invoker的实现类
	 * @param serviceCode
	 * @param sysParams
	 * @return
	 * @throws CsfException
	 */
	public static MetaInvoker getInvoker(String serviceCode,Map sysParams) throws CsfException{
		
		Class<MetaInvoker> autoClass = NON_LOCAL_CACHE.get(serviceCode);
		MetaInvoker invoker = null;
		try{
			// Each call creates a new instance from the cached class; the original exception is
			// not attached to the thrown error.
			invoker = autoClass.newInstance();
		}catch(Exception e){
			throw new CsfException(CsfError.CLASS_INSTANCE_ERROR,new Object[]{autoClass.getName()});
		}
		
		// With a null map the flag keeps the instance's own default; with a map lacking "retPojo"
		// it is set to true. A value stored under that key must be a Boolean, or the cast throws.
		if(sysParams!=null){
			Boolean v = (Boolean)sysParams.get("retPojo");
			if(v!=null){
				invoker.setRetPojo(v);
			} else {
				invoker.setRetPojo(true);
			}
		}
		
		return invoker;
	}
	
	/**
	 * @Description 从db获取低代码的元数据
	 * @param serviceInfo
	 * @return
	 */
	private static InputStream getStreamFromDb(IBOCsfSrvServiceInfoValue serviceInfo)
			throws CsfException {
		
		IBOCsfSrvServiceParamXmlValue metaValue = (IBOCsfSrvServiceParamXmlValue)CsfCacheFactory.getInstance().
			get(CsfSrvServiceParamXmlCacheImpl.class, serviceInfo.getServiceCode());
		if (metaValue==null){
			throw  new CsfException(CsfError.CSF_META_CAN_NOT_FOUND_DB_EXCEPTION,new Object[]{serviceInfo.getServiceCode()});
		}
		try {
			// The stored XML text is encoded as UTF-8 and served from memory.
			return new ByteArrayInputStream(metaValue.getXmlMeta().getBytes(META_FILE_ENCODING));
		} catch (UnsupportedEncodingException e) {
			throw new CsfException(CsfError.CSF_META_READ_EXCEPTION,new Object[]{serviceInfo.getServiceCode()});
		}
	}
	
	/**
	 * @Description 从文件中获取低代码的元数据
	 * @param serviceInfo
	 * @return
	 * @throws CsfException
	 */
	private static InputStream getStreamFromXmlFile(IBOCsfSrvServiceInfoValue serviceInfo)
			throws CsfException
			{
				String path = getMetaName(serviceInfo);
				// Runs only when debug logging is on; it opens the same resource separately, so
				// the stream returned below is unaffected.
				printDebugFileContent(serviceInfo.getServiceCode(),path);
				
				return Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
			}
	
	private static void printDebugFileContent(String serviceCode,String path) throws CsfException{
		
		if (LOGGER.isDebugEnabled()){
			LOGGER.debug(">>meta file is:"+path);
			LOGGER.debug(">>meta file content is:");
			InputStream content=Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
			if (content!=null){
				BufferedReader reader=new BufferedReader(new InputStreamReader(content));
				StringBuilder sb=new StringBuilder();
				String tmp=null;
				try{
					// readLine drops line endings, so the logged content is all lines joined
					// without separators.
					while(reader!=null && (tmp=reader.readLine())!=null)
						sb.append(tmp);
					LOGGER.debug(sb.toString());
				}
				catch (Exception e){
					throw new CsfException(CsfError.CSF_META_READ_EXCEPTION,new Object[]{serviceCode});
				} finally {
					IOUtils.closeQuietly(content);
				}
			}
		}
	}
	
	/**
	 * 描述：拿到meta文件名称
	 * @param serviceInfo
	 * @return
	 */
	private static String getMetaName(IBOCsfSrvServiceInfoValue serviceInfo){
		
		// Example: "com.x.interfaces.IFoo" with method "query" and extA "V1" gives
		// "com/x/metas/IFoo/query_V1.xml"; every occurrence of "interfaces" is replaced, not just
		// the package segment.
		String path = serviceInfo.getSrvInterface().
				replace(".", "/");
		path=path.replace("interfaces", "metas")+"/"+
				serviceInfo.getSrvMethod()+"_"+serviceInfo.getExtA()+".xml";
		return path;
	}
}
