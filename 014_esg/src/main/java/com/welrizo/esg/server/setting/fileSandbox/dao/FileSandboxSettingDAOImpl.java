package com.welrizo.esg.server.setting.fileSandbox.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.fileSandbox.dto.FileSandboxSettingDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FileSandboxSettingDAOImpl  extends ConfigDaemonBaseDaoImpl implements FileSandboxSettingDAO {
	
	/**
	 * Prefix stored in front of the SVTP address; formatSVTPIp adds it and retrieveSVTPIp removes
	 * it.
	 */
	public static final String prefix = "https://";
	
	public static final String FILESANDBOX="FileSandbox";
	public static final String SVTP="SVTP";

    /**
     * Builds a DTO from the stored config. A missing or failed response sets only the error code.
     * On success the mode and SVTP fields are filled only when their keys are present.
     */
    public FileSandboxSettingDTO getFileSandboxSettingDTO(UserContext userContext) {
    	FileSandboxSettingDTO ret=new FileSandboxSettingDTO();
        ConfigResponse configResponse  =   this.getConfigManager().getConfig("000062", null, null);
        if ( configResponse== null) {
			logger.warn("Can not access configD for access filesanboxsettings, configId:000062");
			ret.setErrorCode(-200);
    	}
        else if(!configResponse.isSuccess())
		{
        	logger.warn("fileSandboxSetting fail, "+"Error code = "+configResponse.getErrcode()+" , Error message = "+configResponse.getErrmsg());
        	int errorCode=configResponse.getErrcode();
			ret.setErrorCode(errorCode);
		}
        else if(configResponse.isSuccess()){
        	// The response's own error code is copied on success too, so callers read the same
        	// field whatever the branch.
        	ret.setErrorCode(configResponse.getErrcode());
        	ConfigParam params= configResponse.getConfigParam();
        	if(params!=null){
	        	HashMap<String,String> paramMap=params.getParameters();
	        	
	        	if(paramMap!=null){
	        		String mode=paramMap.get(FILESANDBOX);
	        		String svtpIp=paramMap.get(SVTP);
	        		
	        		// A missing FileSandbox key leaves mode unset and threatScope at whatever the
	        		// DTO starts with, so the SVTP branch below still runs when that starting
	        		// value is false.
	        		if(mode == null){
	        			logger.error("get filesandboxsetting, mode is null, please check it! enable/disable");
	        		}else{
	        			// stringToBoolean of the FileSandbox value picks the mode: true selects
	        			// threatScope, false selects svtp.
	        			ret.setThreatScope(ConfigUtil.stringToBoolean(mode));
	        			logger.info("fileSandboxMode:"+mode);
	        			if(ret.isThreatScope()){
	        				ret.setMode("threatScope");
	        			}else{
	        				ret.setMode("svtp");
	        			}
	        		}

	        			
	        		if(!ret.isThreatScope()){
	        			if(svtpIp == null){
	        				logger.warn("svtp is enabled, svtp ip is required!");
	        			}
	        			else{
	        				ret.setSVTPIp(this.retrieveSVTPIp(svtpIp));
	        				ret.setFormatSVTPIp(svtpIp);
	        			}
	        		}

	        		
	        	}
        	}
        	else{
        		logger.error("fileSandboxSetting, configResponse.getConfigParam() ==null");
        	}
        }
       
        return ret;
    }
    
    private String formatSVTPIp(String ip){
    	return prefix+ip;
    }

    
    private String retrieveSVTPIp(String str){
    	int index=str.indexOf(prefix);
    	String ipAddress=str;
    	if(index!= -1 && str.startsWith(prefix)){
    		ipAddress=str.substring(prefix.length());
    	}
    	else{
    		logger.error("invalid svtp ip format:"+str+", please make sure it start with " +prefix);
    	}
    	
    	logger.info("retrieve ip address: "+ipAddress+", orginal str: "+str);
    	
    	return ipAddress;
    }

    /**
     * Saves the setting. Outside threatScope mode the SVTP endpoint is checked first, and a
     * nonzero error code from that check stops the save and stays in the DTO.
     */
    public void setFileSandboxSettingDTO(FileSandboxSettingDTO dto,UserContext userContext){
    	if(!"threatScope".equalsIgnoreCase(dto.getMode())){
    		checkStatus(dto,userContext);
    		if(dto.getErrorCode()!=0)
    			return ;
    	}
    	
    	HashMap<String,String> params = new HashMap<String, String>();
    	// update must run before the map is filled, because it sets the threatScope flag and the
    	// formatted address written below; in threatScope mode both address fields become empty
    	// strings.
    	update(dto);
        // FileSandbox is written as the boolean string of threatScope and SVTP as the prefixed
        // address.
        ConfigUtil.putValueToHashMap(params, FILESANDBOX, ConfigUtil.booleanToString(dto.isThreatScope()));
        ConfigUtil.putValueToHashMap(params, SVTP, dto.getFormatSVTPIp());
        
		ConfigResponse configResponse = null;
			configResponse = this.getConfigManager().updateConfig("000062", null, params, null);
		
		// This outcome replaces any error code left by checkStatus, so on success the DTO carries
		// the update response's own code.
		if ( configResponse==null) {
			logger.warn("Can not access configD for access filesanboxsettings, configId:000062");
			dto.setErrorCode(-200);
    	}
		else if(!configResponse.isSuccess())
		{
			logger.warn("setFileSandboxSetting fail : "+"Error code = "+configResponse.getErrcode()+" , Error message = "+configResponse.getErrmsg());
			int errorCode=configResponse.getErrcode();
			dto.setErrorCode(errorCode);

		}
		else if(configResponse.isSuccess()){
			logger.info("fileSandboxSetting update succesffully");
			dto.setErrorCode(configResponse.getErrcode());
        }
    	
    }
    
    /**
     * Sends a show action of type check_svtp_status with the current mode flag and prefixed
     * address. It records the response's error code in the DTO, or -200 when there is no response.
     */
    public void checkStatus(FileSandboxSettingDTO dto, UserContext userContext){
       	// Normalises the DTO first so the check sees the same values a save would write.
       	update(dto);
    	HashMap<String, String>actionattrib = new HashMap<String, String>();
    	// LinkedHashMap keeps type ahead of the mode and address entries in insertion order.
    	LinkedHashMap<String, String>parameters = new LinkedHashMap<String, String>();
     	actionattrib.put("Action", "show");
    	parameters.put("type", "check_svtp_status");
    	
       	parameters.put(FILESANDBOX, ConfigUtil.booleanToString(dto.isThreatScope()));
       	parameters.put(SVTP, dto.getFormatSVTPIp());
   		ConfigResponse configResponse = null;
   			configResponse = this.getConfigManager().getResponse(actionattrib, parameters);
		
		if ( configResponse==null) {
			logger.warn("Can not access configD for access filesanboxsettings, configId:000062");
			dto.setErrorCode(-200);
    	}
		else if(!configResponse.isSuccess())
		{
			logger.warn("checkStatus fail : "+"Error code = "+configResponse.getErrcode()+" , Error message = "+configResponse.getErrmsg());
			int errorCode=configResponse.getErrcode();
			dto.setErrorCode(errorCode);
		}
		else if(configResponse.isSuccess()){
			logger.info("checkStatus succesffully");
			dto.setErrorCode(configResponse.getErrcode());
        }
    }
    
    private void update(FileSandboxSettingDTO dto){
    	if("threatScope".equalsIgnoreCase(dto.getMode()))
    		dto.setThreatScope(true);
    	else
    		dto.setThreatScope(false);
    	
    	if(dto.isThreatScope()){
    		logger.info("threatScope mode, clear svtp ip address!");
    		dto.setSVTPIp("");
    		dto.setFormatSVTPIp("");
    	}
    	else{
    		logger.info("svtp mode, svtp ip:"+dto.getSVTPIp());
    		dto.setFormatSVTPIp(this.formatSVTPIp(dto.getSVTPIp()));
    	}
    }

}
