/*
 * Keeps each job's status string and fire time in one Ehcache cache, fetched by name from the
 * injected CacheManager on every call. A status is stored under the bare job name and a fire time
 * under the job name plus "_firetime", so both share the cache without colliding. setCacheManager
 * must run before any other method, since getCache dereferences the manager.
 */
package com.welrizo.reporting.reporter.dao;

import java.util.Date;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JobStatusDAOImpl implements JobStatusDAO {
 private final String CACHE_NAME = "com.welrizo.reporting.scheduler.applicationservice.TriggerListener";
 static Log logger = LogFactory.getLog(JobStatusDAOImpl.class);
 CacheManager cacheManager;
 
 public CacheManager getCacheManager() {
	return cacheManager;
}
public void setCacheManager(CacheManager cacheManager) {
	this.cacheManager = cacheManager;
}
public Date getFireTime(String jobName){
	 // For job "daily", the fire time lives under "daily_firetime", next to the status under
	 // "daily".
	 String key = jobName+"_firetime";
	 Date item = null;
	 // A missing entry leaves item null, so callers get null rather than an exception.
	 Element element = getCache().get(key);
	 if(element != null){
		item = (Date) element.getValue();
		logger.debug("job name::"+jobName+"::status::"+item.toString());
	}
	return item;
 }
public String getStatus(String jobName){
	 // Starts as the empty string, so a job with no cached status yields "" rather than null.
	 String status = "";
	 Element element = getCache().get(jobName);
	 if(element != null){
	status = (String) element.getValue();
	logger.debug("job name::"+jobName+"::status::"+status);
	}
	// this is ok cause we don't think the status should be null
	return status;
}
private Cache getCache() {
	// Looked up on each call, so there is no cached reference to go stale.
	return cacheManager.getCache(CACHE_NAME);
}
public void setFireTime(String jobName, Date fireTime) {
	String key = jobName+"_firetime";
	getCache().put(new Element(key, fireTime)); 
	getCache().flush();
	
}
public void setStatus(String jobName, String status) {
	getCache().put(new Element(jobName, status)); 
	getCache().flush();
}
}
