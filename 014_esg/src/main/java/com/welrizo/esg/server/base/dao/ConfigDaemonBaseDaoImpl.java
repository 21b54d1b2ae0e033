/*
 * Answers paging and naming queries by asking a config daemon through the injected ConfigDManager.
 * Each query builds a request from attributes and parameters and reads named values out of the
 * ConfigResponse. On failure a query returns a fallback value or null instead of throwing. The
 * per-page count is cached in a static field that every instance shares. Name lookups report
 * daemon errors into the caller's UserContext through ErrorCodeHandler.
 */
package com.welrizo.esg.server.base.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.manager.ConfigDManager;
import com.welrizo.esg.server.manager.FileTransferProxyManager;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * use base dao to get all the config daemon message base config.
 * use config id or config manager 
 * 
 */
public class ConfigDaemonBaseDaoImpl extends BaseDAOImpl implements
		ConfigDaemonBaseDao {
	/**
	 * Shared across all instances; -1 means "not yet loaded", and once a positive value is stored,
	 * later calls skip the daemon.
	 */
	public static int MessageCountPerPage = -1;
	/**
	 * Fallback page size used when the daemon is unreachable or supplies no usable value.
	 */
	public static final int MessageCountPerPageWhenConfigError = 25;
	public static final String MessagePerPage = "MessagePerPage";
	public Logger logger = Logger.getLogger(ConfigDaemonBaseDaoImpl.class);
	private ConfigDManager configManager;
	private FileTransferProxyManager fileManager;
	/**
	 * This field is separate from the private cache manager in BaseDAOImpl; this setter takes a
	 * different type, so it overloads rather than overrides the base setter.
	 */
	private WelrizoCacheManager cacheManager;
	public static String uid_summary = "uid_summary";

	public int getMessageCountPerPage(String configId) {
		int count = MessageCountPerPage;
		
		// The daemon is queried only while no positive count is cached, so a missing or
		// non-positive value makes every call ask again.
		if(count <=0)
		{
			ConfigResponse configResponse = getConfigManager().getConfig("000020", null, null);
			
			if(configResponse == null)
			{
				logger.warn("getMessageCountPerPage : there is connection error occur to get response from config daemon");
				// A null response means the daemon could not be reached, so the fallback is
				// returned without touching the static cache.
				return MessageCountPerPageWhenConfigError;
			}
			
			ConfigParam configParam = configResponse.getConfigParam();
			if(configParam != null && configParam.getParameters() != null){
				HashMap<String, String> params = configParam.getParameters();
				
				String counts = params.get(MessagePerPage);
				if(counts != null) {
				    // A non-numeric value throws NumberFormatException out of this method. A value
				    // of "0" is stored as 0 and then replaced by 25 below, so the next call
				    // queries again.
				    count = Integer.valueOf(counts);
					MessageCountPerPage =count;
				}
			}
		}
		// Covers a missing parameter or a non-positive configured value. For example, if
		// "MessagePerPage" is absent, count stays -1 and 25 is returned.
		if(count <=0)
			count = MessageCountPerPageWhenConfigError;

		return count;
	}

	public int getTotalEntry(String configId) {
		ConfigResponse configResponse = getConfigManager().getTotalEntryConfig(configId);
		
		if(configResponse != null && configResponse.getParameters()!=null)
		{
			HashMap<String,String> params = configResponse.getParameters();
			// Logs every returned parameter at debug level before the total is read.
			debugParams(params);
			String counts = params.get("totalNumber");
			if(counts != null){
				int count = Integer.valueOf(counts);
				return count;
			}
		}
		// Zero covers a null response, missing parameters and a missing "totalNumber" entry. A
		// non-numeric entry throws instead.
		return 0;
	}

	public List<String> getUsedItemNames(List<String> uids, UserContext context) {
		List<String> names = null;
		
		// semicolon separated UID list for the config daemon
		StringBuilder uidsStr = new StringBuilder();
		if(uids != null){
			// Joins the UIDs with ";" and no trailing separator, so ["a","b","c"] becomes "a;b;c".
			// A null or empty list sends an empty UID string.
			for(int i = 0; i < uids.size();i++)
			{
				String uid = uids.get(i);
				uidsStr.append(uid);
				if(i < uids.size() -1 )
					uidsStr.append(";");
			}
		}
		HashMap<String,String> attributes = new HashMap<String,String>();
		LinkedHashMap<String,String> parameters = new LinkedHashMap<String,String>();
		attributes.put("Action", "show");
		parameters.put("type", uid_summary);
		parameters.put("UID", uidsStr.toString());	
		ConfigResponse response = getConfigManager().getResponse(attributes, parameters);
		
		if (response == null || !response.isSuccess()) {
			logger.warn("get used item names fail ");
			
			// The daemon's error is written into the caller's context, and null is returned so
			// callers must check both the context and the result.
			ErrorCodeHandler.handleConfigErrorCode(context, response);
			
			return null;
		} 
		logger.debug("add file user directory successful");
		List<DynamicParam> param = response.getDynamicParam();
		
		// A successful response without dynamic params also yields null rather than an empty list.
		if(param != null){
			names = new ArrayList<String>();
			
			for(DynamicParam dParam:param)
			{
				HashMap<String,String> params = dParam.getParameters();
				if(params != null)
				{
					// Entries whose parameters are null are skipped. An entry without a "Name" key
					// adds null to the list, so the list size can differ from the number of UIDs.
					names.add(params.get("Name"));
				}
			}
		}
				
		return names;
	}
	public void setConfigManager(ConfigDManager configManager) {
		this.configManager = configManager;
	}
	
	public ConfigDManager getConfigManager()
	{
		return configManager;
	}

	 public void debugAtrributes(DynamicParam dynamicParam)
    {
		HashMap<String,String> attributes = dynamicParam.getAttributes();
		
		Iterator<String> iterator = attributes.keySet().iterator();
    	
    	while(iterator.hasNext())
    	{
    		String key = iterator.next();
    		logger.debug("Atrribute |" + key + " key:" + attributes.get(key));
    	}
    }
	public void debugParams(DynamicParam dynamicParam)
    {
		HashMap<String,String> parameters = dynamicParam.getParameters();
    	
		debugParams(parameters);
    }
	/**
	 * Debug helper that logs each key and value of the map. A null map throws
	 * NullPointerException.
	 */
	public void debugParams(HashMap<String,String> parameters)
    {
    	Iterator<String> iterator = parameters.keySet().iterator();

    	while(iterator.hasNext())
    	{
    		String key = iterator.next();
    		logger.debug("Param |" + key + " key:" + parameters.get(key));
    	}
    }
	/**
	 * Returns a clone of the provided object, or the provided object if cloning is not supported.
	 * 
	 * @param dto the DTO to be cloned.
	 * @return the cloned DTO or the original DTO when unable to clone.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <T extends BaseCloneableDTO>  T getClone(T dto) {
		// If the DTO does not support cloning, the original instance is returned, so callers may
		// share it.
		T clone = dto;
		try {
			clone = (T) dto.clone();
		} catch (CloneNotSupportedException cnse) {
			// fall back to the original DTO
		}
		return clone;
	}
	public void setFileManager(FileTransferProxyManager fileManager) {
		this.fileManager = fileManager;
	}
	public FileTransferProxyManager getFileManager() {
		return fileManager;
	}
	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}
	
	

}
