/*
 * Implements the configuration manager by turning each supported call into a request from
 * ConfigRequestManager and passing it, along with the injected ServiceFactory, to
 * ConfigResponseManager, whose ConfigResponse is returned unchanged. The forwarding methods
 * include getConfig, updateConfig, addConfig, deleteConfig, getDynamicConfig, sendUniversalRequest
 * and ldapSynchronize, and each one reads the same factory field, which setFactory fills in.
 * sendUniversalRequest skips the request builder and sends caller-supplied bytes directly. Apart
 * from the factory the class holds no state, so calls do not depend on the order they are made in.
 */
package com.welrizo.esg.server.manager;

import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DssConfigDManagerImpl implements ConfigDManager
{
	
	public static Logger logger = Logger.getLogger(DssConfigDManagerImpl.class);
	
	/**
	 * Service factory that every forwarding call hands to ConfigResponseManager; it is set only
	 * through setFactory, so it has to be in place before the first request.
	 */
	private ServiceFactory factory;

	@Override
	public ConfigResponse getConfig(String configId , Integer start, Integer end)
	{

        // Builds a show-config-tree request of kind "config" for this configId, passing start and
        // end through as the range of entries to return.
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowConfigTreeRequest("config",configId,start,end),factory);
        
	}

	@Override
	public ConfigResponse updateConfig(String ConfigId, String UID,
			 Map<String,String> params, List<DynamicParam> dynmicParams)
	{
		
        // The update request carries the fixed key/value params and the dynamic parameter list
        // together, so a single round trip applies both to the entry named by ConfigId and UID.
        return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getUpdateConfigRequest(ConfigId,UID,params,dynmicParams),factory);
        
	}

	@Override
	public ConfigResponse addConfig(String ConfigId, String UID,
			DynamicParam dynmicParam) {
		
		// Adds one dynamic parameter under the given ConfigId and UID by the same build-then-send
		// path as the other forwarding calls.
		return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getAddConfigRequest(ConfigId,UID,dynmicParam),factory);
		
	}

	@Override
	public ConfigResponse deleteConfig(String ConfigId, String UID) {
		
		// The delete request is keyed only by ConfigId and UID and carries no parameter payload.
		return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDeleteConfigRequest(ConfigId,UID),factory);
		
	}

	@Override
	public ConfigResponse getDynamicConfig(String uid) {
		// Unlike the other calls, the config id is a fixed literal and only the uid comes from the
		// caller.
		return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getShowDssActionDynamicConfigRequest("000057", uid),factory);
	}

	@Override
	public ConfigResponse updateConfig(String ConfigId, String UID,
			 Map<String,String> params, List<DynamicParam> dynmicParams, String order) {
		return null;
	}
	
	@Override
	public ConfigResponse addConfig(String ConfigId, String UID,
			DynamicParam dynmicParam, String order) {
		return null;
	}	

	@Override
	public ConfigResponse copyConfig(String ConfigId, String UID,
			String name) {
		return null;
	}

	@Override
	public ConfigResponse getTotalEntryConfig(
			String ConfigId) {
		return null;
	}

	/**
	 * Returns the factory exactly as setFactory stored it, or null if it was never set.
	 */
	public ServiceFactory getFactory()
	{			
	    return factory;
	}

	/**
	 * Replaces the factory used by all later forwarding calls; calls already running keep whatever
	 * value they read.
	 */
	public void setFactory(ServiceFactory serviceFactory)
	{
		this.factory = serviceFactory;

	}

	@Override
	public ConfigResponse auth(Map<String, String> parameters) {		
		return null;
	}

	@Override
	public ConfigResponse getResponse(HashMap<String, String> attributes,
			Map<String, String> parameters) {		
		return null;
	}

	@Override
	public ConfigResponse resetPassword(String configID,
			Map<String, String> parameters) {		
		return null;
	}

	@Override
	public ConfigResponse getConfig(String type, String Id,
			Integer start, Integer end) {		
		return null;
	}

	@Override
	public ConfigResponse getConfig(String type, String configId, String Id,
			Integer start, Integer end) {		
		return null;
	}

	 @Override
	    public ConfigResponse tlsCertificateExport(String password)
	    {
	        return null;
	    }

	    @Override
	    public ConfigResponse tlsCertificateImport(String password, String fileId)
	    {
	        return null;
	    }

	    @Override
	    public ConfigResponse tlsCaCertificateImport(String fileId)
	    {
	        return null;
	    }

	    @Override
	    public ConfigResponse showTlsCaCertificate(String certId)
	    {
	        return null;
	    }

	    @Override
	    public ConfigResponse removeTlsCaCertificate(String certIds)
	    {
	        return null;
	    }

	    @Override
	    public ConfigResponse listTlsCaCertificate()
	    {
	        return null;
	    }	

		@Override
		public ConfigResponse sendUniversalRequest(byte[] request){	
			// Sends the caller's pre-encoded request bytes without building anything, so the bytes
			// must already be a complete request in the form ConfigResponseManager expects.
			return ConfigResponseManager.getConfigResponse(request,factory);			
		}
	    
	    @Override
	    public ConfigResponse moveConfig(String configId, String from,
	            String position, String to) {
	        return null;
	    }

	    @Override
	    public ConfigResponse signitureUpdate(String type,
	            HashMap<String, String> map) {
	        return null;
	    }
	    
	    @Override
	    public ConfigResponse resetSystemReport(String configId) {
	        return null;
	    }

		@Override
		public ConfigResponse inboundRedirectExport() {
			
			return null;
		}
		@Override
		public ConfigResponse outboundRedirectExport()
		{			
			return null;
		}
		@Override
		public ConfigResponse inboundMasqueradeExport() {		
			return null;
		}
		@Override
		public ConfigResponse outboundMasqueradeExport() {			
			return null;
		}

		@Override
		public ConfigResponse inboundRedirectImport(String fileID) {	
			return null;
		}

		@Override
		public ConfigResponse outboundRedirectImport(String fileID) {			
			return null;
		}
		@Override
		public ConfigResponse inboundMasqueradeImport(String fileID) {
			
			return null;
		}

		@Override
		public ConfigResponse outboundMasqueradeImport(String fileID) {
			return null;
		}

		@Override
		public ConfigResponse deleteAddressRewrite(String requestType) {		
			return null;
		}
		@Override
		public ConfigResponse inboundRedirectShow()
		{
			return null;
		}
	        
		@Override
		public ConfigResponse outboundRedirectShow()
		{
			return null;
		}

		@Override
		public ConfigResponse inboundMasqueradeShow() {		
			return null;
		}

		@Override
		public ConfigResponse outboundMasqueradeShow() {
			return null;
		}

		@Override
		public ConfigResponse dkimKeysShow() {
			return null;
		}

		@Override
		public ConfigResponse dkimKeysExport(String keyId) {
			
			return null;
		}

		@Override
		public ConfigResponse dkimKeyDelete(String keyId) {
			
			return null;
		}

		@Override
		public ConfigResponse dkimKeyAdd(String keyName, String keyLength,
				String fileproperty) {
			
			return null;
		}

		@Override
		public ConfigResponse dkimKeyUpdate(String keyId, String keyName,
				String keyLength, String fileProperty) {
			
			return null;
		}

		@Override
		public ConfigResponse dkimRulesShow() {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleEmailListExport(String ruleId) {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleDelete(String ruleId) {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleAdd(DkimRuleDTO dto) {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleUpdate(DkimRuleDTO dto) {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleTest(DkimRuleDTO dto) {
			return null;
		}

		@Override
		public ConfigResponse dkimRuleChangeStatus(String uid, boolean status) {
			return null;
		}

		@Override
		public ConfigResponse getDmarcSetting() {
			return null;
		}

		@Override
		public ConfigResponse updateDmarcSetting(DmarcDTO dmarcDTO) {
			return null;
		}

		@Override
		public ConfigResponse fileImport(String recipientBatchUpdater,
				String recipientFileUID, String string) {
			return null;
		}

		@Override
		public ConfigResponse fileImport(String recipientBatchUpdater,
				Map<String, String> fileProperty, String string) {
			return null;
		}

		@Override
		public ConfigResponse fileExport(String action, String string) {
			return null;
		}

		@Override
		public ConfigResponse ldapSynchronize(String type,
				String cid) {
			// Builds a synchronize action request from type and cid and sends it through the same
			// factory.
			return ConfigResponseManager.getConfigResponse(ConfigRequestManager.getDssActionSynchronizeRequest(type, cid),factory);
		}

	@Override
	public ConfigResponse fileImport(String action, String filename,
			String company, String file_name, String logo) {
		return null;
	}
}
