package com.pa.fw.client.components.buttonconfig;

import com.pa.fw.client.displayableelements.controls.ButtonConfig;

/**
 * Components that nested button configuration tags attach to; any other parent makes those tags
 * throw a JspException.
 */
public interface ButtonContainer {
	/**
	 * Add a button configuration to a button container.
	 * @param buttonName the name of the button configuration to add.
	 * @param buttonConfig a button configuration.
	 * @return true if the button has been added and false overwise.
	 */
	public boolean addButtonConfiguration( String buttonName, ButtonConfig buttonConfig);
}
