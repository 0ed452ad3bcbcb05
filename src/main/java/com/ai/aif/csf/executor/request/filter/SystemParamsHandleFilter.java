/*
 * Reads the userInfo entry from the request's system parameters, binds it as the session user
 * through SessionManager, and sets or clears the CenterFactory routing info based on that user
 * before passing the request on. doFilter calls handleUserinfo, which accepts either a ready
 * UserInfoInterface or a Map that UserInfoUtils converts, and then calls setCenter. Outside
 * develop mode, doFilter also hands the system parameters to ServerCollectionAdapter to carry
 * sub-trace data. When the system parameters are null, none of this runs and the chain continues
 * with whatever user and center were already set.
 */
package com.ai.aif.csf.executor.request.filter;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.api.server.request.filter.IFilter;
import com.ai.aif.csf.api.server.request.filterchain.IFilterChain;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.executor.request.log.ServerCollectionAdapter;
import com.ai.aif.csf.executor.request.utils.UserInfoUtils;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.complex.center.CenterInfo;
import com.ai.appframe2.complex.secframe.ICenterUserInfo;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *         处理系统参数
 */
public class SystemParamsHandleFilter implements IFilter
{
    private static final transient Log LOGGER = LogFactory.getLog(SystemParamsHandleFilter.class);
    
    /**
     * 设置系统的中心路由信息
     * 
     * @param user
     */
    private void setCenter(UserInfoInterface user)
    {
        // Any user that cannot supply a CenterInfo clears an existing center setting, so a center
        // left over from an earlier request is not reused for this one.
        if (user != null && user instanceof ICenterUserInfo)
        {
            CenterInfo centerInfo = ((ICenterUserInfo) user).getCenterInfo();
            if (centerInfo != null)
            {
                // A user that carries a CenterInfo overrides any center already set, and the debug
                // log records the value that was applied.
                CenterFactory.setDirectCenterInfo(centerInfo);
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("设置当前线程路由信息为:" + centerInfo);
                }
            }
            else
            {
                // The center is emptied only if one is currently set, so a user without a center
                // leaves the routing unset rather than stale.
                if (CenterFactory.isSetCenterInfo())
                {
                    CenterFactory.setCenterInfoEmpty();
                }
            }
        }
        else
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("当前用户信息为空或者没有实现ICenterUserInfo接口，不进行中心设置");
            }
            if (CenterFactory.isSetCenterInfo())
            {
                CenterFactory.setCenterInfoEmpty();
            }
        }
        
    }
    
    /**
     * 设置系统的用户信息。
     * 
     * @param sysParams
     * @throws CsfException
     */
    private void handleUserinfo(Map sysParams) throws CsfException
    {
        // The user is read only from the "userInfo" key of the system parameters; business
        // parameters are never consulted.
        Object userFromClient = sysParams.get("userInfo");
        // 请求中没有用户信息时，清空当前线程的用户和中心信息。
        if (userFromClient == null)
        {
            SessionManager.setUser(null);
            if (CenterFactory.isSetCenterInfo())
            {
                CenterFactory.setCenterInfoEmpty();
            }
            return;
        }
        // A value that is neither a UserInfoInterface nor a Map leaves user null, so the code
        // below sets a null user and setCenter then clears the center, the same result as an
        // absent entry.
        UserInfoInterface user = null;
        if (userFromClient instanceof UserInfoInterface)
        {
            user = (UserInfoInterface) userFromClient;
        }
        else if (userFromClient instanceof Map)
        {
            try
            {
                user = UserInfoUtils.constructUserInfoFromMap((Map) userFromClient);
            }
            catch (Exception e)
            {
                // A conversion failure stops the request with SET_USERINFO_BY_HANDLER_ERROR, which
                // carries the raw map. At that point neither the user nor the center has been
                // changed.
                throw new CsfException(CsfError.SET_USERINFO_BY_HANDLER_ERROR, new Object[] { userFromClient }, e);
            }
        }
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("根据请求设置UserInfoInterface为：" + user);
        }
        // 设置用户
        SessionManager.setUser(user);
        // 设置中心路由信息
        setCenter(user);
    }
    
    @Override
    public void doFilter(UniformContext requestContext, IFilterChain chain) throws CsfException
    {
        Map sysParams = requestContext.getSystemParams();
        // 参数不为空
        if (sysParams != null)
        {
            // 处理用户信息。
            handleUserinfo(sysParams);
            // Sub-trace collection is skipped in develop mode, but the user and center handling
            // above still applies.
            if (!requestContext.isDevelopPattern())
            {
                //处理收集数据中的子链路信息。
                ServerCollectionAdapter.getInstance().transSubTrace(requestContext, sysParams);
            }
        }
        // 交由下一个Filter去处理
        chain.doFilter(requestContext);
    }
    
}
