/*
 * Fills in a target object's dependencies from the root Spring context of the given servlet
 * context, which must already be registered or Spring's lookup throws IllegalStateException; the
 * private constructor leaves the static method as the only entry point.
 */
package com.pa.fw.client.servlet;

import com.pa.fw.common.di.PropertyResolveException;
import com.pa.fw.common.di.spring.SpringAnnotationDependenciesResolver;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class AnnotationDependenciesResolver 
{

	private AnnotationDependenciesResolver() 
	{
		super();
	}
	
	public static void resolveDependencies(Object target, ServletContext sc) throws PropertyResolveException
	{
		SpringAnnotationDependenciesResolver.resolveDependencies(target, WebApplicationContextUtils
				.getRequiredWebApplicationContext(sc));
	}
}
