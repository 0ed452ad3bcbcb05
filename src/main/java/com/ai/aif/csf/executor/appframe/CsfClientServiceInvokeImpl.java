/*
 * Turns service interfaces or configured service ids into client objects that call remote EJBs
 * found through the CSF service router. When the class loads, the static block sorts the
 * configured services into package-to-center mappings (center-service type) and ordinary service
 * definitions, and records DAO definitions. It rejects any id that is used by both a service and a
 * DAO. Each getService and getCrossCenterService variant checks the name, then calls getSVObject.
 * getSVObject gets the remote object from getEJBObject, which picks the center, a group, a
 * region-filtered host list and a round-robin host, and wraps that object in a client built by
 * reflection.
 */
package com.ai.aif.csf.executor.appframe;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.servicerouter.ServiceRouter;
import com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.ClusterCatalog;
import com.ai.aif.csf.servicerouter.catelog.centers.center.clusters.cluster.group.GroupCatalog;
import com.ai.aif.csf.servicerouter.common.RouterInfo;
import com.ai.aif.csf.servicerouter.ejb.EjbManager;
import com.ai.aif.csf.zookeeper.client.URL;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.complex.secframe.CenterUserInfoImpl;
import com.ai.appframe2.complex.self.service.check.interfaces.ICheckSV;
import com.ai.appframe2.complex.service.impl.client.BaseClient;
import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;
import com.ai.appframe2.complex.util.MiscHelper;
import com.ai.appframe2.complex.xml.XMLHelper;
import com.ai.appframe2.complex.xml.cfg.daos.Dao;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;
import com.ai.appframe2.complex.xml.cfg.services.Service;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsfClientServiceInvokeImpl implements IServiceInvoke {

    private static transient Log log = LogFactory
            .getLog(CsfClientServiceInvokeImpl.class);

    /**
     * Service definitions of any type other than center-service, keyed by id. They are filled once
     * in the static block and only read afterwards.
     */
    protected static HashMap SERVICES_DEFINE = new HashMap();

    /**
     * DAO definitions keyed by id. Both string lookups use this map only to refuse DAO ids.
     */
    protected static HashMap DAOS_DEFINE = new HashMap();
    
    //中心标识和SX包名的对应关系
    protected static HashMap SERVICE_CENTER = new HashMap();
    
    //scf中用于标识是否支持中心标识的属性值
    private static String CENTER_SERVICE_TYPE = "center-service";
    
    //scf中用于标识SX层包名的属性值
    private static String CENTER_SERVICE_PKG = "package";

    //scf中用于标识中心标识的属性值
    private static String CENTER_SERVICE_CENTER = "busi-center";
    
    /**
     * Each invoker instance has its own round-robin counter, so separate instances rotate over
     * hosts independently.
     */
    private RoundLBS lbs = new RoundLBS();

    static {
        try {
            Service[] services = XMLHelper.getInstance().getServices();
            for (int i = 0; i < services.length; i++) {
            	Service service = services[i];
            	// The type comparison ignores case. A service with no type would throw here, which
            	// makes class initialisation fail through the catch below.
            	if (service.getType().equalsIgnoreCase(CENTER_SERVICE_TYPE)) {
            	    Property p[] = service.getPropertys();
            	    String pkg = null;
            	    String cb = null;
            	    for (int j = 0; j < p.length; j++) {
            	        if (p[j].getName().equalsIgnoreCase(CENTER_SERVICE_PKG)) {
            	            pkg = p[j].getValue().trim();
            	        } else if (p[j].getName().equalsIgnoreCase(CENTER_SERVICE_CENTER)) {
            	            cb = p[j].getValue().trim();
            	        }
                    }
            	    // If several entries give the same package, the last one read wins. A missing
            	    // busi-center property stores a null center, which getEJBObject later reports
            	    // as SERVICE_CENTER_NOT_FOUND.
            	    SERVICE_CENTER.put(pkg, cb);
            	} else {
            	    SERVICES_DEFINE.put(service.getId(), services[i]);
            	}
            }
            			
            Dao[] daos = XMLHelper.getInstance().getDaos();
            for (int i = 0; i < daos.length; i++) {
            	DAOS_DEFINE.put(daos[i].getId(), daos[i]);
            }
            // 接口不能同名
            Set servicekeys = SERVICES_DEFINE.keySet();
            Iterator iter = servicekeys.iterator();
            while (iter.hasNext()) {
            	String item = (String) iter.next();
            	// This check runs only after both maps are complete, so the order of service and
            	// DAO entries in the XML does not affect it.
            	if (DAOS_DEFINE.containsKey(item)) {
            		throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.define_warn"));
            	}
            }
        } catch (Throwable ex) {
            // Rethrowing from a static initialiser makes class loading fail, so the class cannot
            // be used when the configuration cannot be read or has a name clash.
            throw new RuntimeException(ex);
        }
        
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ai.appframe2.complex.service.interfaces.IServiceInvoke#getService(java.lang.Class)
	 */
	public Object getService(Class interfaceClass) {
		Object rtn = null;
		try {
            String interfaceName = interfaceClass.getName();
			// The search covers the fully qualified name, package included. For example,
			// com.x.IFooSV passes, while com.x.IFooDAO (no "SV") gets the DAO warning and
			// com.x.IFoo gets the general exception.
			if (StringUtils.lastIndexOf(interfaceName, "SV") == -1) {
				if (StringUtils.lastIndexOf(interfaceName, "DAO") != -1) {
					// 包含DAO
					throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.dao.warn"));
				} else {
					throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.exception", new String[] { interfaceName }));
				}
			}

			// Passing false asks the cluster for its same-center group.
			rtn = getSVObject(interfaceClass, false);
		
        } catch (Exception ex) {
            // Every failure, checked or not, reaches the caller as a RuntimeException with the
            // cause kept.
            throw new RuntimeException(ex);
        }
		return rtn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ai.appframe2.complex.service.interfaces.IServiceInvoke#getService(java.lang.String)
	 */
	public Object getService(String serviceId) {
		Object rtn = null;
		try {
			boolean isFound = false;
			// 根据serviceId查找对应的interfaceClass
			if (DAOS_DEFINE.containsKey(serviceId)) {
				throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.dao.warn"));

			}
			// Configured ids take priority. The class to load comes from the service's properties
			// through MiscHelper, not from the id text.
			if ((!isFound) && (SERVICES_DEFINE.containsKey(serviceId))) {
				Service service = (Service) SERVICES_DEFINE.get(serviceId);
				Property[] properties = service.getPropertys();
				String interfaceClass = MiscHelper.getInterfaceClassByPropertyAndServiceId(serviceId, properties);

				rtn = getSVObject(Class.forName(interfaceClass), false);
				isFound = true;
			}
			// 是否是service
			if (!isFound) {
				// Ids that are not configured are treated as class names and go through the same
				// SV/DAO name check as the Class overload.
				if (StringUtils.lastIndexOf(serviceId, "SV") == -1) {
					if (StringUtils.lastIndexOf(serviceId, "DAO") != -1) {
						// 包含DAO
						throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.dao.warn"));
					} else {
						throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.exception", new String[] { serviceId }));
					}
				} else {
					// Check-service ids may be written as "prefix:className". A split into exactly
					// two parts loads the part after the colon, so "x:com.a.ICheckSV" loads
					// com.a.ICheckSV; any other split loads the whole id.
					if(serviceId.contains(ICheckSV.class.getName())){
						//检查服务定义方式特殊处理
						String[] tmp = serviceId.split(":");
						if(tmp.length == 2){
							rtn = getSVObject(Class.forName(tmp[1]), false);
						}else {
							rtn = getSVObject(Class.forName(serviceId), false);
						}
					}else {
						rtn = getSVObject(Class.forName(serviceId), false);
					}
				}
			}

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return rtn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ai.appframe2.complex.service.interfaces.IServiceInvoke#getCrossCenterService(java.lang.Class)
	 */
	public Object getCrossCenterService(Class interfaceClass) {
		if (log.isInfoEnabled()) {
            log.info(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.warn"));
		}

		Object rtn = null;
		try {
			if (StringUtils.lastIndexOf(interfaceClass.getName(), "SV") == -1) {
				if (StringUtils.lastIndexOf(interfaceClass.getName(), "DAO") != -1) {
					// 包含DAO
					throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.nosupport_dao"));
				} else {
					throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.exception", new String[] { interfaceClass.getName() }));
				}
			}

			// Passing true asks the cluster for its cross-center group. Apart from the extra log
			// line and this flag, this method does the same as getService(Class).
			rtn = getSVObject(interfaceClass, true);
		
		} catch (Exception ex) {
            throw new RuntimeException(ex);
		}
		return rtn;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ai.appframe2.complex.service.interfaces.IServiceInvoke#getCrossCenterService(java.lang.String)
	 */
	public Object getCrossCenterService(String serviceId) {
		if (log.isInfoEnabled()) {
            log.info(AppframeLocaleFactory.getResource(
                    "com.ai.appframe2.complex.service.impl.becare_use_getcross")
            );
		}
		Object rtn = null;
		try {
			boolean isFound = false;
			// 根据serviceId查找对应的interfaceClass
			if (DAOS_DEFINE.containsKey(serviceId)) {
				throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.dao.warn"));

			}
			if ((!isFound) && (SERVICES_DEFINE.containsKey(serviceId))) {
				Service service = (Service) SERVICES_DEFINE.get(serviceId);
				Property[] properties = service.getPropertys();
				String interfaceClass = MiscHelper.getInterfaceClassByPropertyAndServiceId(serviceId, properties);

				rtn = getSVObject(Class.forName(interfaceClass), true);
				isFound = true;
			}
			// 是否是service
			if (!isFound) {
				if (StringUtils.lastIndexOf(serviceId, "SV") == -1) {
					if (StringUtils.lastIndexOf(serviceId, "DAO") != -1) {
						// 包含DAO
						throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.dao.warn"));
					} else {
						throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.getCrossCenterService.exception", new String[] { serviceId }));
					}
				} else {
					// Unlike getService(String), this path does not treat the colon form of
					// check-service ids specially.
					rtn = getSVObject(Class.forName(serviceId), true);
				}
			}

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
		return rtn;
	}

	/**
	 * 服务调用
	 * 
	 * @param interfaceClass
	 * @return
	 * @throws Exception
	 */
	protected Object getSVObject(Class interfaceClass, boolean isCrossCenter) throws Exception {
		// 1 调用远程的EJB
		Object remoteObject = getEJBObject(interfaceClass, isCrossCenter);

		/**
		 * 找到EJBClient的构造函数,这个类对象通过interfaceClass获得
		 */
		Constructor objConstructor = MiscHelper.getEJBClientConstructor(interfaceClass);

		// 2 返回对象，这里返回对象通过EJBClient的反射得到
		Object rtn = objConstructor.newInstance(new Object[] { remoteObject });
		
		// Only BaseClient instances are given the interface class. Their cross-center flag is set
		// to false in both modes, so isCrossCenter only affects group choice in getEJBObject.
		if (rtn != null) {
			if (rtn instanceof BaseClient) {
				((BaseClient) rtn).setInterfaceClass(interfaceClass);
				((BaseClient) rtn).setCrossCenter(false);
			}
		}
		return rtn;

	}

	/**
	 * 远程调用
	 * 
	 * @param interfaceClass
	 * @return
	 * @throws Exception
	 */
	protected Object getEJBObject(Class interfaceClass, boolean isCrossCenter) throws Exception {
		// The center is derived from the interface's package, not from its service definition.
		String centerCode = getCenterCode(interfaceClass);
		if (StringUtils.isEmpty(centerCode)) {
			throw new CsfException(CsfError.SERVICE_CENTER_NOT_FOUND);
		}
		
		// The router returns the cluster for the center. Inside it, the group is chosen by the
		// cross-center flag and the hosts are filtered by region.
		ClusterCatalog cluster = ServiceRouter.getCluster(centerCode);
		RouterInfo routerInfo = null;
		String regionId = "";
		UserInfoInterface user = SessionManager.getUser();
		// The region comes from the set center info first. Otherwise it comes from REGION_ID of a
		// CenterUserInfoImpl session user. If neither applies, the empty string is passed on to
		// buildRouterInfo.
		if (CenterFactory.isSetCenterInfo()) {
			regionId = CenterFactory.getCenterInfo().getRegion();
		} else if (user != null && user instanceof CenterUserInfoImpl) {
		    regionId = (String)user.get("REGION_ID");
		}
		routerInfo = RouterInfo.buildRouterInfo("REGION_ID", regionId);
		GroupCatalog group = cluster.choseGroup(isCrossCenter);
		List<URL> hostList = group.list(routerInfo);
		// A null or empty host list fails with NO_USABLE_SERVICE_ADDRESSES and names the
		// interface.
		if (hostList == null || hostList.isEmpty()) {
			throw new CsfException(CsfError.NO_USABLE_SERVICE_ADDRESSES, new Object[] { interfaceClass.getName() });
		}
		
		// loadbalance
		return EjbManager.getInstance().getEJBObject(
				lbs.loadBalance(hostList),
				MiscHelper.getJndiNameByInterClassName(interfaceClass),
				MiscHelper.getHomeClassNameByInterClassName(interfaceClass));
	}
	
	/**
	 * Finds the center by substring match: any configured package that occurs anywhere in the
	 * interface package counts as a match. If several match, for example both com.a and com.a.b
	 * for com.a.b.service, the result depends on HashMap iteration order. If none match, the
	 * method returns null.
	 */
	private String getCenterCode(Class interfaceClass) {
	    String interfacePkg = interfaceClass.getPackage().getName();
	    Set entrySet = SERVICE_CENTER.entrySet();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            String pkg = (String)entry.getKey();
            if (interfacePkg.indexOf(pkg) != -1) return (String)entry.getValue();
        }
        return null;
        
	}

}
