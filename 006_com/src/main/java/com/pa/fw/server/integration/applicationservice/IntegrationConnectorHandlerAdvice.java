/*
 * Marks an advised handler call as failed when it threw or the user context reports failure, by
 * setting RC_UNKNOWN on any ResultDescriptor still reporting success. It checks both the returned
 * value and the first ResultDescriptor argument, because the IntegrationConnectorHandler methods
 * return void and write into a descriptor passed in.
 */
package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.AbstractUserContextAdvice;
import com.pa.fw.common.integration.dm.IntegrationUtils;
import com.pa.fw.common.integration.dm.ResultDescriptor;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Is used to advice all the {@link IntegrationConnectorHandler} implementations, in such a way
 * that if an exception occurs, the {@link ResultDescriptor} returned by this method will be marked 
 * as failure.
 */
public class IntegrationConnectorHandlerAdvice extends AbstractUserContextAdvice
{

	@Override
	protected Object doFinally(MethodInvocation invocation,
							   UserContext userContext, 
							   Object result, 
							   Throwable t) throws Throwable
	{
		if (null != t || !userContext.isSuccess())
		{
            logger.error("Error occurred during integration connector action, making sure the ResultDescriptor is marked as failed", t);
            if (result instanceof ResultDescriptor)
            {
                ResultDescriptor rd = (ResultDescriptor)result;
                // An error code the handler already set is kept rather than replaced.
                if (IntegrationUtils.isSuccess(rd))
                {
                    rd.setCode(IntegrationUtils.RC_UNKNOWN);
                }
            }
            Object[] args = invocation.getArguments();
            for (Object arg : args)
            {
                if (arg instanceof ResultDescriptor)
                {
                    ResultDescriptor rd = (ResultDescriptor)arg;
                    if (IntegrationUtils.isSuccess(rd))
                    {
                        rd.setCode(IntegrationUtils.RC_UNKNOWN);
                    }
                    
                    // If the method returned null but is declared to return a ResultDescriptor,
                    // the argument descriptor is returned instead, so the caller still sees the
                    // failure.
                    if (null == result && ResultDescriptor.class.isAssignableFrom(invocation.getMethod().getReturnType()))
                    {
                        result = arg;
                    }
                    // Only the first ResultDescriptor argument is updated.
                    break;
                }
            }
		}
		return result;
	}

}
