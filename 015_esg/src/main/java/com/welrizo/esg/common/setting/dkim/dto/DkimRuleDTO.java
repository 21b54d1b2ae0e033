/*
 * Carries one DKIM signing rule between layers: the signing domain, selector and key reference,
 * canonicalization and algorithm choices, one flag per header to sign, optional tag settings, and
 * an address list with a search filter. The key uid and key name can be set separately or together
 * through one colon-joined string. Addresses are stored trimmed and can be read back filtered by
 * searchConditon or lowercased into a set. Two rules are equal when their names are equal, and the
 * hash also uses only the name, so hashed collections treat rules with the same name as one.
 */
package com.welrizo.esg.common.setting.dkim.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DkimRuleDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;

	private String uid;

	private boolean selected;

	private boolean used;

	private boolean newCreated;

	/**
	 * Starts as an empty string rather than null, like identifier, xTagLimit and fileId.
	 * bodyLengthLimit starts at 1024 and the remaining String fields start null.
	 */
	private String domain = "";

	private boolean enableIdentifer = false;

	private String identifier = "";

	private String selector;

	private String keyName;

	private String keyUid;

	private String publicKeyContent;

	private boolean enabled = false;

	private boolean expandOptions = false;

	private String algorithMethod;

	private boolean canonicalHeaderRelax = false;

	private boolean canonicalBodyRelax = false;

	/**
	 * Starts true, and no method here assigns it afterwards, because setSignFrom discards its
	 * argument.
	 */
	private boolean signFrom = true;

	private boolean signInReplyTo;

	private boolean signReplyTo;

	private boolean signReferences;

	private boolean signSubject;

	private boolean signListId;

	private boolean signDate;

	private boolean signListHelp;

	private boolean signTo;

	private boolean signListUnsubscribe;

	private boolean signCc;

	private boolean signListSubscribe;

	private boolean signResentDate;

	private boolean signListPost;

	private boolean signResentFrom;

	private boolean signListOwner;

	private boolean signResentTo;

	private boolean signListArchive;

	private boolean signResentCc;

	private String additionalHeader;

	private boolean signBodyLength = true;

	/**
	 * Held as text, not a number; nothing in this class checks that it parses.
	 */
	private String bodyLengthLimit = "1024";

	private boolean signTTag = true;

	private boolean signXTag;

	private String xTagLimit = "";

	private boolean signZTag;

	private String accessControl;

	private String fileId = "";

	/**
	 * Filter text used by getDisplayAddressList; null or empty means the whole list is shown.
	 */
	private String searchConditon;

	private String address;

	private List<String> removeAddressList;

	private List<String> addressList;

	private boolean enableSubDomain;

	private boolean enableNTag;

	private String nTagValue;

	private boolean enabledGTag;

	private String gTagValue;

	/**
	 * Separate from signTTag: each flag has its own getter and setter, and neither setter touches
	 * the other.
	 */
	private boolean enabledTTag;
	
	private String dnsRecord;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isNewCreated() {
		return newCreated;
	}

	public void setNewCreated(boolean newCreated) {
		this.newCreated = newCreated;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public boolean isEnableIdentifer() {
		return enableIdentifer;
	}

	public void setEnableIdentifer(boolean enableIdentifer) {
		this.enableIdentifer = enableIdentifer;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	/**
	 * Splits on every colon and takes the first two pieces. For example, u1:k1 gives keyUid u1 and
	 * keyName k1, and u1:k1:x also gives u1 and k1 with x dropped. Null, or a value with no colon,
	 * changes nothing.
	 */
	public void setKeyIdName(String keyIdName) {
		if(keyIdName != null) {
			String[] idName = keyIdName.split(":");
			if(idName.length >= 2) {
				this.keyUid = idName[0];
				this.keyName = idName[1];
			}
		}
	}

	/**
	 * Joins keyUid and keyName with a colon, which setKeyIdName reverses when the name has no
	 * colon. With both fields unset the result is the text null:null.
	 */
	public String getKeyIdName() {
		return keyUid + ":" + keyName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyUid() {
		return keyUid;
	}

	public void setKeyUid(String keyUid) {
		this.keyUid = keyUid;
	}

	public String getPublicKeyContent() {
		return publicKeyContent;
	}

	public void setPublicKeyContent(String publicKeyContent) {
		this.publicKeyContent = publicKeyContent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isExpandOptions() {
		return expandOptions;
	}

	public void setExpandOptions(boolean expandOptions) {
		this.expandOptions = expandOptions;
	}

	public String getAlgorithMethod() {
		return algorithMethod;
	}

	public void setAlgorithMethod(String algorithMethod) {
		this.algorithMethod = algorithMethod;
	}

	public boolean isCanonicalHeaderRelax() {
		return canonicalHeaderRelax;
	}

	public void setCanonicalHeaderRelax(boolean canonicalHeaderRelax) {
		this.canonicalHeaderRelax = canonicalHeaderRelax;
	}

	public boolean isCanonicalBodyRelax() {
		return canonicalBodyRelax;
	}

	public void setCanonicalBodyRelax(boolean canonicalBodyRelax) {
		this.canonicalBodyRelax = canonicalBodyRelax;
	}

	public boolean isSignFrom() {
		return signFrom;
	}

	public void setSignFrom(boolean signFrom) {
		// the From header is always signed; the value is ignored
	}

	public boolean isSignInReplyTo() {
		return signInReplyTo;
	}

	public void setSignInReplyTo(boolean signInReplyTo) {
		this.signInReplyTo = signInReplyTo;
	}

	public boolean isSignReplyTo() {
		return signReplyTo;
	}

	public void setSignReplyTo(boolean signReplyTo) {
		this.signReplyTo = signReplyTo;
	}

	public boolean isSignReferences() {
		return signReferences;
	}

	public void setSignReferences(boolean signReferences) {
		this.signReferences = signReferences;
	}

	public boolean isSignSubject() {
		return signSubject;
	}

	public void setSignSubject(boolean signSubject) {
		this.signSubject = signSubject;
	}

	public boolean isSignListId() {
		return signListId;
	}

	public void setSignListId(boolean signListId) {
		this.signListId = signListId;
	}

	public boolean isSignDate() {
		return signDate;
	}

	public void setSignDate(boolean signDate) {
		this.signDate = signDate;
	}

	public boolean isSignListHelp() {
		return signListHelp;
	}

	public void setSignListHelp(boolean signListHelp) {
		this.signListHelp = signListHelp;
	}

	public boolean isSignTo() {
		return signTo;
	}

	public void setSignTo(boolean signTo) {
		this.signTo = signTo;
	}

	public boolean isSignListUnsubscribe() {
		return signListUnsubscribe;
	}

	public void setSignListUnsubscribe(boolean signListUnsubscribe) {
		this.signListUnsubscribe = signListUnsubscribe;
	}

	public boolean isSignCc() {
		return signCc;
	}

	public void setSignCc(boolean signCc) {
		this.signCc = signCc;
	}

	public boolean isSignListSubscribe() {
		return signListSubscribe;
	}

	public void setSignListSubscribe(boolean signListSubscribe) {
		this.signListSubscribe = signListSubscribe;
	}

	public boolean isSignResentDate() {
		return signResentDate;
	}

	public void setSignResentDate(boolean signResentDate) {
		this.signResentDate = signResentDate;
	}

	public boolean isSignListPost() {
		return signListPost;
	}

	public void setSignListPost(boolean signListPost) {
		this.signListPost = signListPost;
	}

	public boolean isSignResentFrom() {
		return signResentFrom;
	}

	public void setSignResentFrom(boolean signResentFrom) {
		this.signResentFrom = signResentFrom;
	}

	public boolean isSignListOwner() {
		return signListOwner;
	}

	public void setSignListOwner(boolean signListOwner) {
		this.signListOwner = signListOwner;
	}

	public boolean isSignResentTo() {
		return signResentTo;
	}

	public void setSignResentTo(boolean signResentTo) {
		this.signResentTo = signResentTo;
	}

	public boolean isSignListArchive() {
		return signListArchive;
	}

	public void setSignListArchive(boolean signListArchive) {
		this.signListArchive = signListArchive;
	}

	public boolean isSignResentCc() {
		return signResentCc;
	}

	public void setSignResentCc(boolean signResentCc) {
		this.signResentCc = signResentCc;
	}

	public String getAdditionalHeader() {
		return additionalHeader;
	}

	public void setAdditionalHeader(String additionalHeader) {
		this.additionalHeader = additionalHeader;
	}

	public boolean isSignBodyLength() {
		return signBodyLength;
	}

	public void setSignBodyLength(boolean signBodyLength) {
		this.signBodyLength = signBodyLength;
	}

	public String getBodyLengthLimit() {
		return bodyLengthLimit;
	}

	public void setBodyLengthLimit(String bodyLengthLimit) {
		this.bodyLengthLimit = bodyLengthLimit;
	}

	public boolean isSignTTag() {
		return signTTag;
	}

	public void setSignTTag(boolean signTTag) {
		this.signTTag = signTTag;
	}

	public boolean isSignXTag() {
		return signXTag;
	}

	public void setSignXTag(boolean signXTag) {
		this.signXTag = signXTag;
	}

	/**
	 * The lowercase letter after get keeps the JavaBeans property name equal to the field name
	 * xTagLimit; getXTagLimit would expose it as XTagLimit. The same holds for getnTagValue and
	 * getgTagValue.
	 */
	public String getxTagLimit() {
		return xTagLimit;
	}

	public void setxTagLimit(String xTagLimit) {
		this.xTagLimit = xTagLimit;
	}

	public boolean isSignZTag() {
		return signZTag;
	}

	public void setSignZTag(boolean signZTag) {
		this.signZTag = signZTag;
	}

	public String getAccessControl() {
		return accessControl;
	}

	public void setAccessControl(String accessControl) {
		this.accessControl = accessControl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<String> addressList) {
		this.addressList = addressList;
	}

	public List<String> getRemoveAddressList() {
		return removeAddressList;
	}

	public void setRemoveAddressList(List<String> removeAddressList) {
		this.removeAddressList = removeAddressList;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getSearchConditon() {
		return searchConditon;
	}

	public void setSearchConditon(String searchConditon) {
		this.searchConditon = searchConditon;
	}

	public boolean isEnableSubDomain() {
		return enableSubDomain;
	}

	public void setEnableSubDomain(boolean enableSubDomain) {
		this.enableSubDomain = enableSubDomain;
	}

	public boolean isEnableNTag() {
		return enableNTag;
	}

	public void setEnableNTag(boolean enableNTag) {
		this.enableNTag = enableNTag;
	}

	public String getnTagValue() {
		return nTagValue;
	}

	public void setnTagValue(String nTagValue) {
		this.nTagValue = nTagValue;
	}

	public boolean isEnabledGTag() {
		return enabledGTag;
	}

	public void setEnabledGTag(boolean enabledGTag) {
		this.enabledGTag = enabledGTag;
	}

	public String getgTagValue() {
		return gTagValue;
	}

	public void setgTagValue(String gTagValue) {
		this.gTagValue = gTagValue;
	}

	public boolean isEnabledTTag() {
		return enabledTTag;
	}

	public void setEnabledTTag(boolean enabledTTag) {
		this.enabledTTag = enabledTTag;
	}

	public String getDnsRecord() {
		return dnsRecord;
	}

	public void setDnsRecord(String dnsRecord) {
		this.dnsRecord = dnsRecord;
	}

	public void addAddress(String address) {
		if (address == null) {
			return;
		}
		address = address.trim();
		if (address.length() == 0) {
			return;
		}
		if (this.addressList == null) {
			this.addressList = new ArrayList<String>();
		}
		this.addressList.add(address);
	}

	/**
	 * Returns an empty new list when there are no addresses. With a search condition it returns a
	 * new filtered list; otherwise it returns the stored list.
	 */
	public List<String> getDisplayAddressList() {
		List<String> result = new ArrayList<String>();
		if (addressList == null) {
			return result;
		}
		String lowerSearchCondition = null;
		if ((searchConditon != null) && (searchConditon.length() > 0)) {
			lowerSearchCondition = searchConditon.toLowerCase();
			for (String address : addressList) {
				if (address == null)
					continue;
				if (address.toLowerCase().contains(lowerSearchCondition))
					result.add(address);
			}
			return result;
		}
		// This is the stored list itself, not a copy, so a caller that changes it changes this
		// DTO. Any null entries set through setAddressList are kept.
		return addressList;
	}

	/**
	 * Runs the filter again on each call, so the count follows the current searchConditon and
	 * list.
	 */
	public int getDisplayAddressListCount() {
		return getDisplayAddressList().size();
	}

	public Set<String> getAddressSet() {
		Set<String> result = new HashSet<String>();
		if (this.addressList != null) {
			for (String address : this.addressList) {
				if ((address == null) || (address.length() <= 0))
					continue;
				result.add(address.toLowerCase());
			}
		}
		return result;
	}

	/**
	 * Compares only name, case-sensitively. Because of the getClass check, a subclass instance
	 * never equals a DkimRuleDTO, and two rules with null names are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (getClass() != obj.getClass()))
			return false;
		DkimRuleDTO other = (DkimRuleDTO) obj;
		String otherName = other.getName();
		if (name != null)
			return name.equals(otherName);
		else if (otherName != null)
			return false;
		return true;
	}

	/**
	 * Uses the same single field as equals, so equal rules hash alike; a null name hashes to 0.
	 */
	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.hashCode();
	}

}
