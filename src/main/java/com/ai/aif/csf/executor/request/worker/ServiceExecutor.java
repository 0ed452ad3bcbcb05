/*
 * Invokes the service implementation method by reflection with the context's argument list and
 * stores the return value in the context when a response is wanted. Each path closes the
 * ServerCollectionAdapter collection before it returns or throws. Success is recorded with code
 * "0", and failures are reported with an error code. Every failure leaves as a CsfException:
 * reflection misuse and unclassified business errors map to REFLECT_INVOKE_EXCEPTION, no-wrapper
 * errors map to BUSINESS_EXECUTE_EXCEPTION, and a CsfException thrown by the service passes
 * through unchanged.
 */
package com.ai.aif.csf.executor.request.worker;

import com.ai.aif.csf.api.server.request.executor.UniformContext;
import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;
import com.ai.aif.csf.common.exception.ExceptionUtils;
import com.ai.aif.csf.executor.request.log.ServerCollectionAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ServiceExecutor {
	
	public static void invoke(UniformContext requestContext) throws CsfException{
		Object implInstance = requestContext.getImplInstance();
        Method method = requestContext.getMethod();
        List<Object> inParamInstances = requestContext.getInParamInstances();
        
        boolean neadReturn = requestContext.isNeadReturn();
        Object rtn = null;
        
        try {
            // The list order must match the method's parameters; a wrong count or type surfaces as
            // IllegalArgumentException.
            rtn = method.invoke(implInstance, inParamInstances.toArray());
        } catch (IllegalArgumentException e) {
            /**
             * 参数不匹配导致的反射调用异常
             */
        	ServerCollectionAdapter.getInstance().finishCollect(false, CsfError.REFLECT_INVOKE_EXCEPTION.code(), CsfError.REFLECT_INVOKE_EXCEPTION.desc(), e);
            // The parameter carries the name of the reflection exception so callers can tell the
            // two reflection failures apart.
            throw new CsfException(CsfError.REFLECT_INVOKE_EXCEPTION,new Object[]{"IllegalArgumentException"},e) ;
        } catch (IllegalAccessException e) {
            /**
             * 由于该方法不是公开的，因此不允许调用
             */
        	ServerCollectionAdapter.getInstance().finishCollect(false, CsfError.REFLECT_INVOKE_EXCEPTION.code(), CsfError.REFLECT_INVOKE_EXCEPTION.desc(), e);
            throw new CsfException(CsfError.REFLECT_INVOKE_EXCEPTION,new Object[]{"IllegalAccessException"},e);
        } catch (InvocationTargetException e) {
            /**
             * 反射调用的方法抛出了异常；通过getTargetException得到实际的业务异常。
             * 由ExceptionUtils决定哪些异常不被包装(作为CSF定义的异常，需要携带错误码与错误信息给调用端)
             */
            Throwable businessException = e.getTargetException();
            // Rethrown as is, so the service's own code and message reach the caller.
            if(businessException instanceof CsfException){
            	CsfException csfException = (CsfException)businessException;
            	ServerCollectionAdapter.getInstance().finishCollect(false, csfException.getExceptionCode(), csfException.getExceptionMessage(), businessException);
                throw csfException;
            }else if(ExceptionUtils.isNoWrapperException(businessException)){
            	ServerCollectionAdapter.getInstance().finishCollect(false, CsfError.BUSINESS_EXECUTE_EXCEPTION.code(), CsfError.BUSINESS_EXECUTE_EXCEPTION.desc(), businessException);
                throw new CsfException(CsfError.BUSINESS_EXECUTE_EXCEPTION, businessException);
            }else{
            	ServerCollectionAdapter.getInstance().finishCollect(false, CsfError.REFLECT_INVOKE_EXCEPTION.code(), CsfError.REFLECT_INVOKE_EXCEPTION.desc(), businessException);
                // The service code goes into the message, and the original business exception is
                // kept as the cause.
                throw new CsfException(CsfError.REFLECT_INVOKE_EXCEPTION,new Object[]{requestContext.getServiceCode()},businessException);
            }
        }
        
        // When no return is needed, the invocation result is discarded.
        if(neadReturn){
        	requestContext.setResponse(rtn);
        }
        
        ServerCollectionAdapter.getInstance().finishCollect(true, "0", "success", null);
	}

}
