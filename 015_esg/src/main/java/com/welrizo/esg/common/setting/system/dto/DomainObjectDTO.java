/*
 * Describes a named domain object: an id, a list of addresses, a description, default and in-use
 * flags, and reference details kept as strings. A null or blank id marks an object that has not
 * been saved yet, and isNew and isNewAdded test this in the same way. clone makes a copy through
 * bean property copying. The selected flag is transient, so Java serialization leaves it out.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseReferDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class DomainObjectDTO extends BaseReferDTO implements Serializable
{

	private String id;

	private String name;

	private boolean used = false;

	private boolean defaulted = false;

	/**
	 * Transient, so an object read back through Java serialization has selected set to false.
	 */
	private transient boolean selected = false;

	private String[] addresses;

	private String referredCount;

	private String description;

	private String referredConfig;

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getReferredCount()
	{
		return referredCount;
	}

	public void setReferredCount(String referredCount)
	{
		this.referredCount = referredCount;
	}

	public String getReferredConfig()
	{
		return referredConfig;
	}

	public void setReferredConfig(String referredConfig)
	{
		this.referredConfig = referredConfig;
	}

	public DomainObjectDTO(){
		
	}
	/**
	 * Stores the addresses array as passed, without copying it.
	 */
	public DomainObjectDTO(String id, String name, boolean used, boolean defaulted, String[] addresses, String desc){
		this.id = id;
		this.name = name;
		this.used = used;
		this.defaulted = defaulted;
		this.addresses = addresses;
		this.description = desc;
	}
	
	
	/**
	 * Copies the readable properties onto a new instance through their getters and setters. If
	 * copying fails, the error is printed and the partly filled copy is returned instead of being
	 * thrown.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DomainObjectDTO domainObjectDTO = new DomainObjectDTO();
		
		try {
			BeanUtils.copyProperties(domainObjectDTO, this);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return domainObjectDTO;
	}
	
	public int getAddressCount() {
		return addresses == null ? 0 : addresses.length;
	}
	
	public List getAddressList() {
		List results = new ArrayList();
		if(getAddresses()!=null){
    		String[] _addrs = getAddresses();
    		for(String address : _addrs){
    			results.add(address);
    		}
		}
		return results;
	}
	
	/**
	 * True for a null id or one that is empty after trimming, such as "  ".
	 */
	public boolean isNew()
	{
		return getId() == null || getId().trim().equals("");
	}

	public boolean isNewAdded()
	{
		return getId() == null || getId().trim().equals("");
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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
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
