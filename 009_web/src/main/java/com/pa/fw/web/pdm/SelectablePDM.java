package com.pa.fw.web.pdm;

import java.io.Serializable;

/**
 * An interface for PDM that can hold its selection state.
 * 
 * 
 * @param <T>
 *            the type of DM underlying this PDM
 */
public interface SelectablePDM<T> extends Serializable {

	/**
	 * Indicates if the PDM is in selected state.
	 * 
	 * @return the selection state of the PDM
	 */
	Boolean isSelected();

	/**
	 * Convenience method to set a PDM to selected or unselected state
	 * 
	 * @param isSelected
	 *            indicates if the item is selected
	 */
	void setIsSelected(Boolean isSelected);

}
