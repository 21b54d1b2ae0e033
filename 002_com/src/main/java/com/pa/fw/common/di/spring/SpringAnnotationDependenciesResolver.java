/*
 * Injects beans from a bean factory into an object's JavaBean properties. For each property whose
 * setter carries Inject, it looks up a bean and sets it through the setter. The bean name comes
 * from the annotation, or from the property name when the annotation's name is empty. Any failure
 * is wrapped in a PropertyResolveException that carries the property and bean name being handled.
 */
package com.pa.fw.common.di.spring;

import com.pa.fw.common.di.PropertyResolveException;
import com.pa.fw.common.di.annotation.Inject;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

public class SpringAnnotationDependenciesResolver {

	private static Logger logger = Logger
			.getLogger(SpringAnnotationDependenciesResolver.class);

	private SpringAnnotationDependenciesResolver() {

	}

	public static void resolveDependencies(Object target, BeanFactory context)
			throws PropertyResolveException {
		String currPropName = null;
		String injectedBeanName = null;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Starting dependencies resolution for " + target);
			}
			PropertyDescriptor[] descriptors = PropertyUtils
					.getPropertyDescriptors(target);
			for (PropertyDescriptor descriptor : descriptors) {
				// Read-only properties have no setter and are skipped. The annotation is read only
				// from the setter.
				Method m = descriptor.getWriteMethod();
				if (m != null) {
					Inject inject = m.getAnnotation(Inject.class);
					if (inject != null) {
						// Example: Inject on setDataSource looks up the bean "dataSource", while
						// Inject(name = "mainDs") on it looks up "mainDs".
						injectedBeanName = inject.name().equals("") ? descriptor
								.getName()
								: inject.name();
						if (logger.isDebugEnabled()) {
							logger.debug("Setting value for property: "
									+ descriptor.getName()
									+ "; injected bean name "
									+ injectedBeanName);
						}
						// Recorded before the lookup, so a missing bean or a failing setter is
						// reported against this property.
						currPropName = descriptor.getName();
						Object theBean = context.getBean(injectedBeanName);
						PropertyUtils.setProperty(target, descriptor.getName(),
								theBean);

					}
				}
			}
			if (logger.isInfoEnabled()) {
				logger.info("Finished dependencies resolution for: " + target);
			}
		} catch (Exception e) {
			// Properties injected before the failure stay set on the target.
			PropertyResolveException e1 = new PropertyResolveException(
					currPropName, injectedBeanName, e);
			logger.error(e1.getMessage());
			throw e1;
		}
	}
}
