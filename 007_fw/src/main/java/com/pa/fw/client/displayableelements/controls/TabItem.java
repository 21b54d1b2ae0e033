/*
 * A Tab that also holds one ButtonConfig; each addButtonConfiguration call replaces it, whatever
 * the step id.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;

/**
 * Holds the data model for a tab item
 * used to put the TabDataModel
 *
 */
public class TabItem extends Tab implements  ButtonContainer {
    private static final long serialVersionUID = 4943000015881568906L;
    private ButtonConfig buttonConfig = null;

    public TabItem() {
	super();
    }

    /**
     * Uses the id as the name too; no display key is set here, so drill-down index 0 is filled
     * only once setDisplayKey is called.
     */
    public TabItem (String tabItemId) {
	super();
	setId(tabItemId);
	setName(tabItemId);
    }
    
    public TabItem (String tabItemId, String displayKey) {
	this(tabItemId);
	setDisplayKey(displayKey);
    }

    public boolean addButtonConfiguration(String stepId, ButtonConfig buttonConfig) {
	this.buttonConfig = buttonConfig;
	return true;
    }
    
    public ButtonConfig getButtonConfig() {
        return buttonConfig;
    }
}
