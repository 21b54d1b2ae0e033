package com.welrizo.java.eip.common.security;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.spring.aop.MethodsWithUserContextArgumentPointcut;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.java.eip.common.admins.EipAdmin;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

/**
 * <p/>
 * This Interceptor intercepts methods having a parameter of type UserContext before method's invocation, finds the
 * current logged in EipAdmin, and examines if the admin has isUsa true or false. If a logged in admin is not a GSA,
 * an error message is added to the user context and the method is not invoked.
 */
public class CheckGSAInterceptor implements MethodInterceptor
{
	/**
	 * The Logger of this class.
	 */
	final static Logger logger = Logger.getLogger(CheckGSAInterceptor.class);


	public Object invoke(MethodInvocation invocation) throws Throwable
	{
		int userContextIndex = MethodsWithUserContextArgumentPointcut.getParamIndex(invocation.getMethod());
		if (userContextIndex != -1)
		{
			UserContext uc = (UserContext) invocation.getArguments()[userContextIndex];
			EipAdmin currentlyLoggedInAdmin = (EipAdmin) uc.getAdmin();
			if (currentlyLoggedInAdmin != null && !currentlyLoggedInAdmin.isUsa())
			{
				logger.error("current Admin is not a GSA");
				uc.addMessage("admin_permissions_usa_config_violation", SeverityType.ERROR);
				return null;
			}
		}
		return invocation.proceed();

	}
}
