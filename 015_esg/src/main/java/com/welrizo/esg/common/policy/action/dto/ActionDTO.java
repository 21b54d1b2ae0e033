/*
 * A mutable, serializable bean holding the settings of one message-handling policy action. It
 * covers subject marking and rewriting, header add/remove/rewrite rows, copy and quarantine
 * targets, notifications, BCC, route choice, delayed delivery by weekday and time, virtual IP and
 * per-device configuration. Nearly every member is a plain getter/setter pair, so bean tools can
 * read and fill it by property name. clone relies on that by copying properties into a fresh
 * instance. isNew decides from the id alone, and the nested actionTypeEnum supplies the string
 * code kept in actionType.
 */
package com.welrizo.esg.common.policy.action.dto;

import com.welrizo.esg.common.base.dto.BaseReferDTO;
import com.welrizo.esg.common.constants.PolicyConstants;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class ActionDTO extends BaseReferDTO implements Serializable{
	/**
	 * Public and static, so one logger is shared by every instance; within this class only clone
	 * writes to it, when a property copy fails.
	 */
	public static Logger logger = Logger.getLogger(ActionDTO.class);
	private String id;
	/**
	 * name and several feature fields below are protected rather than private, so subclasses can
	 * read or change them directly without going through the setters.
	 */
	protected String name;
	private boolean used=false;
	
	
	/**
	 * transient keeps this UI-style flag out of Java serialization, so a deserialized action comes
	 * back with selected false; clone still copies it because it has a getter/setter pair.
	 */
	private transient boolean selected=false;
	
	//Subject Tag
	protected boolean enableSubjectMark;
	private boolean enablePath;
	private String pathFindValue;
	private String pathReplaceValue;
	
	//Modify Subject
	private String subjectFindValue;
	private String subjectReplaceValue;
	private String subjectAppendValue;
	private String subjectPrependValue;

	//X Header
	private String xheaderNameValue;
	/**
	 * Read through getSubjectMark/setSubjectMark together with the enableSubjectMark flag.
	 */
	protected String subjectMark;
	
	protected boolean enableDeleteTag;

	public boolean isEnableDeleteTag() {
		return enableDeleteTag;
	}

	public void setEnableDeleteTag(boolean enableDeleteTag) {
		this.enableDeleteTag = enableDeleteTag;
	}

	/**
	 * The capacity of 10 only sizes the backing array; the list starts empty. The getter hands out
	 * this live list, so callers that add rows change this action directly, and the setter
	 * replaces the reference outright.
	 */
	private List<HeaderModifyDTO> headerModifyDTOs = new ArrayList<HeaderModifyDTO>(10);

	
	//BCC
	private boolean enableBCC = false;
	/**
	 * Starts as an empty string rather than null, so getBCC returns "" until set. Because the
	 * accessors are getBCC/setBCC, bean introspection exposes the property under the name "BCC",
	 * not "bCC".
	 */
	private String BCC = "";

	//Based On Route
	private boolean enableBasedRoute = false;
	/**
	 * Defaults to the literal "default", so an action that never chooses a route still carries a
	 * non-null route name.
	 */
	private String routeName = "default";
	
	//PEM
	private String pemOption = "view_and_manage";
	

	//X Header
	protected boolean enableXheader;
	protected String xheaderValue;
	private String xheaderName;
	public String getXheaderName() {
		return xheaderName;
	}

	public void setXheaderName(String xheaderName) {
		this.xheaderName = xheaderName;
	}

	//Action
	protected boolean  enableCopy;
	protected String copyTo;
	protected boolean  enableQuarantine;
	protected String quarantineTo;

	//Notification
	protected boolean enableNotify;
	/**
	 * The default is element 1 of PolicyConstants.actionNotifySenderType, not element 0.
	 * Reordering that array silently changes the default for new actions.
	 */
	protected String notifySenderType = PolicyConstants.actionNotifySenderType[1];
	protected String specifiedNotifySender;
	protected boolean enableNotifySender;
	protected boolean enableNotifyRecipient;
	protected boolean enableNotifyAdministrator;
	protected boolean enableNotifySpecified;
	protected String specifiedNotifyRecipients;
	protected String notifySubject;
	protected String notifyContent;
	/**
	 * The default is element 0 of PolicyConstants.actionNotifyOption, so it depends on that
	 * array's ordering.
	 */
	protected String notifyOption = PolicyConstants.actionNotifyOption[0];
	
	//delete
	protected String enableDelete = PolicyConstants.actionEnableDelete[0];
	
	//X-delete
	private boolean enableXDelete;
	private String deleteXList;
	
	//Modify header
	private boolean enableModifyHeader;
	private boolean enableHeaderFrom;
	private String headerFrom;
	private boolean enableHeaderTo;
	private String headerTo;
	private boolean enableHeaderCC;
	private String headerCC;
	private boolean enableHeaderReplyTo;
	private String headerReplyTo;
	private boolean enableHeaderBcc;
	private String headerBcc;
	private boolean enableHeaderReturnPath;
	private String headerReturnPath;
	private boolean enableHeaderMessageID;
	private String headerMessageID;
	
	//Delay message delivery until....
	private boolean delayMessageDeliveryUntil;
	/**
	 * All seven weekday flags start true, so a new action has every day selected until individual
	 * days are switched off.
	 */
	private boolean untilMonday=true;
	private boolean untilTuesday=true;
	private boolean untilWednesday=true;
	private boolean untilThursday=true;
	private boolean untilFriday=true;
	private boolean untilSaturday=true;
	private boolean untilSunday=true;

	/**
	 * Hour and minute are kept as unparsed strings with no default, so both are null until set and
	 * no range is checked here.
	 */
	private String untilHour;
	private String untilMinute;
	
	private boolean useVirtualIP;
	private String virtualIP;
	
	public boolean isUseVirtualIP() {
		return useVirtualIP;
	}

	public String getVirtualIP() {
		return virtualIP;
	}

	public void setVirtualIP(String virtualIP) {
		this.virtualIP = virtualIP;
	}

	public void setUseVirtualIP(boolean useVirtualIP) {
		this.useVirtualIP = useVirtualIP;
	}

	public boolean isUntilSaturday() {
		return untilSaturday;
	}

	public void setUntilSaturday(boolean untilSaturday) {
		this.untilSaturday = untilSaturday;
	}

	public boolean isDelayMessageDeliveryUntil() {
		return delayMessageDeliveryUntil;
	}

	public void setDelayMessageDeliveryUntil(boolean delayMessageDeliveryUntil) {
		this.delayMessageDeliveryUntil = delayMessageDeliveryUntil;
	}

	public boolean isUntilMonday() {
		return untilMonday;
	}

	public void setUntilMonday(boolean untilMonday) {
		this.untilMonday = untilMonday;
	}

	public boolean isUntilTuesday() {
		return untilTuesday;
	}

	public void setUntilTuesday(boolean untilTuesday) {
		this.untilTuesday = untilTuesday;
	}

	public boolean isUntilWednesday() {
		return untilWednesday;
	}

	public void setUntilWednesday(boolean untilWednesday) {
		this.untilWednesday = untilWednesday;
	}

	public boolean isUntilThursday() {
		return untilThursday;
	}

	public void setUntilThursday(boolean untilThursday) {
		this.untilThursday = untilThursday;
	}

	public boolean isUntilFriday() {
		return untilFriday;
	}

	public void setUntilFriday(boolean untilFriday) {
		this.untilFriday = untilFriday;
	}

	public boolean isUntilSunday() {
		return untilSunday;
	}

	public void setUntilSunday(boolean untilSunday) {
		this.untilSunday = untilSunday;
	}

	public String getUntilHour() {
		return untilHour;
	}

	public void setUntilHour(String untilHour) {
		this.untilHour = untilHour;
	}

	public String getUntilMinute() {
		return untilMinute;
	}

	public void setUntilMinute(String untilMinute) {
		this.untilMinute = untilMinute;
	}

	public boolean isEnableHeaderBcc() {
		return enableHeaderBcc;
	}

	public void setEnableHeaderBcc(boolean enableHeaderBcc) {
		this.enableHeaderBcc = enableHeaderBcc;
	}

	public String getHeaderBcc() {
		return headerBcc;
	}

	public void setHeaderBcc(String headerBcc) {
		this.headerBcc = headerBcc;
	}

	public boolean isEnableHeaderReturnPath() {
		return enableHeaderReturnPath;
	}

	public void setEnableHeaderReturnPath(boolean enableHeaderReturnPath) {
		this.enableHeaderReturnPath = enableHeaderReturnPath;
	}

	public String getHeaderReturnPath() {
		return headerReturnPath;
	}

	public void setHeaderReturnPath(String headerReturnPath) {
		this.headerReturnPath = headerReturnPath;
	}

	public boolean isEnableHeaderMessageID() {
		return enableHeaderMessageID;
	}

	public void setEnableHeaderMessageID(boolean enableHeaderMessageID) {
		this.enableHeaderMessageID = enableHeaderMessageID;
	}

	public String getHeaderMessageID() {
		return headerMessageID;
	}

	public void setHeaderMessageID(String headerMessageID) {
		this.headerMessageID = headerMessageID;
	}

	public boolean isEnableModifyHeader() {
		return enableModifyHeader;
	}

	public void setEnableModifyHeader(boolean enableModifyHeader) {
		this.enableModifyHeader = enableModifyHeader;
	}

	public boolean isEnableHeaderFrom() {
		return enableHeaderFrom;
	}

	public void setEnableHeaderFrom(boolean enableHeaderFrom) {
		this.enableHeaderFrom = enableHeaderFrom;
	}

	public String getHeaderFrom() {
		return headerFrom;
	}

	public void setHeaderFrom(String headerFrom) {
		this.headerFrom = headerFrom;
	}

	public boolean isEnableHeaderTo() {
		return enableHeaderTo;
	}

	public void setEnableHeaderTo(boolean enableHeaderTo) {
		this.enableHeaderTo = enableHeaderTo;
	}

	public String getHeaderTo() {
		return headerTo;
	}

	public void setHeaderTo(String headerTo) {
		this.headerTo = headerTo;
	}

	public boolean isEnableHeaderCC() {
		return enableHeaderCC;
	}

	public void setEnableHeaderCC(boolean enableHeaderCC) {
		this.enableHeaderCC = enableHeaderCC;
	}

	public String getHeaderCC() {
		return headerCC;
	}

	public void setHeaderCC(String headerCC) {
		this.headerCC = headerCC;
	}

	public boolean isEnableHeaderReplyTo() {
		return enableHeaderReplyTo;
	}

	public void setEnableHeaderReplyTo(boolean enableHeaderReplyTo) {
		this.enableHeaderReplyTo = enableHeaderReplyTo;
	}

	public String getHeaderReplyTo() {
		return headerReplyTo;
	}

	public void setHeaderReplyTo(String headerReplyTo) {
		this.headerReplyTo = headerReplyTo;
	}

	public boolean isEnableXDelete() {
		return enableXDelete;
	}

	public void setEnableXDelete(boolean enableXDelete) {
		this.enableXDelete = enableXDelete;
	}

	public String getDeleteXList() {
		return deleteXList;
	}

	public void setDeleteXList(String deleteXList) {
		this.deleteXList = deleteXList;
	}

	/**
	 * Builds a new ActionDTO and lets BeanUtils.copyProperties(dest, orig) copy each property that
	 * has a readable getter and writable setter, rather than calling Object.clone. The copy is
	 * shallow, so list properties such as headerModifyDTOs and configOnDevices end up shared with
	 * the source. Any exception during copying is logged and printed, and the partly filled copy
	 * is still returned, so this method never actually throws CloneNotSupportedException.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		ActionDTO item = new ActionDTO();
		try{
			BeanUtils.copyProperties(item, this);
		}catch (Exception e)
		{
			logger.error(e,e);
			e.printStackTrace();
		}
		return item;
	}
	
	public boolean isNew(){
		// True for a null id, an empty id, or an id of only whitespace. For example "  " trims to
		// "" and gives true, while "42" gives false. It reads through getId(), so a subclass
		// override of getId is honoured.
		return getId()==null || getId().trim().equals("");
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isEnableSubjectMark() {
		return enableSubjectMark;
	}
	public void setEnableSubjectMark(boolean enableSubjectMark) {
		this.enableSubjectMark = enableSubjectMark;
	}

	public String getSubjectMark() {
		return subjectMark;
	}
	public void setSubjectMark(String subjectMark) {
		this.subjectMark = subjectMark;
	}
	public boolean isEnableXheader() {
		return enableXheader;
	}
	public void setEnableXheader(boolean enableXheader) {
		this.enableXheader = enableXheader;
	}

	public String getXheaderValue() {
		return xheaderValue;
	}
	public void setXheaderValue(String xheaderValue) {
		this.xheaderValue = xheaderValue;
	}
	public boolean isEnableCopy() {
		return enableCopy;
	}
	public void setEnableCopy(boolean enableCopy) {
		this.enableCopy = enableCopy;
	}
	public String getCopyTo() {
		return copyTo;
	}
	public void setCopyTo(String copyTo) {
		this.copyTo = copyTo;
	}
	public boolean isEnableQuarantine() {
		return enableQuarantine;
	}
	public void setEnableQuarantine(boolean enableQuarantine) {
		this.enableQuarantine = enableQuarantine;
	}
	public String getQuarantineTo() {
		return quarantineTo;
	}
	public void setQuarantineTo(String quarantineTo) {
		this.quarantineTo = quarantineTo;
	}
	public boolean isEnableNotify() {
		return enableNotify;
	}

	public void setEnableNotify(boolean enableNotify) {
		this.enableNotify = enableNotify;
	}

	public String getNotifySenderType() {
		return notifySenderType;
	}
	public void setNotifySenderType(String notifySenderType) {
		this.notifySenderType = notifySenderType;
	}
	public String getSpecifiedNotifySender() {
		return specifiedNotifySender;
	}
	public void setSpecifiedNotifySender(String specifiedNotifySender) {
		this.specifiedNotifySender = specifiedNotifySender;
	}
	public boolean isEnableNotifySender() {
		return enableNotifySender;
	}
	public void setEnableNotifySender(boolean enableNotifySender) {
		this.enableNotifySender = enableNotifySender;
	}
	public boolean isEnableNotifyRecipient() {
		return enableNotifyRecipient;
	}
	public void setEnableNotifyRecipient(boolean enableNotifyRecipient) {
		this.enableNotifyRecipient = enableNotifyRecipient;
	}
	public boolean isEnableNotifyAdministrator() {
		return enableNotifyAdministrator;
	}
	public void setEnableNotifyAdministrator(boolean enableNotifyAdministrator) {
		this.enableNotifyAdministrator = enableNotifyAdministrator;
	}
	public boolean isEnableNotifySpecified() {
		return enableNotifySpecified;
	}
	public void setEnableNotifySpecified(boolean enableNotifySpecified) {
		this.enableNotifySpecified = enableNotifySpecified;
	}
	public String getSpecifiedNotifyRecipients() {
		return specifiedNotifyRecipients;
	}
	public void setSpecifiedNotifyRecipients(String specifiedNotifyRecipients) {
		this.specifiedNotifyRecipients = specifiedNotifyRecipients;
	}
	public String getNotifySubject() {
		return notifySubject;
	}
	public void setNotifySubject(String notifySubject) {
		this.notifySubject = notifySubject;
	}
	public String getNotifyContent() {
		return notifyContent;
	}
	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}
	public String getNotifyOption() {
		return notifyOption;
	}
	public void setNotifyOption(String notifyOption) {
		this.notifyOption = notifyOption;
	}
	public String getEnableDelete() {
		return enableDelete;
	}
	public void setEnableDelete(String enableDelete) {
		this.enableDelete = enableDelete;
	}
	public boolean isEnablePath() {
		return enablePath;
	}

	public void setEnablePath(boolean enablePath) {
		this.enablePath = enablePath;
	}

	public String getPathFindValue() {
		return pathFindValue;
	}

	public void setPathFindValue(String pathFindValue) {
		this.pathFindValue = pathFindValue;
	}

	public String getPathReplaceValue() {
		return pathReplaceValue;
	}

	public void setPathReplaceValue(String pathReplaceValue) {
		this.pathReplaceValue = pathReplaceValue;
	}

	public String getSubjectFindValue() {
		return subjectFindValue;
	}

	public void setSubjectFindValue(String subjectFindValue) {
		this.subjectFindValue = subjectFindValue;
	}

	public String getSubjectReplaceValue() {
		return subjectReplaceValue;
	}

	public void setSubjectReplaceValue(String subjectReplaceValue) {
		this.subjectReplaceValue = subjectReplaceValue;
	}

	public String getSubjectAppendValue() {
		return subjectAppendValue;
	}

	public void setSubjectAppendValue(String subjectAppendValue) {
		this.subjectAppendValue = subjectAppendValue;
	}

	public String getSubjectPrependValue() {
		return subjectPrependValue;
	}

	public void setSubjectPrependValue(String subjectPrependValue) {
		this.subjectPrependValue = subjectPrependValue;
	}

	public String getXheaderNameValue() {
		return xheaderNameValue;
	}

	public void setXheaderNameValue(String xheaderNameValue) {
		this.xheaderNameValue = xheaderNameValue;
	}

	public boolean isEnableBCC() {
		return enableBCC;
	}

	public void setEnableBCC(boolean enableBCC) {
		this.enableBCC = enableBCC;
	}

	public String getBCC() {
		return BCC;
	}

	public void setBCC(String bCC) {
		BCC = bCC;
	}

	public boolean isEnableBasedRoute() {
		return enableBasedRoute;
	}

	public void setEnableBasedRoute(boolean enableBasedRoute) {
		this.enableBasedRoute = enableBasedRoute;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getPemOption() {
		return pemOption;
	}

	public void setPemOption(String pemOption) {
		this.pemOption = pemOption;
	}

	public List<HeaderModifyDTO> getHeaderModifyDTOs() {
		return headerModifyDTOs;
	}

	public void setHeaderModifyDTOs(List<HeaderModifyDTO> headerModifyDTOs) {
		this.headerModifyDTOs = headerModifyDTOs;
	}

	/**
	 * The field applyToApplianceIDs is exposed under the bean property name "applyTo", so
	 * property-based copying (as in clone) and bindings must use that name.
	 */
	public String getApplyTo() {
		return applyToApplianceIDs;
	}

	public void setApplyTo(String applyToApplianceIDs) {
		this.applyToApplianceIDs = applyToApplianceIDs;
	}
	
	private boolean enableStripAttachment = false;
	
	/**
	 * Uses a get prefix on a boolean, which bean introspection still accepts as the read method,
	 * so this flag takes part in clone like the is-style flags.
	 */
	public boolean getEnableStripAttachment() {
		return enableStripAttachment;
	}

	public void setEnableStripAttachment(boolean enableStripAttachment) {
		this.enableStripAttachment = enableStripAttachment;
	}

	//for apply to
	private String applyToApplianceIDs;
	/**
	 * Defaults to the code of LocalAction, i.e. "ESG". It is stored as a plain String, so
	 * setActionType accepts any text, not only the enum's codes.
	 */
	private String actionType=actionTypeEnum.LocalAction.getValue();
	
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}



	/**
	 * Replaces the list reference with the caller's list rather than copying its elements.
	 */
	public void setConfigOnDevices(List<ConfigForDevice> allConfigOnDevices) {
		this.configOnDevices = allConfigOnDevices;
	}
	
	public List<ConfigForDevice> getConfigOnDevices() {

		return configOnDevices;
	}





	/**
	 * Initialised to an empty list, so getConfigOnDevices returns non-null until a setter passes
	 * null. Field initialisers run at construction in declaration order, so declaring it after its
	 * accessors has no effect.
	 */
	private List<ActionDTO.ConfigForDevice> configOnDevices= new ArrayList<ConfigForDevice>();
	
	
	/**
	 * Maps each action kind to the short code stored in actionType: LocalAction gives "ESG" and
	 * DssAction gives "DSS". To turn a stored code back into a constant, compare it with
	 * getValue(), because the code differs from the constant name.
	 */
	public static enum actionTypeEnum
	{
		LocalAction("ESG"), DssAction("DSS");
		
		
		/**
		 * Package-private and not final, so code in the same package could change a constant's
		 * code at run time.
		 */
		String value;
		private actionTypeEnum(String type) {
			this.value = type;
		}
		public String getValue() {
			return value;
		}
	}

	
	
	/**
	 * Static nested class, so it can be created without an ActionDTO instance. It pairs one
	 * DeviceDTO with that device's own quarantineTo, virtualIP and routeName, alongside three
	 * string lists with matching names.
	 */
	public static class ConfigForDevice{
		private DeviceDTO device;
		private String quarantineTo;
		private String virtualIP;
		private String routeName;
		
		/**
		 * None of the three lists has an initialiser, so each getter returns null until its setter
		 * is called; unlike the outer class's lists, callers must check for null here.
		 */
		private List<String> queueList;
		private List<String> routeList;
		private List<String> virtualIPList;



		public void setDevice(DeviceDTO device) {
			this.device = device;
		}
		public DeviceDTO getDevice() {
			return device;
		}
		public void setQuarantineTo(String quarantineTo) {
			this.quarantineTo = quarantineTo;
		}
		public String getQuarantineTo() {
			return quarantineTo;
		}
		public void setVirtualIP(String virtualIP) {
			this.virtualIP = virtualIP;
		}
		public String getVirtualIP() {
			return virtualIP;
		}
		public void setRouteName(String routeName) {
			this.routeName = routeName;
		}
		public String getRouteName() {
			return routeName;
		}
		public List<String> getQueueList() {
			return queueList;
		}
		public void setQueueList(List<String> queueList) {
			this.queueList = queueList;
		}
		public List<String> getRouteList() {
			return routeList;
		}
		public void setRouteList(List<String> routeList) {
			this.routeList = routeList;
		}



		public List<String> getVirtualIPList() {
			return virtualIPList;
		}
		public void setVirtualIPList(List<String> virtualIPList) {
			this.virtualIPList = virtualIPList;
		}
		
	}


}
