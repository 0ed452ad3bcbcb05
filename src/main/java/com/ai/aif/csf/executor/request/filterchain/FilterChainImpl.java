/*
 * Builds two shared, ordered filter lists once per JVM, a remote list and a shorter local list,
 * from fixed built-in filters plus class names read from ServerConfig, then hands out a new chain
 * object for each request. getInstance runs the one-time init under a double-checked lock before
 * creating the chain. Each doFilter call advances that chain's own iterator by one filter and
 * passes the chain itself, so the filter can call doFilter again to continue. When the chosen list
 * runs out, the request goes to ServiceExecutor.invoke. Because the iterators are per instance, a
 * chain can be walked only once.
 */
package com.ai.aif.csf.executor.request.filterchain;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.category.Category;
import com.ai.aif.csf.common.config.ServerConfig;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.utils.ClassTools;
import com.ai.aif.csf.executor.request.filter.DevelopNoHandleWrapperFilter;
import com.ai.aif.csf.executor.request.filter.ParamsMappingWrapperFilter;
import com.ai.aif.csf.executor.request.filter.ProcessServiceFilter;
import com.ai.aif.csf.executor.request.filter.ReadOnlyFilter;
import com.ai.aif.csf.executor.request.filter.RecordFilter;
import com.ai.aif.csf.executor.request.filter.ServiceValidateFilter;
import com.ai.aif.csf.executor.request.filter.SystemParamsHandleFilter;
import com.ai.aif.csf.executor.request.filter.ThrouputControlFilter;
import com.ai.aif.csf.executor.request.filter.params.mapping.TransportParamsMappingFilter;
import com.ai.aif.csf.executor.request.worker.ServiceExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterChainImpl implements IFilterChain {
    
    /** 日志. */
    private static transient Log LOGGER = LogFactory.getLog(FilterChainImpl.class);
    
    /**
     * Volatile so that a thread reading true also sees the list entries that init wrote before the
     * flag was set.
     */
    private static volatile boolean INITED = false;
    
    private static final Object LOCKER = new Object();

    /**
     * Filters run in insertion order, so their order in init is the order of execution for remote
     * requests.
     */
    private static List<IFilter> REMOTE_FILTERS = new ArrayList<IFilter>();

    private static List<IFilter> LOCAL_FILTERS = new ArrayList<IFilter>();
    
    /** 
     * 远程访问器链遍历器
     */
    private Iterator<IFilter> remoteIterator = REMOTE_FILTERS.iterator();
    /** 
     * 本地访问器链遍历器
     */
    private Iterator<IFilter> localIterator = LOCAL_FILTERS.iterator();
    
    /**
     * When true, even a LOCAL-protocol request walks the remote list in doFilter.
     */
    private boolean isFirstAccess = false;


    /**
     * If init throws, INITED stays false and a later call runs init again.
     */
    public static IFilterChain getInstance(boolean isFirstAccess) throws CsfException {
        if (!INITED) {
            synchronized (LOCKER) {
                if (!INITED) {
                    init();
                    INITED = true;
                }
            }
        }
        return new FilterChainImpl(isFirstAccess);
    }
    
    /**
     * 描述: 初始化远程，本地filter列表.
     */
    private static void init() throws CsfException {
        // 参数映射过滤器
        String paramsMapping = ServerConfig.getInstance().getParamsMappingFilter();
        Class paramsMappingClass = loadParamsMappingFilterClass(paramsMapping);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("当前参数映射过滤器为:" + paramsMapping);
        }
        // 远程过滤器
        REMOTE_FILTERS.add(new SystemParamsHandleFilter());
        REMOTE_FILTERS.add(new RecordFilter());
        REMOTE_FILTERS.add(new DevelopNoHandleWrapperFilter(new ThrouputControlFilter()));
        REMOTE_FILTERS.add(new DevelopNoHandleWrapperFilter(new ServiceValidateFilter()));
        REMOTE_FILTERS.add(new ProcessServiceFilter());
        REMOTE_FILTERS.add(new ParamsMappingWrapperFilter(instanceParamsMappingFilter(paramsMappingClass)));
        REMOTE_FILTERS.add(new ReadOnlyFilter());
        String remoteFilters = ServerConfig.getInstance().getRemoteCustomFilters();
        // Custom filters are appended after the built-ins, so for remote requests they run after
        // ReadOnlyFilter.
        loadCustomFilters(remoteFilters, REMOTE_FILTERS);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("当前远程自定义过滤器为:" + remoteFilters);
        }
        // 本地过滤器
        LOCAL_FILTERS.add(new ProcessServiceFilter());
        LOCAL_FILTERS.add(new ParamsMappingWrapperFilter(instanceParamsMappingFilter(paramsMappingClass)));
        String localFilters = ServerConfig.getInstance().getLocalCustomFilters();
        loadCustomFilters(localFilters, LOCAL_FILTERS);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("当前本地自定义过滤器为:" + localFilters);
        }

    }
    
    /**
     * 描述: 加载以分号分隔的自定义过滤器，加入到指定过滤器列表中.
     */
    public static void loadCustomFilters(String customFilters, List<IFilter> filterList) {
        // A null or empty setting adds nothing. commons-lang split does not produce empty tokens
        // for repeated separators, so "a.B;;c.D" yields two names, each trimmed before loading.
        if (!StringUtils.isEmpty(customFilters)) {
            String[] filters = StringUtils.split(customFilters, ";");
            for (String filter : filters) {
                try {
                    Class fClass = ClassTools.loadClassWithExceptionInfo(StringUtils.trim(filter), CsfError.LOAD_CUSTOM_FILTER_ERROR);
                    // A class that does not implement IFilter is logged and skipped, and the loop
                    // moves on to the next name.
                    if (!IFilter.class.isAssignableFrom(fClass)) {
                        LOGGER.error("过滤器" + filter + "没有实现IFilter接口，此过滤器将不生效。");
                        continue;
                    }
                    filterList.add((IFilter) fClass.newInstance());
                }
                catch (Exception e) {
                    // Any load or newInstance failure drops only this entry, so one bad name never
                    // stops the others from loading.
                    LOGGER.error("加载自定义过滤器" + filter + "失败，此过滤器将不生效。", e);
                }
            }
        }
    }
    
    /**
     * Returns null both when loading fails and when the class is not an IFilter;
     * instanceParamsMappingFilter turns null into the default filter.
     */
    private static Class loadParamsMappingFilterClass(String filter) {
        Class fClass = null;
        try {
            fClass = ClassTools.loadClassWithExceptionInfo(StringUtils.trim(filter), CsfError.LOAD_CUSTOM_FILTER_ERROR);
        }
        catch (CsfException e) {
            fClass = null;
            LOGGER.error("加载参数映射过滤器" + filter + "类失败。", e);
        }
        if (fClass != null && !IFilter.class.isAssignableFrom(fClass)) {
            fClass = null;
            LOGGER.error("参数映射过滤器" + filter + "没有实现IFilter接口，使用默认过滤器接口。");
        }
        return fClass;
    }
    
    private static IFilter instanceParamsMappingFilter(Class fClass) {
        // A null class or a failed newInstance both fall back to TransportParamsMappingFilter, so
        // the lists always get a params-mapping filter.
        if (fClass == null) {
            LOGGER.error("加载参数映射过滤器失败，将使用默认透传过滤器。");
            return new TransportParamsMappingFilter();
        }
        try {
            return (IFilter) fClass.newInstance();
        }
        catch (Exception e) {
            LOGGER.error("实例化参数映射过滤器失败，将使用默认透传过滤器。");
            return new TransportParamsMappingFilter();
        }
    }
    
    /**
     * 创建一个新的实例 FilterChain.
     */
    private FilterChainImpl(boolean isFirstAccess) {
        this.isFirstAccess = isFirstAccess;
    }

    /**
     * 描述: 连接器链访问器链执行主方法,若访问器链全部执行完毕，则开始调用业务逻辑.
     *
     * @param requestContext
     *      请求参数上下文
     * @throws CsfException 
     */
    @Override
    public void doFilter(UniformContext requestContext) throws CsfException {
        // 判断下协议类型
        if (requestContext.getCalleeProtocol() == Category.ProtocolType.LOCAL && !isFirstAccess) {
            // The local list is used only for a LOCAL callee on a non-first access; once it is
            // exhausted the request goes straight to invoke and never switches to the remote list.
            if (localIterator.hasNext()) {
                IFilter filter = localIterator.next();
                // The filter receives this chain and continues it by calling doFilter recursively;
                // returning here ensures invoke runs only once, at the innermost call.
                filter.doFilter(requestContext, this);
                return;
            }
        }
        else if (remoteIterator.hasNext()) {
            IFilter filter = remoteIterator.next();
            filter.doFilter(requestContext, this);
            return;
        }
        // Reached only when the selected list is exhausted. If a filter does not call back into
        // the chain, this line never runs for that request.
        ServiceExecutor.invoke(requestContext);
        return;
    }


}
