/*
 * Loads the view-id prefixes for which cleanup is skipped, taking them from the
 * prefixesToIgnoreCleanup bean when the bean factory has one.
 */
package com.pa.fw.client.cleanup;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.spring.BeanFactoryExporter;

import java.util.Collections;
import java.util.Set;

public class BaseCleanupsManager
{
	
	protected Set<String> prefixesToIgnoreCleanup;
	
	/**
	 * builds the cleanup manager
	 */
	@SuppressWarnings("unchecked")
	protected void init()
	{
		//load views prefixes to ignore cleanup
		if (BeanFactoryExporter.getBeanFactory().containsBean("prefixesToIgnoreCleanup")) {
			prefixesToIgnoreCleanup = (Set<String>) FacesUtils.getManagedBean("prefixesToIgnoreCleanup");
		}
		else {
			// Without that bean the set is empty, so no view is skipped by prefix.
			prefixesToIgnoreCleanup = Collections.emptySet();
		}
	}
}
