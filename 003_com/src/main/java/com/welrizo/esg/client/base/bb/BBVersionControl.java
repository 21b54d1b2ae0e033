/*
 * Supplies a base class that gives views two kinds of data: maximum-count limits looked up by key
 * through PropertiesFactory, and checks of whether a device version reaches a given version.
 * getPolicyRuleMax and getPolicyRouteMax map a policy type and name to one of the limit getters.
 * Each limit getter queries PropertiesFactory on every call instead of returning a stored field.
 * Version checks take the device version either from PropertiesFactory for the current
 * configuration address or from the session's buildVersion attribute, then hand it with the target
 * to MultipleVersionUtil.compareVersion.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.WebUtils;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.utils.MultipleVersionUtil;

import org.apache.log4j.Logger;

public class BBVersionControl<T> extends BaseItemCrudBB<T> {

	/**
	 * Shared by the static version checks, which is why it is static and not per instance.
	 */
	private static Logger logger = Logger.getLogger("BBVersionControl");
	
	/**
	 * Public and settable, but isDisplayLargerOrEqualVersion773 computes its answer fresh and does
	 * not read this field.
	 */
	public boolean displayLargerOrEqualVersion773;
	/**
	 * These limit fields are written only by their setters; every limit getter below reads
	 * PropertiesFactory instead of the field.
	 */
	private String mAX_LIMITATION_UserDirectory;
	private String mAX_LIMITATION_DomainObject;
	private String mAX_LIMITATION_DomainListLength;
	private String mAX_LIMITATION_IPObjectEntry;
	private String mAX_LIMITATION_IPObject;
	private String mAX_LIMITATION_RecipientValidation;
	private String mAX_LIMITATION_BlockPermitList;
	private String mAX_LIMITATION_UDRoutes;
	private String mAX_LIMITATION_Domain;
	private String mAX_LIMITATION_QueueObject;
	private String mAX_LIMITATION_ActionObject;
	private String mAX_LIMITATION_ConfigObject;
	private String mAX_LIMITATION_18FilterPolicy;
	private String mAX_LIMITATION_18Routes;
	private String mAX_LIMITATION_19SubPolicy;
	private String mAX_LIMITATION_19FilterPolicy;
	private String mAX_LIMITATION_19Routes;
	private String mAX_LIMITATION_27FilterPolicy;
	private String mAX_LIMITATION_27Routes;
	private String mAX_LIMITATION_28SubPolicy;
	private String mAX_LIMITATION_28FilterPolicy;
	private String mAX_LIMITATION_28Routes;
	private String mAX_LIMITATION_32FilterPolicy;
	private String mAX_LIMITATION_32Routes;
	private String mAX_LIMITATION_33FilterPolicy;
	private String mAX_LIMITATION_33SubPolicy;
	private String mAX_LIMITATION_33Routes;
	private String mAX_LIMITATION_PEMMaxUD;
	private String mAX_LIMITATION_RewriteList;
	private String mAX_LIMITATION_ClusterNode;
	
	/**
	 * Plain view state with no logic in this class; it changes only through its accessors.
	 */
	private boolean renderVersionIncompatible;
	private String sockectErrorMessage;
	
	/**
	 * Picks a filter-policy limit in two steps: type chooses the key family and name chooses
	 * within it. "inboundPolicy" selects the 18/19 getters and "outboundPolicy" selects 27/28. Any
	 * other type falls through to 32/33. The four built-in names "Inbound Default", "Outbound
	 * Default", "Internal Default" and "Data Security" pick the first of each pair. For example,
	 * ("outboundPolicy", "Data Security") returns getmAX_LIMITATION_27FilterPolicy() and ("x",
	 * "Custom") returns getmAX_LIMITATION_33FilterPolicy().
	 */
	public String getPolicyRuleMax(String type, String name) {
		String maxInfo = "";
		 logger.info("type name" + type + ":" + name);
		 // type is dereferenced without a null check, so a null type throws NullPointerException
		 // here.
		 if(type.equals("inboundPolicy")){
			 // A null name is allowed: the null guard short-circuits, and the custom-name getter
			 // in the else branch is used.
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_18FilterPolicy();
			 }else{
				 maxInfo = getmAX_LIMITATION_19FilterPolicy();
			 }
		 }else if(type.equals("outboundPolicy")){
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_27FilterPolicy();
			 }else{
				 maxInfo = getmAX_LIMITATION_28FilterPolicy();
			 }
		 }else{
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_32FilterPolicy();
			 }else{
				 maxInfo = getmAX_LIMITATION_33FilterPolicy();
			 }
		 }
		 logger.info("max value " + maxInfo);
		return maxInfo;
	}
	
	/**
	 * Mirrors getPolicyRuleMax with the same type and name tests, but returns the Routes limits
	 * instead. For example, ("inboundPolicy", "Inbound Default") returns
	 * getmAX_LIMITATION_18Routes(), ("inboundPolicy", null) returns getmAX_LIMITATION_19Routes(),
	 * and any unrecognised type with a custom name returns getmAX_LIMITATION_33Routes().
	 */
	public String getPolicyRouteMax(String type, String name) {
		String maxInfo = "";
		 logger.info("type name" + type + ":" + name);
		 // As in getPolicyRuleMax, a null type throws NullPointerException before any branch is
		 // chosen.
		 if(type.equals("inboundPolicy")){
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_18Routes();
			 }else{
				 maxInfo = getmAX_LIMITATION_19Routes();
			 }
		 }else if(type.equals("outboundPolicy")){
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_27Routes();
			 }else{
				 maxInfo = getmAX_LIMITATION_28Routes();
			 }
		 }else{
			 if (name!=null && (name.equals("Inbound Default")
					 ||name.equals("Outbound Default")
					 ||name.equals("Internal Default")
					 ||name.equals("Data Security"))) {
				 maxInfo = getmAX_LIMITATION_32Routes();
			 }else{
				 maxInfo = getmAX_LIMITATION_33Routes();
			 }
		 }
		 logger.info("max value " + maxInfo);
		return maxInfo;
	}
	
	/**
	 * Stores one PropertiesFactory lookup in the field, but returns the result of a separate
	 * lookup under a different key.
	 */
	public String getmAX_LIMITATION_UserDirectory() {
		 mAX_LIMITATION_UserDirectory = PropertiesFactory.getMaxInfo("2UserDirectory");
		 return (PropertiesFactory.getMaxInfo("000002UserDirectory"));
	}
	public void setmAX_LIMITATION_UserDirectory(String mAX_LIMITATION_UserDirectory) {
		this.mAX_LIMITATION_UserDirectory = mAX_LIMITATION_UserDirectory;
	}
	/**
	 * The limit getters from here down each return PropertiesFactory.getMaxInfo for one fixed key.
	 * The value is re-read on every call, so a change in what PropertiesFactory returns shows up
	 * on the next read.
	 */
	public String getmAX_LIMITATION_DomainObject() {
		return (PropertiesFactory.getMaxInfo("000004DomainObject"));
	}
	public void setmAX_LIMITATION_DomainObject(String mAX_LIMITATION_DomainObject) {
		this.mAX_LIMITATION_DomainObject = mAX_LIMITATION_DomainObject;
	}
	public String getmAX_LIMITATION_DomainListLength() {
		return (PropertiesFactory.getMaxInfo("000004DomainListLength"));
	}
	public void setmAX_LIMITATION_DomainListLength(
			String mAX_LIMITATION_DomainListLength) {
		this.mAX_LIMITATION_DomainListLength = mAX_LIMITATION_DomainListLength;
	}
	public String getmAX_LIMITATION_IPObjectEntry() {
		return (PropertiesFactory.getMaxInfo("000005IPObjectEntry"));
	}
	public void setmAX_LIMITATION_IPObjectEntry(String mAX_LIMITATION_IPObjectEntry) {
		this.mAX_LIMITATION_IPObjectEntry = mAX_LIMITATION_IPObjectEntry;
	}
	public String getmAX_LIMITATION_IPObject() {
		return (PropertiesFactory.getMaxInfo("000005IPObject"));
	}
	public void setmAX_LIMITATION_IPObject(String mAX_LIMITATION_IPObject) {
		this.mAX_LIMITATION_IPObject = mAX_LIMITATION_IPObject;
	}
	public String getmAX_LIMITATION_RecipientValidation() {
		return (PropertiesFactory.getMaxInfo("000009RecipientValidation"));
	}
	public void setmAX_LIMITATION_RecipientValidation(
			String mAX_LIMITATION_RecipientValidation) {
		this.mAX_LIMITATION_RecipientValidation = mAX_LIMITATION_RecipientValidation;
	}
	public String getmAX_LIMITATION_BlockPermitList() {
		return (PropertiesFactory.getMaxInfo("000012BlockPermitList"));
	}
	public void setmAX_LIMITATION_BlockPermitList(
			String mAX_LIMITATION_BlockPermitList) {
		this.mAX_LIMITATION_BlockPermitList = mAX_LIMITATION_BlockPermitList;
	}
	/**
	 * Reads the same key family that the value of getmAX_LIMITATION_RecipientValidation is drawn
	 * from, not a key of its own.
	 */
	public String getmAX_LIMITATION_UDRoutes() {
		return (PropertiesFactory.getMaxInfo("000009Domain"));
	}
	public void setmAX_LIMITATION_UDRoutes(String mAX_LIMITATION_UDRoutes) {
		this.mAX_LIMITATION_UDRoutes = mAX_LIMITATION_UDRoutes;
	}
	public String getmAX_LIMITATION_Domain() {
		return (PropertiesFactory.getMaxInfo("000013Domain"));
	}
	
	public void setmAX_LIMITATION_Domain(String mAX_LIMITATION_Domain) {
		this.mAX_LIMITATION_Domain = mAX_LIMITATION_Domain;
	}
	public String getmAX_LIMITATION_QueueObject() {
		return (PropertiesFactory.getMaxInfo("000015QueueObject"));
	}
	public void setmAX_LIMITATION_QueueObject(String mAX_LIMITATION_QueueObject) {
		this.mAX_LIMITATION_QueueObject = mAX_LIMITATION_QueueObject;
	}
	public String getmAX_LIMITATION_ActionObject() {
		return (PropertiesFactory.getMaxInfo("000016ActionObject"));
	}
	public void setmAX_LIMITATION_ActionObject(String mAX_LIMITATION_ActionObject) {
		this.mAX_LIMITATION_ActionObject = mAX_LIMITATION_ActionObject;
	}
	public String getmAX_LIMITATION_ConfigObject() {
		return (PropertiesFactory.getMaxInfo("000017ConfigObject"));
	}
	public void setmAX_LIMITATION_ConfigObject(String mAX_LIMITATION_ConfigObject) {
		this.mAX_LIMITATION_ConfigObject = mAX_LIMITATION_ConfigObject;
	}
	/**
	 * The 18 and 19 FilterPolicy limits back getPolicyRuleMax for "inboundPolicy": 18 serves the
	 * four built-in names and 19 serves all other names.
	 */
	public String getmAX_LIMITATION_18FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000018FilterPolicy"));
	}
	public void setmAX_LIMITATION_18FilterPolicy(
			String mAX_LIMITATION_18FilterPolicy) {
		this.mAX_LIMITATION_18FilterPolicy = mAX_LIMITATION_18FilterPolicy;
	}
	public String getmAX_LIMITATION_18Routes() {
		return (PropertiesFactory.getMaxInfo("000018Routes"));
	}
	public void setmAX_LIMITATION_18Routes(String mAX_LIMITATION_18Routes) {
		this.mAX_LIMITATION_18Routes = mAX_LIMITATION_18Routes;
	}
	public String getmAX_LIMITATION_19SubPolicy() {
		return (PropertiesFactory.getMaxInfo("000019SubPolicy"));
	}
	public void setmAX_LIMITATION_19SubPolicy(String mAX_LIMITATION_19SubPolicy) {
		this.mAX_LIMITATION_19SubPolicy = mAX_LIMITATION_19SubPolicy;
	}
	public String getmAX_LIMITATION_19FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000019FilterPolicy"));
	}
	public void setmAX_LIMITATION_19FilterPolicy(
			String mAX_LIMITATION_19FilterPolicy) {
		this.mAX_LIMITATION_19FilterPolicy = mAX_LIMITATION_19FilterPolicy;
	}
	public String getmAX_LIMITATION_19Routes() {
		return (PropertiesFactory.getMaxInfo("000019Routes"));
	}
	public void setmAX_LIMITATION_19Routes(String mAX_LIMITATION_19Routes) {
		this.mAX_LIMITATION_19Routes = mAX_LIMITATION_19Routes;
	}
	/**
	 * The 27 and 28 FilterPolicy limits back getPolicyRuleMax for "outboundPolicy", split between
	 * built-in and custom names in the same way.
	 */
	public String getmAX_LIMITATION_27FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000027FilterPolicy"));
	}
	public void setmAX_LIMITATION_27FilterPolicy(
			String mAX_LIMITATION_27FilterPolicy) {
		this.mAX_LIMITATION_27FilterPolicy = mAX_LIMITATION_27FilterPolicy;
	}
	public String getmAX_LIMITATION_27Routes() {
		return (PropertiesFactory.getMaxInfo("000027Routes"));
	}
	public void setmAX_LIMITATION_27Routes(String mAX_LIMITATION_27Routes) {
		this.mAX_LIMITATION_27Routes = mAX_LIMITATION_27Routes;
	}
	public String getmAX_LIMITATION_28SubPolicy() {
		return (PropertiesFactory.getMaxInfo("000028SubPolicy"));
	}
	public void setmAX_LIMITATION_28SubPolicy(String mAX_LIMITATION_28SubPolicy) {
		this.mAX_LIMITATION_28SubPolicy = mAX_LIMITATION_28SubPolicy;
	}
	public String getmAX_LIMITATION_28FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000028FilterPolicy"));
	}
	public void setmAX_LIMITATION_28FilterPolicy(
			String mAX_LIMITATION_28FilterPolicy) {
		this.mAX_LIMITATION_28FilterPolicy = mAX_LIMITATION_28FilterPolicy;
	}
	public String getmAX_LIMITATION_28Routes() {
		return (PropertiesFactory.getMaxInfo("000028Routes"));
	}
	
	public void setmAX_LIMITATION_28Routes(String mAX_LIMITATION_28Routes) {
		this.mAX_LIMITATION_28Routes = mAX_LIMITATION_28Routes;
	}
	/**
	 * The 32 and 33 FilterPolicy limits back getPolicyRuleMax for any type other than the two
	 * named ones.
	 */
	public String getmAX_LIMITATION_32FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000032FilterPolicy"));
	}
	public void setmAX_LIMITATION_32FilterPolicy( String mAX_LIMITATION_32FilterPolicy) {
		this.mAX_LIMITATION_32FilterPolicy = mAX_LIMITATION_32FilterPolicy;
	}
	public String getmAX_LIMITATION_32Routes() {
		return (PropertiesFactory.getMaxInfo("000032Routes"));
	}
	public void setmAX_LIMITATION_32Routes(String mAX_LIMITATION_32Routes) {
		this.mAX_LIMITATION_32Routes = mAX_LIMITATION_32Routes;
	}
	public String getmAX_LIMITATION_33FilterPolicy() {
		return (PropertiesFactory.getMaxInfo("000033FilterPolicy"));
	}
	public void setmAX_LIMITATION_33FilterPolicy(
			String mAX_LIMITATION_33FilterPolicy) {
		this.mAX_LIMITATION_33FilterPolicy = mAX_LIMITATION_33FilterPolicy;
	}
	public String getmAX_LIMITATION_33SubPolicy() {
		return (PropertiesFactory.getMaxInfo("000033SubPolicy"));
	}
	public void setmAX_LIMITATION_33SubPolicy(String mAX_LIMITATION_33SubPolicy) {
		this.mAX_LIMITATION_33SubPolicy = mAX_LIMITATION_33SubPolicy;
	}
	public String getmAX_LIMITATION_33Routes() {
		return (PropertiesFactory.getMaxInfo("000033Routes"));
	}
	public void setmAX_LIMITATION_33Routes(String mAX_LIMITATION_33Routes) {
		this.mAX_LIMITATION_33Routes = mAX_LIMITATION_33Routes;
	}
	public String getmAX_LIMITATION_PEMMaxUD() {
		return (PropertiesFactory.getMaxInfo("000030PEMMaxUD"));
	}
	public void setmAX_LIMITATION_PEMMaxUD(String mAX_LIMITATION_PEMMaxUD) {
		this.mAX_LIMITATION_PEMMaxUD = mAX_LIMITATION_PEMMaxUD;
	}
	public String getmAX_LIMITATION_RewriteList() {
		return (PropertiesFactory.getMaxInfo("000034RewriteList"));
	}
	public void setmAX_LIMITATION_RewriteList(String mAX_LIMITATION_RewriteList) {
		this.mAX_LIMITATION_RewriteList = mAX_LIMITATION_RewriteList;
	}
	public String getmAX_LIMITATION_ClusterNode() {
		return (PropertiesFactory.getMaxInfo("000047ClusterNode"));
	}
	public void setmAX_LIMITATION_ClusterNode(String mAX_LIMITATION_ClusterNode) {
		this.mAX_LIMITATION_ClusterNode = mAX_LIMITATION_ClusterNode;
	}

	public void setDisplayLargerOrEqualVersion773(boolean displayLargerOrEqualVersion773) {
		this.displayLargerOrEqualVersion773 = displayLargerOrEqualVersion773;
	}

	/**
	 * Computed on every call by comparing the device version with the literal "7.7.3"; the value
	 * given to the setter has no effect on the result.
	 */
	public boolean isDisplayLargerOrEqualVersion773() {
		return isDisplayLargerOrEqualVersion("7.7.3");
	}
	
	/**
	 * Static so callers can check a version without an instance. The device version comes from
	 * PropertiesFactory for the configuration IP of the current address. The boolean is whatever
	 * MultipleVersionUtil.compareVersion returns for the device version and the argument, in that
	 * order.
	 */
	public static boolean isDisplayLargerOrEqualVersion(String version) {
		logger.info("version is " + version);
		String deviceVersion = "";
		// Assumes getCurrentESGAddress() returns an object; only the IP it yields is checked for
		// null.
		String host =CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
		// When no IP is available, deviceVersion stays the empty string and is still passed to
		// compareVersion rather than ending the check early.
		if (host!=null) {
			deviceVersion = PropertiesFactory.getEsgVersion(host);
		}
		logger.info("devvice version and manager version is " + deviceVersion + ":"
				+ version);
		return MultipleVersionUtil.compareVersion(deviceVersion, version);
	}
	
	/**
	 * Unlike isDisplayLargerOrEqualVersion, takes the device version from the HTTP session of the
	 * current request instead of PropertiesFactory. It needs an active request with a session.
	 */
	public static boolean isRemovedLargerOrEqualVersion(String version) {
		// A missing attribute gives null, which goes straight to compareVersion. A non-String
		// value under "buildVersion" fails this cast with ClassCastException.
		String deviceVersion = (String)WebUtils.getCurrentRequest().getSession().getAttribute("buildVersion");
		return MultipleVersionUtil.compareVersion(deviceVersion, version);
	}

	
	/**
	 * The item operations from here down hold no items: deleteItem and refreshList do nothing,
	 * findItemById, getNewItem, getUserContext and saveItem return null, and validateItem returns
	 * false.
	 */
	public void deleteItem(T item) {
		
	}

	@Override
	public T findItemById(Long id) {
		return null;
	}

	@Override
	public T getNewItem() {
		return null;
	}

	@Override
	public UserContext getUserContext() {
		return null;
	}

	public void refreshList() {
		
	}

	public T saveItem(T item) {
		return null;
	}

	public boolean validateItem(T currentItem) {
		return false;
	}

	/**
	 * Plain accessor pair; the message is stored and returned unchanged, with no formatting.
	 */
	public void setSockectErrorMessage(String sockectErrorMessage) {
		this.sockectErrorMessage = sockectErrorMessage;
	}

	public String getSockectErrorMessage() {
		return sockectErrorMessage;
	}

	/**
	 * Returns only what was last set, false by default; this class never sets it itself.
	 */
	public boolean isRenderVersionIncompatible() {
		return renderVersionIncompatible;
	}

	public void setRenderVersionIncompatible(boolean renderVersionIncompatible) {
		this.renderVersionIncompatible = renderVersionIncompatible;
	}
}
