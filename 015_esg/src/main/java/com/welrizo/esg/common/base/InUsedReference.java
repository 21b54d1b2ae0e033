package com.welrizo.esg.common.base;

import java.util.List;

/**
 * DataModel of In Used Reference
 * 
 */
public class InUsedReference {

	/**
	 * The config page which uses the items
	 */
	private String configPageName;

	/**
	 * used item id list
	 */
	private List<String> usedItemUid;
	
	/**
     * used item names
     */
    private String usedItemNames;
	/**
	 * @param configPageName the configPageName to set
	 */
	public void setConfigPageName(String configPageName) {
		this.configPageName = configPageName;
	}

	
	/**
	 * @return the usedItemUid
	 */
	public List<String> getUsedItemUid() {
		return usedItemUid;
	}

	/**
	 * @param usedItemUid the usedItemUid to set
	 */
	public void setUsedItemUid(List<String> usedItemUid) {
		this.usedItemUid = usedItemUid;
	}

	/**
	 * @return the configPageName
	 */
	public String getConfigPageName() {
		return configPageName;
	}

	/**
	 * Leaves usedItemNames null, and keeps the given list by reference rather than copying it.
	 */
	public InUsedReference(String configPageName, List<String> usedItemUid) {
		super();
		this.configPageName = configPageName;
		this.usedItemUid = usedItemUid;
	}

	/**
	 * All fields stay null; callers must set them before reading usedItemUid.
	 */
	public InUsedReference() {

	}


    public void setUsedItemNames(String usedItemNames)
    {
        this.usedItemNames = usedItemNames;
    }


    public String getUsedItemNames()
    {
        return usedItemNames;
    }

}
