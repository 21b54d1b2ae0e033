/*
 * A serializable set of IP addresses and subnets with flags for use, default and read-only state,
 * plus reference details inherited from BaseReferDTO. clone builds a new object through the full
 * constructor with a copy of the address array, then sets readOnly, selected and the references,
 * which the constructor does not take. getAddressList and isNew derive their answers from the
 * addresses and id fields.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseReferDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Named group of IP addresses and subnets that can be serialized, with usage and reference
 * details.
 */
public class IpObjectDTO extends BaseReferDTO implements Serializable
{

	private String id;

	private String name;

	private boolean used = false;

	private boolean defaulted = false;

	private boolean readOnly = false;

	/**
	 * Being transient, selected is not serialized, so a deserialized object reads false here.
	 */
	private transient boolean selected = false;

	private String[] addresses;

	private String description;

	public IpObjectDTO(){
		
	}

	/**
	 * The array is stored as given, so later changes by the caller show through getAddresses;
	 * readOnly and selected keep their false start.
	 */
	public IpObjectDTO(String id, String name, boolean used, boolean defaulted, String[] addresses, String desc){
		this.id = id;
		this.name = name;
		this.used = used;
		this.defaulted = defaulted;
		this.addresses = addresses;
		this.description = desc;
	}

	/**
	 * Copies every field; the address array is copied too.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		IpObjectDTO ipObjectDTO = new IpObjectDTO(id, name, used, defaulted,
				addresses == null ? null : addresses.clone(), description);
		ipObjectDTO.setReadOnly(readOnly);
		ipObjectDTO.setSelected(selected);
		// Both reference values are passed on exactly as the BaseReferDTO getters return them.
		ipObjectDTO.setReference(getReference());
		ipObjectDTO.setReferences(getReferences());
		return ipObjectDTO;
	}

	/**
	 * Builds a new list on each call, empty when addresses is null; changing it leaves the array
	 * untouched.
	 */
	public List<String> getAddressList() {
		List<String> results = new ArrayList<String>();
		if (addresses != null) {
			for (String address : addresses) {
				results.add(address);
			}
		}
		return results;
	}

	/**
	 * True while the object has no id yet, that is before the appliance stored it.
	 */
	public boolean isNew()
	{
		// An id of only spaces, such as "  ", counts as new, the same as null.
		return id == null || id.trim().equals("");
	}

	public String[] getAddresses()
	{
		return addresses;
	}

	public void setAddresses(String[] addresses)
	{
		this.addresses = addresses;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isDefaulted()
	{
		return defaulted;
	}

	public void setDefaulted(boolean defaulted)
	{
		this.defaulted = defaulted;
	}

	public boolean isUsed()
	{
		return used;
	}

	public void setUsed(boolean used)
	{
		this.used = used;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

}
