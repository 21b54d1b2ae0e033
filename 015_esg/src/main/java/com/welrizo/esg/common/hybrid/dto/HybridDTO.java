/*
 * Carries the state of a hybrid setup screen: account fields, delivery routes, policies, DNS rows,
 * firewall and MX lists, status flags, and URL sandboxing and phishing settings. List getters
 * create an empty list when the field is null, and the text getters turn null into an empty
 * string, so callers get non-null values. The URL sandboxing and phishing settings are built on
 * first read from the delivery routes and then cached. The DNS list is rebuilt from the policies
 * on every read, and as a side effect that read sets the DNS check button flag.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HybridDTO extends BaseCloneableDTO {
	
	public Logger logger = Logger.getLogger(HybridDTO.class);
	private String enable = "";
	private String expired = "";
	private String firstRegistration = "";
	private String errMsg = "";
	/**
	 * Defaults to "GB"; getCountry later replaces a null with "" and keeps that value.
	 */
	private String country = "GB";
	
	private String saveHesSuccess = "";
	private String savePhishingSuccess = "";
	
	private boolean enableHESEncryption = false;
	private String adminEmailAddress = "";
	private String phoneNumber = "";
	
	/**
	 * Created empty on first read by its getter.
	 */
	private HybridDeliveryRouteDTO tmpDeliveryRouteDTO = null;

	private List<HybridDeliveryRouteDTO> deliveryRouteList;
	private List<HybridPolicyDTO> policyList;

	/**
	 * Overwritten on each getAllDnsList call, so a list given to setAllDnsList lasts only until
	 * the next read.
	 */
	private List<HybridDNSDTO> allDnsList = null;

	private List<String> firewallList;
	private List<String> mxList;
	
	private boolean hesStatusOK = true;
	private boolean policiesPushedStatus = true;
	private boolean outOfSyncPolicyRelaysStatus = true;
	private boolean domainCheckedStatus = true;
	private boolean oneInboundStatusCheckedStatus = true;
	
	private String step = "1";
	
	private boolean showCheckDNSButton = false;
	
	/**
	 * Null means not built yet; the getter then builds the setting from the delivery routes and
	 * keeps the result.
	 */
	private HybridUrlSandboxingDTO urlSandboxing = null;
	
	private HybridUrlSandboxingPhishingDTO phishingDto = null;
	
	private List<HybridUrlSandboxingPhishingBlockPageDTO> phishingBlockPageDtoList = null;

	/**
	 * Replaces a null field with a new empty list and stores it, so later reads return the same
	 * list.
	 */
	public List<HybridUrlSandboxingPhishingBlockPageDTO> getPhishingBlockPageDtoList() {
		if ( phishingBlockPageDtoList == null )
		{
			phishingBlockPageDtoList = new ArrayList<HybridUrlSandboxingPhishingBlockPageDTO>();
		}
		return phishingBlockPageDtoList;
	}

	public void setPhishingBlockPageDtoList(List<HybridUrlSandboxingPhishingBlockPageDTO> phishingBlockPageDtoList) {
		this.phishingBlockPageDtoList = phishingBlockPageDtoList;
	}

	public void setPhishingDto(HybridUrlSandboxingPhishingDTO phishingDto) {
		this.phishingDto = phishingDto;
	}

	public String getSavePhishingSuccess() {
		return savePhishingSuccess;
	}

	public void setSavePhishingSuccess(String savePhishingSuccess) {
		this.savePhishingSuccess = savePhishingSuccess;
	}

	public String getSaveHesSuccess() {
		return saveHesSuccess;
	}

	public void setSaveHesSuccess(String saveHesSuccess) {
		this.saveHesSuccess = saveHesSuccess;
	}

	/**
	 * Builds the phishing setting the same way getUrlSandboxing builds URL sandboxing: it clones
	 * the first route's setting and merges in items from later routes. With a null or empty route
	 * list the result is a new empty setting. After the first build, later calls return the cached
	 * object even if the routes change.
	 */
	public HybridUrlSandboxingPhishingDTO getPhishingDto()
	{
		try{
			if ( phishingDto == null )
			{
				phishingDto = new HybridUrlSandboxingPhishingDTO();
				if ( deliveryRouteList != null )
				{
					int size = deliveryRouteList.size();
					for ( int i=0; i<size; i++)
					{
						HybridDeliveryRouteDTO dto = deliveryRouteList.get(i);
						HybridUrlSandboxingPhishingDTO tmpUrlSandboxingPhishingDto = dto.getPhishingDto();
						if ( i == 0 )
						{
							// If this clone throws, the field keeps the fresh empty setting made
							// above, and the catch block only logs the error.
							phishingDto = (HybridUrlSandboxingPhishingDTO)tmpUrlSandboxingPhishingDto.clone();
						}
						else
						{
							extractUrlSandboxingPhishingFromDeliveryRoute(phishingDto, tmpUrlSandboxingPhishingDto);
						}
					}
				}
			}
		}
		catch( Exception ex )
		{
			logger.error( ex.getMessage() );
			WebMailUtil.logErrorMessage( logger, ex );
		}
		finally
		{
			// Returning from finally discards any exception, so the caller always gets the field's
			// current value, which may be partly merged.
			return phishingDto;
		}
		
	}

	/**
	 * Example: route A has items {x, y} and route B has {y, z}. A's setting is cloned to {x, y},
	 * then B adds only z, giving {x, y, z}. The result is cached; passing null to setUrlSandboxing
	 * makes the next call rebuild it.
	 */
	public HybridUrlSandboxingDTO getUrlSandboxing()
	{
		try
		{
			if ( urlSandboxing == null )
			{
				urlSandboxing = new HybridUrlSandboxingDTO();
				if ( deliveryRouteList != null )
				{
					int size = deliveryRouteList.size();
					for ( int i=0; i<size; i++)
					{
						HybridDeliveryRouteDTO dto = deliveryRouteList.get(i);
						HybridUrlSandboxingDTO tmpUrlSandboxingDto = dto.getUrlSandboxing();
						if ( i == 0 )
						{
							urlSandboxing = (HybridUrlSandboxingDTO)tmpUrlSandboxingDto.clone();
						}
						else
						{
							extractUrlSandboxingFromDeliveryRoute(urlSandboxing, tmpUrlSandboxingDto);
						}
					}
				}
			}
		}
		catch( Exception ex )
		{
			logger.error( ex.getMessage() );
			WebMailUtil.logErrorMessage( logger, ex );
		}
		finally
		{
			return urlSandboxing;
		}
		
	}
	
	private void extractUrlSandboxingFromDeliveryRoute( HybridUrlSandboxingDTO dest, HybridUrlSandboxingDTO src ) 
			throws CloneNotSupportedException
	{
		List<HybridUrlSandboxingItemDTO> destList = dest.getUrlSandboxingItemList();
		List<HybridUrlSandboxingItemDTO> srcList = src.getUrlSandboxingItemList();
		// Nothing is merged unless both item lists exist.
		if ( destList != null && srcList != null )
		{
			int srcSize = srcList.size();
			for ( int i=0; i<srcSize; i++ )
			{
				HybridUrlSandboxingItemDTO srcDto = srcList.get(i);
				// The check also runs against items added earlier in this loop, so duplicates
				// inside the source list are added only once.
				if ( notEqualAllUrlSandboxingItem(srcDto, destList) )
				{
					// Adds a clone, so the merged list does not share item objects with the route.
					destList.add((HybridUrlSandboxingItemDTO)srcDto.clone());
				}
			}
		}
	}
	
	private void extractUrlSandboxingPhishingFromDeliveryRoute( 
			HybridUrlSandboxingPhishingDTO dest, HybridUrlSandboxingPhishingDTO src) 
			throws CloneNotSupportedException
	{
		List<HybridUrlSandboxingPhishingItemDTO> destList = dest.getpItemList();
		List<HybridUrlSandboxingPhishingItemDTO> srcList = src.getpItemList();
		if ( destList != null && srcList != null )
		{
			int srcSize = srcList.size();
			for ( int i=0; i<srcSize; i++ )
			{
				HybridUrlSandboxingPhishingItemDTO srcDto = srcList.get(i);
				if ( notEqualAllUrlSandboxingPhishingItem(srcDto, destList) )
				{
					destList.add((HybridUrlSandboxingPhishingItemDTO)srcDto.clone());
				}
			}
		}
	}

	/**
	 * Returns true when no item in destList is equal to srcDto according to the item's equal
	 * method, and also when destList is empty. It scans the whole list linearly.
	 */
	private boolean notEqualAllUrlSandboxingItem(HybridUrlSandboxingItemDTO srcDto,
			List<HybridUrlSandboxingItemDTO> destList) 
	{
		boolean ret = true;
		int destSize = destList.size();
		for ( int i=0; i<destSize; i++)
		{
			HybridUrlSandboxingItemDTO destDto = destList.get(i);
			if ( destDto.equal(srcDto) )
			{
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Same linear scan as notEqualAllUrlSandboxingItem, applied to phishing items.
	 */
	private boolean notEqualAllUrlSandboxingPhishingItem(
			HybridUrlSandboxingPhishingItemDTO srcDto,
			List<HybridUrlSandboxingPhishingItemDTO> destList) 
	{
		boolean ret = true;
		int destSize = destList.size();
		for ( int i=0; i<destSize; i++)
		{
			HybridUrlSandboxingPhishingItemDTO destDto = destList.get(i);
			if ( destDto.equal(srcDto) )
			{
				ret = false;
				break;
			}
		}
		return ret;
	}

	public void setUrlSandboxing(HybridUrlSandboxingDTO urlSandboxing) 
	{
		this.urlSandboxing = urlSandboxing;
	}

	public boolean isShowCheckDNSButton() {
		return showCheckDNSButton;
	}

	public void setShowCheckDNSButton(boolean showCheckDNSButton) {
		this.showCheckDNSButton = showCheckDNSButton;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public List<HybridPolicyDTO> getPolicyList() {
		if ( policyList == null)
		{
			policyList = new ArrayList<HybridPolicyDTO>();
		}
		return policyList;
	}

	public void setPolicyList(List<HybridPolicyDTO> policyList) {
		this.policyList = policyList;
	}

	public HybridDeliveryRouteDTO getTmpDeliveryRouteDTO() {
		if (tmpDeliveryRouteDTO == null )
		{
			tmpDeliveryRouteDTO = new HybridDeliveryRouteDTO();
		}
		return tmpDeliveryRouteDTO;
	}

	public void setTmpDeliveryRouteDTO(HybridDeliveryRouteDTO tmpDeliveryRouteDTO) {
		this.tmpDeliveryRouteDTO = tmpDeliveryRouteDTO;
	}

	public boolean isEnableHESEncryption() {
		return enableHESEncryption;
	}

	public void setEnableHESEncryption(boolean enableHESEncryption) {
		this.enableHESEncryption = enableHESEncryption;
	}

	public String getEnable() {
		// Each read logs the current value at info level, as getExpired and getFirstRegistration
		// also do.
		logger.info("HybridDTO : getEnable()" + enable);
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getExpired() {
		logger.info("getExpired() : " + expired);
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public boolean isHesStatusOK()
	{
		return hesStatusOK;
	}
	
	public void setHesStatusOK(boolean hesStatusOK)
	{
		this.hesStatusOK = hesStatusOK;
	}
	
	public boolean isPoliciesPushedStatus()
	{
		return policiesPushedStatus;
	}
	public void setPoliciesPushedStatus(boolean policiesPushedStatus)
	{
		this.policiesPushedStatus = policiesPushedStatus;
	}
	public boolean isOutOfSyncPolicyRelaysStatus()
	{
		return outOfSyncPolicyRelaysStatus;
	}
	public void setOutOfSyncPolicyRelaysStatus(boolean outOfSyncPolicyRelaysStatus)
	{
		this.outOfSyncPolicyRelaysStatus = outOfSyncPolicyRelaysStatus;
	}
	public boolean isDomainCheckedStatus()
	{
		return domainCheckedStatus;
	}
	public void setDomainCheckedStatus(boolean domainCheckedStatus)
	{
		this.domainCheckedStatus = domainCheckedStatus;
	}

	public boolean isOneInboundStatusCheckedStatus() {
		return oneInboundStatusCheckedStatus;
	}

	public void setOneInboundStatusCheckedStatus(boolean oneInboundStatusCheckedStatus) {
		this.oneInboundStatusCheckedStatus = oneInboundStatusCheckedStatus;
	}

	public String getFirstRegistration() {
		logger.info("getFirstRegistration() : " + firstRegistration);
		return firstRegistration;
	}

	public void setFirstRegistration(String firstRegistration) {
		this.firstRegistration = firstRegistration;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	public String getCountry() {
		if ( country == null ) country = "";
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Replaces null with "" or trims the value, and stores the result back, so the field is
	 * normalised after the first read; getPhoneNumber works the same way.
	 */
	public String getAdminEmailAddress() {
		if ( adminEmailAddress == null )
		{
			adminEmailAddress = "";
		}
		else
		{
			adminEmailAddress = adminEmailAddress.trim();
		}
		return adminEmailAddress;
	}

	public void setAdminEmailAddress(String adminEmailAddress) {
		this.adminEmailAddress = adminEmailAddress;
	}

	public String getPhoneNumber() {
		if ( phoneNumber == null )
		{
			phoneNumber = "";
		}
		else
		{
			phoneNumber = phoneNumber.trim();
		}
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}	
	
	public List<HybridDeliveryRouteDTO> getDeliveryRouteList() {
		if ( deliveryRouteList == null )
		{
			deliveryRouteList = new ArrayList<HybridDeliveryRouteDTO>();
		}
		return deliveryRouteList;
	}

	public void setDeliveryRouteList( List<HybridDeliveryRouteDTO> deliveryRouteList) {
		this.deliveryRouteList = deliveryRouteList;
	}

	/**
	 * Concatenates the DNS rows of each policy in order. For example, policies with 2 and 1 rows
	 * give 3 rows. The list is rebuilt on every call, so changes to the returned list are lost on
	 * the next read.
	 */
	public List<HybridDNSDTO> getAllDnsList() {
		allDnsList = new ArrayList<HybridDNSDTO>();
		
		int size = getPolicyList().size();
		for ( int i=0; i<size; i++ )
		{
			HybridPolicyDTO policyDto = getPolicyList().get(i);
			allDnsList.addAll(policyDto.getDnsList());
		}
		
		// The flag is reset first so it reflects only the current rows; isShowCheckDNSButton is
		// therefore accurate only after this method has run.
		setShowCheckDNSButton(false);
		size = allDnsList.size();
		for ( int i=0; i<size; i++)
		{
			HybridDNSDTO tmpDto = allDnsList.get(i);
			// A null alias also counts as non-empty here, because "".equals(null) is false.
			if ( ! "".equals(tmpDto.getProtectedDomainAlias()) )
			{
				setShowCheckDNSButton(true);
				break;
			}
		}
		
		return allDnsList;
	}

	public void setAllDnsList(List<HybridDNSDTO> allDnsList) {
		this.allDnsList = allDnsList;
	}

	public List<String> getFirewallList() {
		if ( firewallList == null )
		{
			firewallList = new ArrayList<String>();
		}
		return firewallList;
	}

	public void setFirewallList(List<String> firewallList) {
		this.firewallList = firewallList;
	}

	public List<String> getMxList() {
		if ( mxList == null )
		{
			mxList = new ArrayList<String>();
		}
		
		// Logs every entry at info level on each read.
		int size = mxList.size();
		for ( int i=0; i<size; i++)
		{
			logger.info("mxi" + i + "=" + mxList.get(i));
		}
		
		return mxList;
	}

	public void setMxList(List<String> mxList) {
		this.mxList = mxList;
	}

	/**
	 * Copies the country, admin email and phone through their getters, so the copies are already
	 * normalised, and clones each delivery route into a new list. Other fields such as the enable
	 * text, step, status flags and the sandboxing and phishing settings keep the new object's
	 * defaults.
	 */
	public Object clone() throws CloneNotSupportedException {
		HybridDTO that = new HybridDTO();
		that.setCountry(getCountry());
		that.setAdminEmailAddress(getAdminEmailAddress());
		that.setPhoneNumber(getPhoneNumber());
		
		List<HybridDeliveryRouteDTO> tmpDRList = new ArrayList<HybridDeliveryRouteDTO>();
		int size = getDeliveryRouteList().size();
		for ( int i=0; i<size; i++)
		{
			HybridDeliveryRouteDTO tmpDR = getDeliveryRouteList().get(i);
			tmpDRList.add((HybridDeliveryRouteDTO)tmpDR.clone());
		}
		that.setDeliveryRouteList(tmpDRList);
		// getAllDnsList rebuilds the DNS rows and resets this object's button flag; the row
		// objects themselves are shared with the copy.
		that.setAllDnsList(getAllDnsList());
		// The firewall, MX and policy lists are passed by reference, so this object and its copy
		// share the same list objects.
		that.setFirewallList(getFirewallList());
		that.setMxList(getMxList());
		
		that.setPolicyList(getPolicyList());
		return that;
	}
	

}
