/*
 * Maps traffic shaping groups between TrafficShapingDTO objects and the config manager's dynamic
 * parameters, all under config id "000014". Reads keep only entries whose Name attribute is
 * ShapingGroup and number them in arrival order. Add and update both flatten a DTO through
 * parseDTO2DynamicParam, whose keys mirror the ones read back. Source and destination each carry a
 * type: 1 selects a domain group, and 2 selects a user directory list, encoded by userDirListToStr
 * and decoded by parseUDSringToUDName.
 */
package com.welrizo.esg.server.setting.trafficShaping.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TrafficShapingDAOImpl extends ConfigDaemonBaseDaoImpl implements TrafficShapingDAO {

	public Logger logger = Logger.getLogger(TrafficShapingDAOImpl.class);
	
	
	public   List< TrafficShapingDTO> getTrafficShapingDTOs(UserContext uc){
		List< TrafficShapingDTO> retVal = new ArrayList< TrafficShapingDTO>();
		// Fetches the whole config for this id with no filters, and the groups are then picked out
		// of its dynamic parameters.
		ConfigResponse response = getConfigManager()
				.getConfig(
						"000014", null, null);
		if(response != null && response.isSuccess()){
			logger.info("get traffic shaping success!");
			List<DynamicParam> dynamicParams = response.getDynamicParamInConfigParam();
			// A missing parameter list is treated as empty, so the method returns an empty list.
			if(dynamicParams == null) dynamicParams = new ArrayList<DynamicParam>();
			Map<String, String> attributes;
			Map<String, String> params;
			// Only kept groups advance the counter. For example, the entries [ShapingGroup, Other,
			// ShapingGroup] get orders 1 and 2.
			int order = 1;
			TrafficShapingDTO dto;
			for(DynamicParam dynamicParam : dynamicParams){
				attributes = dynamicParam.getAttributes();
				if(!"ShapingGroup".equals(attributes.get("Name"))) continue;
				// The UID comes from the attributes, not the parameters, matching where
				// addTrafficShapingDTO puts it.
				dto = new TrafficShapingDTO(ConfigUtil.stringToLong(attributes.get("UID")));
				params = dynamicParam.getParameters();
				
				dto.setOrder(order);
				dto.setDestGroupNm(params.get("Name"));
				dto.setDestGroupStatus(params.get("Status"));
				
				// The type is stored as an int, but the branches compare the raw text. Any value
				// other than "1" or "2" leaves both source fields unset.
				dto.setTypeSource(ConfigUtil.stringToInt(params.get("TypeSource")));
				if("1".equals(params.get("TypeSource")))
					dto.setSourceDomainGroup(params.get("SourceDomainGroup"));
				// With type 2, a stored value of "srv1\rX\nsrv2\rY\n" yields the names srv1 and
				// srv2, and the server types are dropped.
				if("2".equals(params.get("TypeSource")))
					dto.setSourceUserDirectories(parseUDSringToUDName(params.get("SourceUserDirectory")));
				
				dto.setTypeDestination(ConfigUtil.stringToInt(params.get("TypeDestination")));
				if("1".equals(params.get("TypeDestination")))
					dto.setDesDomainGroup(params.get("DesDomainGroup"));
				if("2".equals(params.get("TypeDestination")))
					dto.setDesUserDirectories(parseUDSringToUDName(params.get("DesUserDirectory")));
				
				dto.setMaxNumDeliveries(params.get("MaxDeliveries"));
				dto.setMaxNumRecipient(params.get("MaxRecipients"));
				dto.setMaxNumMsgPerConn(params.get("MaxMessages"));
				dto.setMaxNumMsgPerConnPerSecond(params.get("TimeInterval"));
				dto.setEnableSMTPCache(ConfigUtil.stringToBoolean(params.get("EnableSMTPSession")));
				// Session values are read only when caching is on; otherwise they keep the DTO's
				// defaults, mirroring the write side.
				if(ConfigUtil.stringToBoolean(params.get("EnableSMTPSession"))){
					dto.setSessionReusedTimes(params.get("SessionReuseTime"));
					dto.setSessionLifeTime(params.get("SessionLifeTime"));
				}
				
				retVal.add(dto);
				order++;
			}
		}
		else{
			logger.warn("get traffic shaping failed!");
		}
		
		return retVal;
	}
	
	public   String updateTrafficShapingDTOs(TrafficShapingDTO dto, UserContext uc){
		HashMap<String, String> param = parseDTO2DynamicParam(dto);
		// UID and order are sent as decimal text, so order 3 becomes "3".
		ConfigResponse response = getConfigManager().updateConfig("000014", dto.getUID()+"", 
				param, null, dto.getOrder()+"");
		
		if(response == null){
			logger.error("update traffic shaping failed!");
			logger.error("response is null, updateTrafficShapingDTOs");
			return "failed";
		}
		
		if(response != null && response.isSuccess()){
			logger.info("update domain based delivery success");
			return "";
		}
		else{
			logger.warn("update traffic shaping failed!");
			int errorCode = response.getErrcode();
			// Only code 14 gets its own return value and user message; every other error code
			// falls through to "failed".
			if(errorCode == 14){
				addMessage("error_current_item_deleted_by_other_user", SeverityType.ERROR);
				return String.valueOf(errorCode) ;
			}
		}
		
		return "failed";
		
		
	}
	
	public   String deleteTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc){
		// Delete identifies the group by UID alone and sends no other DTO field.
		ConfigResponse response = getConfigManager().deleteConfig("000014", trafficShapingDTO.getUID()+"");
		
		if(response == null){
			logger.error("delete traffic shaping failed!");
			logger.error("response is null, deleteTrafficShapingDTO");
			return "failed";
		}
		
		if(response != null && response.isSuccess()){
			logger.info("delete domain based delivery success");
			return "";
		}
		else{
			logger.warn("delete traffic shaping failed!");
			int errorCode = response.getErrcode();
			if(errorCode == 14){
				addMessage("error_item_deleted_by_other_user", SeverityType.ERROR);
				return String.valueOf(errorCode) ;
			}
		}
		
		return "failed";
	}
	
	public   String moveUpTrafficShapingDTO(String order, UserContext uc){
		// Move identifies the item by the caller's order text plus a direction, and returns the
		// same status strings as update.
		ConfigResponse response = getConfigManager()
				.moveConfig("000014", 
						order, 
						"up",
						null);
		
		if(response == null){
			logger.error("move up traffic shaping failed!");
			logger.error("response is null, moveUpTrafficShapingDTO");
			return "failed";
		}
		
		if(response != null && response.isSuccess()){
			logger.info("move up domain based delivery success");
			return "";
		}
		else{
			logger.warn("move up traffic shaping failed!");
			int errorCode = response.getErrcode();
			if(errorCode == 14){
				addMessage("error_item_deleted_by_other_user", SeverityType.ERROR);
				return String.valueOf(errorCode) ;
			}
		}
		
		return "failed";
		
	}
	
	public   String moveDownTrafficShapingDTO(String order, UserContext uc){
		ConfigResponse response = getConfigManager()
				.moveConfig("000014", 
						order, 
						"down",
						null);
		
		if(response == null){
			logger.error("move up traffic shaping failed!");
			logger.error("response is null, moveDownTrafficShapingDTO");
			return "failed";
		}
		
		if(response != null && response.isSuccess()){
			logger.info("move up domain based delivery success");
			return "";
		}
		else{
			logger.warn("move up traffic shaping failed!");
			int errorCode = response.getErrcode();
			if(errorCode == 14){
				addMessage("error_item_deleted_by_other_user", SeverityType.ERROR);
				return String.valueOf(errorCode) ;
			}
		}
		
		return "failed";
	}
	
	public   String addTrafficShapingDTO(TrafficShapingDTO trafficShapingDTO, UserContext uc){
		// Setting the Name attribute to ShapingGroup is what lets getTrafficShapingDTOs list this
		// entry later, and the UID attribute is what it reads back as the id.
		DynamicParam dynamicP = new DynamicParam();
		HashMap<String, String> params = parseDTO2DynamicParam(trafficShapingDTO);
		dynamicP.setParameters(params);
		dynamicP.getAttributes().put("Name", "ShapingGroup");
		dynamicP.getAttributes().put("UID", trafficShapingDTO.getUID()+"");
		
		ConfigResponse response = getConfigManager().addConfig("000014", 
				null, dynamicP, trafficShapingDTO.getOrder()+"");
		// Add has no separate null branch and no code 14 handling, so any response that is not a
		// success returns "failed".
		if(response != null && response.isSuccess()){
			logger.info("update domain based delivery success");
			return "";
		}
		else{
			logger.warn("add traffic shaping failed!");
		}
		
		return "failed";
		
	}
	
	private HashMap<String, String> parseDTO2DynamicParam(TrafficShapingDTO trafficShapingDTO){
		HashMap<String, String> params = new HashMap<String, String>();
		ConfigUtil.putValueToHashMap(params, "Name", trafficShapingDTO.getDestGroupNm());
		ConfigUtil.putValueToHashMap(params, "Status", trafficShapingDTO.getDestGroupStatus());
		
		// Type values are written as int text, for example 2 becomes "2". A type other than 1 or 2
		// writes neither the domain group key nor the user directory key.
		ConfigUtil.putValueToHashMap(params, "TypeSource", trafficShapingDTO.getTypeSource()+"");
		
		if(trafficShapingDTO.getTypeSource() == 1 )
			ConfigUtil.putValueToHashMap(params, "SourceDomainGroup", trafficShapingDTO.getSourceDomainGroup());
		else if(trafficShapingDTO.getTypeSource()== 2 )
			ConfigUtil.putValueToHashMap(params, "SourceUserDirectory", userDirListToStr(trafficShapingDTO.getSrcUserDirectoryDtoList()));
		
		ConfigUtil.putValueToHashMap(params, "TypeDestination", trafficShapingDTO.getTypeDestination()+"");
		
		if(trafficShapingDTO.getTypeDestination() == 1 )
			ConfigUtil.putValueToHashMap(params, "DesDomainGroup", trafficShapingDTO.getDesDomainGroup());
		else if(trafficShapingDTO.getTypeDestination()== 2 )
			ConfigUtil.putValueToHashMap(params, "DesUserDirectory", userDirListToStr(trafficShapingDTO.getDestUserDirectoryDtoList()));
		
		ConfigUtil.putValueToHashMap(params, "MaxDeliveries", trafficShapingDTO.getMaxNumDeliveries());
		ConfigUtil.putValueToHashMap(params, "MaxRecipients", trafficShapingDTO.getMaxNumRecipient());
		ConfigUtil.putValueToHashMap(params, "MaxMessages", trafficShapingDTO.getMaxNumMsgPerConn());
		ConfigUtil.putValueToHashMap(params, "TimeInterval", trafficShapingDTO.getMaxNumMsgPerConnPerSecond());
		
		ConfigUtil.putValueToHashMap(params, "EnableSMTPSession", ConfigUtil.booleanToString(trafficShapingDTO.isEnableSMTPCache()));
		// Session keys are written only when caching is enabled, so a disabled group carries no
		// reuse or lifetime values.
		if(trafficShapingDTO.isEnableSMTPCache()){
			ConfigUtil.putValueToHashMap(params, "SessionReuseTime", trafficShapingDTO.getSessionReusedTimes());
			ConfigUtil.putValueToHashMap(params, "SessionLifeTime", trafficShapingDTO.getSessionLifeTime());
		}
		
		return params;
	}
	
	// Each entry is written as "name\rserverType\n".
	private String userDirListToStr( List<UserDirectoryDTO> list){
		StringBuilder builder = new StringBuilder();
		// A null list and an empty list both give "". Two entries give "a\rT1\nb\rT2\n", including
		// the trailing newline.
		if(list != null){
			for(UserDirectoryDTO server : list)
				builder.append(server.getName()+"\r"+server.getServerType()+"\n");
		}
		return builder.toString();
	}
	
	/**
	 * Reverses userDirListToStr but keeps only the names, then joins them with
	 * ConfigUtil.listToString. A null input gives an empty list.
	 */
	private String parseUDSringToUDName(String str){
		List<String> servers = new ArrayList<String>();
		if(str != null){
			// String.split drops trailing empty strings, so the final newline adds no extra piece.
			String[] nameAndTypes = str.split("\n");
			if(nameAndTypes != null && nameAndTypes.length > 0 ){
				for(String nameAndType:nameAndTypes){
					String[] parts = nameAndType.split("\r");
					// Pieces without exactly one separator are skipped. For example, "a",
					// "a\rb\rc" and "a\r" are all skipped; "a\r" splits to just ["a"].
					if(parts != null && parts.length == 2)
						servers.add(parts[0]);
				}
			}
		}
		return ConfigUtil.listToString(servers);
	}
}
