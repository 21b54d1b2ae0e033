package com.welrizo.reporting.reporter.common.dto;

/**
 * The Interface SelectableItem.
 */
public interface SelectableItem {
	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public String getValue();
	
	/**
	 * Sets the value.
	 *
	 * @param value the new value
	 */
	public void setValue(String value);
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId();
	
	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id);
	
	/**
	 * return the value of name to be displayed on user interface
	 *
	 * @return the name
	 */
	public String getName();
	
	/**
	 * set the value of name
	 *
	 * @param name the new name
	 */
	public void setName(String name);
	
	/**
	 * return the fully qualified name (fully qualified name of a dimension).
	 * The fully qualified name includes name of dimension
	 *
	 * @return the fully qualified name
	 */
	public String getFullyQualifiedName();
	
	/**
	 * set the value of fully qualified name
	 *
	 * @param fullyQualifiedName the new fully qualified name
	 */
	public void setFullyQualifiedName(String fullyQualifiedName);
	
	/**
	 * return the description to be displayed on user interface
	 *
	 * @return the description
	 */
	public String getDescription();
	
	/**
	 * Unlike the description, the short description has no setter in this interface, so each
	 * implementation decides where its value comes from.
	 */
	public String getShortDescription();
	
	/**
	 * set the value of description
	 *
	 * @param description the new description
	 */
	public void setDescription(String description);
	
	/**
	 * check whether the object is selected or not
	 *
	 * @return true, if is selected
	 */
	public boolean isSelected();
	
	/**
	 * select or de-select the object
	 *
	 * @param selected the new selected
	 */
	public void setSelected(boolean selected);
	
	/**
	 * get the value showing whether the object is favorite one or not
	 *
	 * @return the checks if is favorite
	 */
	public boolean getIsFavorite();
	
	/**
	 * set the object as favorite/non-favorite 
	 *
	 * @param isFavorite the new checks if is favorite
	 */
	public void setIsFavorite(boolean isFavorite);
	
	/**
	 * check whether the object can be modifiable or not
	 * if read only then it cann't be modified
	 *
	 * @return true, if is read only
	 */
	public boolean isReadOnly();
	
	/**
	 * mark read-only property of the object
	 *
	 * @param readOnly the new read only
	 */
	public void setReadOnly(boolean readOnly);
	
	/**
	 * check whether 'Save as' feature is allowed or not for the object
	 *
	 * @return true, if is save as
	 */
	public boolean isSaveAs();
	
	/**
	 * allow / do not allow 'Save as' feature for the object
	 *
	 * @param saveAs the new save as
	 */
	public void setSaveAs(boolean saveAs);
	
	/**
	 * check whether the object is editable (specially for search widgets)
	 *
	 * @return true, if is editable
	 */
	public boolean isEditable();
	
	/**
	 * mark whether object is editable or not (especially for search widgets)
	 *
	 * @param editable the new editable
	 */
	public void setEditable(boolean editable);
}
