package com.pa.fw.common.i18n;

import com.pa.fw.common.cache.Cache;
import com.pa.fw.common.cache.LRUCache;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceBundlesCache {		
	/**
	 * Built with capacity 5. A locale not found on get is rebuilt and re-added by the caller.
	 */
	private static Cache<Locale, ResourceBundle> ResourceBundlesCache = new LRUCache<Locale, ResourceBundle>(5);
	
	public static ResourceBundle get(Locale locale){	
		return ResourceBundlesCache.get(locale);
	}
	
	/** thread safe put action */
	public static synchronized void putIfNone(Locale locale, ResourceBundle bundle){
		//there is a theoretical chance that two threads will enter the underlying cache.put(locale, bundle) at the same time, 
		//so to avoid this - the check/put action are synchronized.
		if(!ResourceBundlesCache.contains(locale)){
			// The first stored bundle for a locale wins; later ones are ignored.
			ResourceBundlesCache.put(locale, bundle);
		}		
		
	} 

}
