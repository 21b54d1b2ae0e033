/*
 * Holds one sender and recipient address pair of a policy route. Each side is a plain email
 * address or a user-directory entry, chosen by fromType and toType against ADDRESSTYPES. For
 * directory entries, the combined value "name:::directoryType" is read back by getDisplayFrom and
 * getDisplayTo, which also rewrite from or to from it, and it feeds equals. The constructors that
 * take addresses also store them in fromHidden and toHidden.
 */
package com.welrizo.esg.common.policy.dto;

public class AddressRoute implements Cloneable {
	/**
	 * Index 0 marks a plain email address and index 1 a user-directory entry. The type fields, the
	 * display methods and equals compare against these entries by value.
	 */
	public static String[] ADDRESSTYPES = {"email_address","user_directory"}; 

	protected boolean create;
	protected String policyId;
	protected int count;
	protected int index;
	private boolean selected;
	private String uid;

	/**
	 * Both sides start as plain email addresses, so the display methods return from and to
	 * unchanged until a type is set to the directory marker.
	 */
	private String fromType = ADDRESSTYPES[0];
	private String toType = ADDRESSTYPES[0];
	private String fromUserDirectoryType;
	private String toUserDirectoryType;
	private String fromAndFromType;
	private String toAndToType;
	private String fromDomain;
	private String toDomain;

	public String getFromDomain() {
		return fromDomain;
	}

	public void setFromDomain(String fromDomain) {
		this.fromDomain = fromDomain;
	}

	public String getToDomain() {
		return toDomain;
	}

	public void setToDomain(String toDomain) {
		this.toDomain = toDomain;
	}

	/**
	 * Builds the value from to and toUserDirectoryType on each call and ignores the stored
	 * toAndToType. For example, to "sales" with type "generic" gives "sales:::generic".
	 * getRealToAndToType returns the stored field instead.
	 */
	public String getToAndToType() {
		return to+":::"+toUserDirectoryType;
	}

	public String getRealToAndToType() {
		return toAndToType;
	}

	public void setToAndToType(String toAndToType) {
		this.toAndToType = toAndToType;
	}

	public String getFromAndFromType() {
		return from+":::"+fromUserDirectoryType;
	}
	public String getRealFromAndFromType() {
		return fromAndFromType;
	}

	public void setFromAndFromType(String fromAndFromType) {
		this.fromAndFromType = fromAndFromType;
	}

	private String from = "*";
	private String to = "*";

	private String fromHidden = "*";
	private String toHidden = "*";
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isCreate() {
		return create;
	}


	public AddressRoute(){

	}

	/**
	 * For a directory sender, this first replaces from with the part of fromAndFromType before
	 * ":::" when that field is set, so the getter has a side effect. It then maps the directory
	 * type, ignoring case, to a label and appends it: from "ops" with "GENERIC" gives "ops(Generic
	 * LDAP)", and an unknown type such as "custom" is appended as given. fromUserDirectoryType
	 * must be non-null here, or equalsIgnoreCase is called on null and throws.
	 */
	public String getDisplayFrom(){
		if(fromType.equals(ADDRESSTYPES[1])){
			if(fromAndFromType!=null){
				// "ops:::generic" splits to ["ops","generic"], so from becomes "ops". A value of
				// exactly ":::" splits into an empty array, and the length check then leaves from
				// unchanged.
				String[] value = fromAndFromType.split(":::");
				if(value!=null&&value.length>0)
					setFrom(value[0]);
			}
			String serverType=null;
			if(fromUserDirectoryType.equalsIgnoreCase("esmtp")){
				serverType="ESMTP";
			}else if(fromUserDirectoryType.equalsIgnoreCase("recipientfile")){
				serverType="Recipient List";
			}else if(fromUserDirectoryType.equalsIgnoreCase("microsoft")){
				serverType="Microsoft Active Directory";
			}else if(fromUserDirectoryType.equalsIgnoreCase("ibm")){
				serverType="IBM LDAP Server";
			}else if(fromUserDirectoryType.equalsIgnoreCase("generic")){
				serverType="Generic LDAP";
			}else{
				serverType=fromUserDirectoryType;
			}
			return from+"("+serverType+")";
		}
		return from;
	}


	/**
	 * Mirrors getDisplayFrom for the recipient side, with the same rewrite of to from toAndToType,
	 * the same label mapping and the same non-null requirement on toUserDirectoryType.
	 */
	public String getDisplayTo(){
		if(toType.equals(ADDRESSTYPES[1])){
			if(toAndToType!=null){
				String[] value = toAndToType.split(":::");
				if(value!=null&&value.length>0)
					setTo(value[0]);
			}
			String serverType=null;
			if(toUserDirectoryType.equalsIgnoreCase("esmtp")){
				serverType="ESMTP";
			}else if(toUserDirectoryType.equalsIgnoreCase("recipientfile")){
				serverType="Recipient List";
			}else if(toUserDirectoryType.equalsIgnoreCase("microsoft")){
				serverType="Microsoft Active Directory";
			}else if(toUserDirectoryType.equalsIgnoreCase("ibm")){
				serverType="IBM LDAP Server";
			}else if(toUserDirectoryType.equalsIgnoreCase("generic")){
				serverType="Generic LDAP";
			}else{
				serverType=toUserDirectoryType;
			}
			return to+"("+serverType+")";
		}
		return to;
	}

	/**
	 * Leaves both types at the email-address default and both directory types null, so this form
	 * fits plain addresses.
	 */
	public AddressRoute(boolean create, String policyId, int index, String from, String to) {
		super();
		this.create = create;
		this.policyId = policyId;
		this.index = index;
		this.from = from;
		this.to = to;
		this.fromHidden = from;
		this.toHidden = to;
	}

	/**
	 * Full form for either address kind. count and selected keep their defaults, and
	 * fromAndFromType and toAndToType stay null until they are set.
	 */
	public AddressRoute(String policyId, int index, String uid, String fromType, String toType, String fromUserDirectoryType,
			String toUserDirectoryType, String from, String to) {
		super();
		this.policyId = policyId;
		this.index = index;
		this.uid = uid;
		this.fromType = fromType;
		this.toType = toType;
		this.fromUserDirectoryType = fromUserDirectoryType;
		this.toUserDirectoryType = toUserDirectoryType;
		this.from = from;
		this.to = to;
		this.fromHidden = from;
		this.toHidden = to;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getToType() {
		return toType;
	}

	public void setToType(String toType) {
		this.toType = toType;
	}

	public String getFromUserDirectoryType() {
		return fromUserDirectoryType;
	}

	public void setFromUserDirectoryType(String fromUserDirectoryType) {
		this.fromUserDirectoryType = fromUserDirectoryType;
	}

	public String getToUserDirectoryType() {
		return toUserDirectoryType;
	}

	public void setToUserDirectoryType(String toUserDirectoryType) {
		this.toUserDirectoryType = toUserDirectoryType;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}



	/**
	 * Builds a new object through the setters instead of Object.clone. fromAndFromType and
	 * toAndToType are not copied and stay null in the copy.
	 */
	public AddressRoute clone() {

		AddressRoute item = new AddressRoute();
		item.setCount(count);
		item.setCreate(create);
		item.setFrom(from);
		item.setFromType(fromType);
		item.setFromUserDirectoryType(fromUserDirectoryType);
		item.setIndex(index);
		item.setPolicyId(policyId);
		item.setSelected(selected);
		item.setTo(to);
		item.setToType(toType);
		item.setToUserDirectoryType(toUserDirectoryType);
		item.setFromDomain(fromDomain);
		item.setToDomain(toDomain);
		item.setUid(uid);
		item.setFromHidden(fromHidden);
		item.setToHidden(toHidden);

		return item;
	}

	/**
	 * Two routes match only when both side types are equal. An email-address side compares
	 * addresses ignoring case, so "A@x" matches "a@x". A directory side compares obj's stored
	 * combined field with this route's built one, so that field must be set on obj, and then
	 * compares the directory types case-sensitively. Anything that is not an AddressRoute,
	 * including null, gives false.
	 */
	public boolean equals(Object obj){
		if(obj instanceof AddressRoute){
			AddressRoute ar = (AddressRoute)obj;
			if(!(ar.getToType().equals(this.toType)&&ar.getFromType().equals(this.fromType))){
				return false;
			}
			if(ar.getToType().equals(ADDRESSTYPES[0])){
				if(! ar.getTo().equalsIgnoreCase(this.getTo())){
					return false;
				}
			}else{
				if(!ar.toAndToType.equals(this.getToAndToType())){
					return false;
				}
				if(!ar.getToUserDirectoryType().equals(this.getToUserDirectoryType())){
					return false;
				}
			}
			if(ar.getFromType().equals(ADDRESSTYPES[0])){
				if(! ar.getFrom().equalsIgnoreCase(this.getFrom())){
					return false;
				}
			}else{
				if(!ar.fromAndFromType.equals(this.getFromAndFromType())){
					return false;
				}
				if(!ar.getFromUserDirectoryType().equals(this.getFromUserDirectoryType())){
					return false;
				}
			}

			return true;
		}
		return false;
	}

	public String getFromHidden() {
		return fromHidden;
	}

	public void setFromHidden(String fromHidden) {
		this.fromHidden = fromHidden;
	}

	public String getToHidden() {
		return toHidden;
	}

	public void setToHidden(String toHidden) {
		this.toHidden = toHidden;
	}
}
