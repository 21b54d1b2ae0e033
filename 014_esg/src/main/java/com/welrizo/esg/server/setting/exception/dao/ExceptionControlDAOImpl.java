/*
 * Maps exception control settings between ExceptionControlDTO and the flat string parameters of
 * one config daemon entry, id "000011". getExceptionControl fetches the entry, takes its first
 * parameter set and converts each string through ConfigUtil into DTO booleans, an index or plain
 * strings. updateExceptionControl does the reverse, putting the fields into an ordered map and
 * sending it in one updateConfig call. The key constants and the senderType and attachedType
 * tables serve both directions, so a change on one side must match the other.
 */
package com.welrizo.esg.server.setting.exception.dao;

import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ExceptionControlDAOImpl extends ConfigDaemonBaseDaoImpl implements ExceptionControlDAO{
	
	/**
	 * Parameter names in the config daemon entry; each is used as a key both when reading and when
	 * writing, so renaming one breaks the round trip.
	 */
	private static String FilterAction = "FilterAction";
	private static String Queue = "Queue";
	private static String SendNotification = "SendNotification";
	private static String Sender = "Sender";
	private static String SenderUserSpecified = "SenderUserSpecified";
	private static String ToOriginalSender = "ToOriginalSender";
	private static String ToOriginalReceiver = "ToOriginalReceiver";
	private static String ToAdministrator = "ToAdministrator";
	private static String ToUserSpecifiedEmail = "ToUserSpecifiedEmail";
	private static String ToUserSpecified = "ToUserSpecified";
	private static String Subject = "Subject";
	private static String Message = "Message";
	private static String AttachMessageType = "AttachMessageType";
	
	private static String DeliverExceptionByVirus = "DeliverExceptionByVirus";
	private static String DeliverExceptionBySpam = "DeliverExceptionBySpam";
	private static String DeliverExceptionByThreatScope = "DeliverExceptionByThreatScope";
	
	/**
	 * The constant's name drops the suffix of its key, "DeliverExceptionByCommercialBulk"; only
	 * the key string reaches the daemon.
	 */
	private static String DeliverExceptionByCommercial = "DeliverExceptionByCommercialBulk";
	private static String DeliverExceptionByInboundDLP = "DeliverExceptionByInboundDLP";
	private static String DeliverExceptionByOtherDLP = "DeliverExceptionByOtherDLP";

	private static String DeliverExceptionByURL = "DeliverExceptionByURL";
	
	private static String DeliverOtherException = "DeliverOtherException"; 
	private static String SaveException = "SaveException";
	
	private static final String[] actionItem = { "deliver", "drop", "isolate" };
	/**
	 * Sender names stored under the Sender key; the DTO holds a position in this array, so 0, 1
	 * and 2 map to original_sender, administrator and user_specified, and reordering the entries
	 * changes what saved positions mean.
	 */
	private static String[] senderType = { "original_sender",
			"administrator", "user_specified" };
	/**
	 * Values of AttachMessageType: position 0 means no attachment, position 1 attach the original
	 * message.
	 */
	private static String[] attachedType = {"not_attach","attach_original"};
	
	public Logger logger = Logger.getLogger(ExceptionControlDAOImpl.class);
	
	/**
	 * Returns null when the daemon gives no response, reports a non-success result, or returns no
	 * config entries; otherwise a DTO filled from the entry's parameters.
	 */
	public ExceptionControlDTO getExceptionControl() {
		ExceptionControlDTO exceptionControl = null;
		

		// "000011" is the config daemon id of the exception control settings
		ConfigResponse response = super.getConfigManager().getConfig("000011", null, null);
		if (null == response) {
			logger.warn("Get the Exceptio control config fail!");
			return null;
		}
		// The result string is compared ignoring case, so "SUCCESS" also counts as success.
		if (response.getResult().equalsIgnoreCase("success")) {
			List<ConfigParam> configs = response.getContent().getConfigs();
			// A null or empty config list leaves exceptionControl null, so null is returned
			// without a log line.
			if(configs!=null && configs.size()>0){
				exceptionControl  = new ExceptionControlDTO();
				// Only the first config entry is read; any further entries are ignored.
				HashMap<String, String> pars = configs.get(0).getParameters();
				exceptionControl.setDeliverExceptionByInboundDLP(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByInboundDLP)));
				exceptionControl.setDeliverExceptionByOtherDLP(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByOtherDLP)));
				exceptionControl.setDeliverExceptionBySpam(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionBySpam)));
				exceptionControl.setDeliverExceptionByThreatScope(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByThreatScope)));
				exceptionControl.setDeliverExceptionByCommercial(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByCommercial)));
				exceptionControl.setDeliverExceptionByURL(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByURL)));
				exceptionControl.setDeliverExceptionByVirus(ConfigUtil.stringToBoolean(pars
						.get(DeliverExceptionByVirus)));
				exceptionControl.setDeliverOtherException(ConfigUtil.stringToBoolean(pars
						.get(DeliverOtherException)));
				exceptionControl.setSaveException(ConfigUtil.stringToBoolean(pars
						.get(SaveException)));
				// The quarantine queue name is copied as stored, with no conversion.
				exceptionControl.setQuarantineTo(pars
						.get(Queue));
				// Converts the stored sender name back to its position in senderType, the inverse
				// of the array lookup in updateExceptionControl.
				exceptionControl.setNotifySenderType(ConfigUtil.stringToInt(senderType,pars
						.get(Sender)));
				exceptionControl.setEnableNotify(ConfigUtil.stringToBoolean(pars
						.get(SendNotification)));
				exceptionControl.setEnableNotifySender(ConfigUtil.stringToBoolean(pars
						.get(ToOriginalSender)));
				
				exceptionControl.setEnableNotifyRecipient(ConfigUtil.stringToBoolean(pars
						.get(ToOriginalReceiver)));
				exceptionControl.setEnableNotifyAdministrator(ConfigUtil.stringToBoolean(pars
						.get(ToAdministrator)));
				exceptionControl.setEnableNotifySpecified(ConfigUtil.stringToBoolean(pars.get(ToUserSpecified)));
				exceptionControl.setSpecifiedNotifySender(pars.get(SenderUserSpecified));
				exceptionControl.setNotifySubject(pars.get(Subject));
				exceptionControl.setNotifyContent(pars.get(Message));
				// Only the exact string "not_attach" turns attachment off; any other stored value,
				// including attach_original, turns it on.
				if(pars.get(AttachMessageType).equals(attachedType[0])){
					exceptionControl.setNotifyAttachedOption(false);
				}else{
					exceptionControl.setNotifyAttachedOption(true);
				}
				
				exceptionControl.setSpecifiedNotifyRecipients(pars.get(ToUserSpecifiedEmail));
				
				logger.debug("show exception control successful");
				
			}
		} else {
			// The daemon's error message goes only to the debug log; the caller just sees null.
			logger.debug("Get exception control failed , response error string is : "
					+ response.getErrmsg());
		}
	
		return exceptionControl;
	}

	/**
	 * Writes the DTO fields to the entry; returns "fail" when there is no response or the result
	 * is not success, else "success".
	 */
	public String updateExceptionControl(ExceptionControlDTO exceptionControlDTO) {
		// A LinkedHashMap keeps the put order, so parameters reach the daemon in the order they
		// are added below.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		
		ConfigUtil.putValueToHashMap(params, DeliverExceptionByInboundDLP, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionByInboundDLP()));
		
		ConfigUtil.putValueToHashMap(params, DeliverExceptionByOtherDLP, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionByOtherDLP()));
		
		ConfigUtil.putValueToHashMap(params, DeliverExceptionBySpam, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionBySpam()));

		ConfigUtil.putValueToHashMap(params, DeliverExceptionByThreatScope, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionByThreatScope()));
		
		// The commercial-bulk flag is written only when CurrentEsgFactory.isImplementIn773()
		// returns true; otherwise the key is left out of the update.
		if(CurrentEsgFactory.isImplementIn773()){
			ConfigUtil.putValueToHashMap(params, DeliverExceptionByCommercial, ConfigUtil
					.booleanToString(exceptionControlDTO.isDeliverExceptionByCommercial()));
		}
		
		ConfigUtil.putValueToHashMap(params, DeliverExceptionByVirus, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionByVirus()));
		
		ConfigUtil.putValueToHashMap(params, DeliverExceptionByURL, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverExceptionByURL()));
		
		ConfigUtil.putValueToHashMap(params, DeliverOtherException, ConfigUtil
				.booleanToString(exceptionControlDTO.isDeliverOtherException()));
		ConfigUtil.putValueToHashMap(params, SaveException, ConfigUtil
				.booleanToString(exceptionControlDTO.isSaveException()));
		
		ConfigUtil
				.putValueToHashMap(params, Queue, exceptionControlDTO
						.getQuarantineTo());
		
		ConfigUtil
			.putValueToHashMap(params, SendNotification, ConfigUtil.booleanToString(exceptionControlDTO
					.isEnableNotify()));
		// Turns the DTO's sender position into its name, e.g. position 2 becomes "user_specified".
		ConfigUtil
		.putValueToHashMap(params, Sender, senderType[exceptionControlDTO
				.getNotifySenderType()]);
		ConfigUtil
		.putValueToHashMap(params, SenderUserSpecified, exceptionControlDTO
				.getSpecifiedNotifySender());
		
		ConfigUtil
				.putValueToHashMap(params, ToOriginalSender, ConfigUtil.booleanToString(exceptionControlDTO
						.isEnableNotifySender()));
		ConfigUtil
		.putValueToHashMap(params, ToOriginalReceiver, ConfigUtil.booleanToString(exceptionControlDTO
				.isEnableNotifyRecipient()));
		
		
		ConfigUtil
			.putValueToHashMap(params, ToAdministrator, ConfigUtil.booleanToString(exceptionControlDTO
					.isEnableNotifyAdministrator()));
		ConfigUtil
		.putValueToHashMap(params, ToUserSpecified, ConfigUtil.booleanToString(exceptionControlDTO
				.isEnableNotifySpecified()));
		
		ConfigUtil.putValueToHashMap(params, ToUserSpecifiedEmail, exceptionControlDTO
				.getSpecifiedNotifyRecipients());
		
		
		ConfigUtil.putValueToHashMap(params, Subject, exceptionControlDTO
						.getNotifySubject());
		ConfigUtil.putValueToHashMap(params, Message, exceptionControlDTO
				.getNotifyContent());
		// true is stored as attach_original and false as not_attach, matching the check in
		// getExceptionControl.
		if(exceptionControlDTO.isNotifyAttachedOption()){
			ConfigUtil.putValueToHashMap(params, AttachMessageType, attachedType[1]);
		}else{
			ConfigUtil.putValueToHashMap(params, AttachMessageType, attachedType[0]);
		}
		
		// Same config id as the read in getExceptionControl; all parameters go in this single
		// call.
		ConfigResponse response = super.getConfigManager().updateConfig(
				"000011", null, params, null);
		if (null == response) {
			logger.warn("No response from Config daemon!");
			return "fail";
		}		
		if (response.getResult().equalsIgnoreCase("success")) {
			logger.debug("Update Exception Control success!");
			return "success";
		} else {
			logger.debug("Update Exception Control fail!");
			return "fail";
		}	
	}

	/**
	 * Both do nothing; each change in this class is sent through a single updateConfig call.
	 */
	public void commit() {
	}

	public void revert() {
	}
	/**
	 * Returns the index of the first entry equal to str, or 0 when none matches, so a null or
	 * unknown name falls back to the first entry; e.g. "administrator" in senderType gives 1.
	 */
	public static int  stringToInt(String[] t,String str){
		for(int i=0;i< t.length;i++){
			if(t[i].equals(str)){
				return i;
			}
		}
		return 0;
	}
	
	
}
