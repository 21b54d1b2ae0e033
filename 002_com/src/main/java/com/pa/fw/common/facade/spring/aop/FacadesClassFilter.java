package com.pa.fw.common.facade.spring.aop;

import com.pa.fw.common.facade.annotations.Facade;

import org.apache.log4j.Logger;
import org.springframework.aop.ClassFilter;

/**
 * This will be used by any Spring advisor introduces the behavior<br>
 * of facade interfaces that are annotated with Facade and the default<br>
 * implementation of these facades
 * 
 */
public class FacadesClassFilter implements ClassFilter {
	private static Logger logger = Logger.getLogger(FacadesClassFilter.class);
	/**
	 * @see org.springframework.aop.ClassFilter#matches(java.lang.Class)
	 */
	public boolean matches(@SuppressWarnings("rawtypes") Class clazz) {
        if(logger.isDebugEnabled())
        {
        	logger.debug("Checking for"+clazz);
        }

		// @Inherited has no effect through interfaces, so a class matches only if it, or a
		// superclass, carries Facade directly.
		return clazz.isAnnotationPresent(Facade.class);
	}
}
