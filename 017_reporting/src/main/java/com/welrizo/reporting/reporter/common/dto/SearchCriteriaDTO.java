package com.welrizo.reporting.reporter.common.dto;

import java.io.Serializable;

/**
 * Search criteria to find dimension values.
 * Results are limited by maximum requested
 */
public class SearchCriteriaDTO implements Serializable{
	private static final long serialVersionUID = -1156595071961283347L;
	public final static String WILD_CARD_CHAR = "*";
	/**
	 * The dimension and field settings default to NONE rather than null, so their getters return
	 * null only after a setter was given null.
	 */
	private DimensionEnum searchDimension = DimensionEnum.NONE;
	private DimensionSearchFieldEnum searchField = DimensionSearchFieldEnum.NONE;
	/**
	 * searchFieldESG is a DimensionEnum, while searchField is a DimensionSearchFieldEnum. The two
	 * are set independently, and nothing here keeps them consistent.
	 */
	private DimensionEnum searchFieldESG = DimensionEnum.NONE;
	
	/**
	 * @return Returns the searchFieldESG.
	 */
	public DimensionEnum getSearchFieldESG() {
		return searchFieldESG;
	}
	/**
	 * @param searchFieldESG The searchFieldESG to set.
	 */
	public void setSearchFieldESG(DimensionEnum searchFieldESG) {
		this.searchFieldESG = searchFieldESG;
	}

	private String searchValue = null;
	private int		resultLimit = 0;
	/**
	 * The accessors are isBIncludeChildren and setBIncludeChildren, so JavaBeans tools see the
	 * property as BIncludeChildren. Renaming those methods renames the property; renaming only the
	 * field does not.
	 */
	private boolean bIncludeChildren = false;
	
	/**
	 * Gets the search dimension.
	 *
	 * @return the search dimension
	 */
	public DimensionEnum getSearchDimension() {
		return searchDimension;
	}
	
	/**
	 * Sets the search dimension.
	 *
	 * @param searchDimension the new search dimension
	 */
	public void setSearchDimension(DimensionEnum searchDimension) {
		this.searchDimension = searchDimension;
	}
	
	/**
	 * Gets the search value.
	 *
	 * @return the search value
	 */
	public String getSearchValue() {
		return searchValue;
	}
	
	/**
	 * @param string The searchValue to set.
	 */
	public void setSearchValue(String string) {
		searchValue = string;
	}
	
	/**
	 * @return Returns the resultLimit.
	 */
	public int getResultLimit() {
		return resultLimit;
	}
	
	/**
	 * @param resultLimit The resultLimit to set.
	 */
	public void setResultLimit(int resultLimit) {
		this.resultLimit = resultLimit;
	}
	
	/**
	 * @return Returns the bIncludeChildren.
	 */
	public boolean isBIncludeChildren() {
		return bIncludeChildren;
	}
	
	/**
	 * @param includeChildren The bIncludeChildren to set.
	 */
	public void setBIncludeChildren(boolean includeChildren) {
		bIncludeChildren = includeChildren;
	}
	
	public DimensionSearchFieldEnum getSearchField() {
		return searchField;
	}
	
	public void setSearchField(DimensionSearchFieldEnum searchField) {
		this.searchField = searchField;
	}
}
