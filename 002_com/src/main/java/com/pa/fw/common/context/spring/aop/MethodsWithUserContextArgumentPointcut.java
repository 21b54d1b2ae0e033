package com.pa.fw.common.context.spring.aop;

import com.pa.fw.common.context.UserContext;

import java.lang.reflect.Method;

import org.springframework.aop.support.StaticMethodMatcherPointcut;

/**
 * Matches methods whose last parameter is a UserContext or a subtype, the shape
 * AbstractUserContextAdvice expects.
 */
public class MethodsWithUserContextArgumentPointcut extends
		StaticMethodMatcherPointcut {

	private static final long serialVersionUID = 1371121854978463099L;

	public static final int METHOD_DOESNT_MATCH_POINTCUT = -1;

	/**
	 * @return the index of the last parameter if its type is a
	 *         <code>UserContext</code>. If the method doesn't have such a
	 *         parameter, <code>METHOD_DOESNT_MATCH_POINTCUT</code> is returned.
	 */
	public static int getParamIndex(Method method) {
		// Checked only when assertions are enabled; otherwise a method with an earlier UserContext
		// parameter still matches if its last parameter is one too.
		assert validateMethod(method) : "InvalidSignature: Method "
				+ method.toString()
				+ " has a UserContext argument which is not the last one.";
		Class[] paramTypes = method.getParameterTypes();
		// Example: (String, UserContext) gives 1; () and (UserContext, String) give -1.
		return paramTypes.length > 0
				&& UserContext.class.isAssignableFrom(paramTypes[paramTypes.length - 1]) ? paramTypes.length - 1
				: METHOD_DOESNT_MATCH_POINTCUT;
	}

	public boolean matches(Method method, Class<?> targetClass) {
		// The inherited class filter is applied first, so narrowing it narrows this pointcut too.
		if (!getClassFilter().matches(targetClass)) {
			return false;
		}
		return getParamIndex(method) != METHOD_DOESNT_MATCH_POINTCUT;
	}

	/**
	 * @return true if the method has no user context argument or it is the
	 *         last one; otherwise <code>false</code>
	 */
	private static boolean validateMethod(Method method) {
		Class[] parameterTypes = method.getParameterTypes();
		for (int t = 0; t < parameterTypes.length; t++) {
			if (UserContext.class.isAssignableFrom(parameterTypes[t])
					&& t != parameterTypes.length - 1) {
				return false;
			}
		}
		return true;
	}
}
