/*
 * Static entry point for annotation-driven injection that hands off to the Spring resolver. The
 * untyped context must be a BeanFactory, or the cast throws ClassCastException.
 */
package com.pa.fw.common.di;

import com.pa.fw.common.di.spring.SpringAnnotationDependenciesResolver;

import org.springframework.beans.factory.BeanFactory;

public class AnnotationDependenciesResolver {

	private AnnotationDependenciesResolver() {

	}

	public static void resolveDependencies(Object target, Object context)
			throws PropertyResolveException {
		SpringAnnotationDependenciesResolver
				.resolveDependencies(target, (BeanFactory) context);
		
	}

}
