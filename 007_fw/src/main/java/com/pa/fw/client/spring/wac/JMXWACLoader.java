/*
 * Creates the root Spring web application context, taking its config files from the servlet
 * context's contextConfigLocation parameter plus a file list published by a JMX MBean. It checks
 * the configured context class, instantiates it, attaches the parent and servlet context, merges
 * both file lists and then refreshes. Any failure is rethrown as ApplicationContextException,
 * except a missing MBean, which only drops the extra files.
 */
package com.pa.fw.client.spring.wac;

import java.util.Arrays;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.servlet.ServletContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextException;
import org.springframework.util.StringUtils;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class JMXWACLoader extends ContextLoader {
	private Logger logger = Logger.getLogger(JMXWACLoader.class);
	
	@Override
	protected WebApplicationContext createWebApplicationContext(
			ServletContext servletContext, ApplicationContext parent)
			throws BeansException {
		try {
			Class contextClass = determineContextClass(servletContext);
			if (!ConfigurableWebApplicationContext.class.isAssignableFrom(contextClass)) {
				throw new ApplicationContextException(
						"Custom context class [" + contextClass.getName() +
						"] is not of type ConfigurableWebApplicationContext");
			}
			ConfigurableWebApplicationContext wac =
					(ConfigurableWebApplicationContext) BeanUtils.instantiateClass(contextClass);
			wac.setParent(parent);
			wac.setServletContext(servletContext);
			// Without this parameter the MBean is not consulted and the context keeps its own
			// default locations.
			String configLocation = servletContext.getInitParameter(CONFIG_LOCATION_PARAM);
			if (configLocation != null) {
				
				String[] resourcesFromWebXmlFile = StringUtils.tokenizeToStringArray(configLocation, ConfigurableWebApplicationContext.CONFIG_LOCATION_DELIMITERS);
				
				
				ObjectName bean = new ObjectName("pa.managment:service=ApplicationConfig");
				String[] additionalResources = new String[0];
				try {
					// Uses the first MBeanServer found in this JVM; if none is registered, get(0)
					// throws and the outer catch fails context creation.
					MBeanServer beanServer = MBeanServerFactory.findMBeanServer(null).get(0);
					additionalResources = (String[]) beanServer.getAttribute(bean, "AdditionalWACConfigFiles");
				} catch (InstanceNotFoundException e) {
					logger.warn("Failed to connect to " + bean.toString() + "; Will not use additional resources to config the WAC");
				}
				
				//Append additional resources from the MBean
				String[] finalResourcesList = StringUtils.concatenateStringArrays(resourcesFromWebXmlFile, additionalResources);
				if (logger.isEnabledFor(Level.INFO))
					logger.info("Resources for building WebApplicationContext: " + Arrays.toString(finalResourcesList));
				
				wac.setConfigLocations(finalResourcesList);
			}
			// refresh has to come after the parent, servlet context and locations are set, because
			// it loads the bean definitions from them.
			wac.refresh();
			return wac;
		} 
		catch (Exception e) 
		{
			throw new ApplicationContextException("Failed to create WAC", e);
		}
	}
	
	
}
