/*
 * A Tab used as one wizard step, adding a step id and button configs keyed by name, kept in
 * insertion order and exposed read-only. Only the (stepId, displayKey) constructor makes the step
 * id also the tab's id and name; the others store it apart from the id, and the no-argument one
 * leaves it null.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds the data model for a wizard item
 * used to put the WizardDataModel
 *
 */
public class WizardItem extends Tab implements  ButtonContainer {
    private static final long serialVersionUID = 231296492940978967L;
    private String stepId;
    private Map<String, ButtonConfig> wizardButtons = new LinkedHashMap<String, ButtonConfig>();
    
    
    public WizardItem() {
	super();
    }
    public WizardItem (String stepId, String displayKey) {
	super();
	setId(stepId);
	setName(stepId);
	setDisplayKey(displayKey);
	// Steps built from a step id and display key get type INCLUDE.
	setTabType(TabType.INCLUDE);
	this.stepId = stepId;
    }
    
    public WizardItem (String stepId, Tab tabData) {
	// Copies the base and tab fields of tabData, but not its drill-down level, deeper drill-down
	// keys or current screen, which start from their defaults.
	super(tabData.getId(), tabData.getParent(), tabData.getDisplayKey(),
		tabData.getModuleId(), tabData.getName(), tabData.getTabType(), 
		tabData.getLink(), tabData.getAction());
	this.stepId = stepId;
    }
    public WizardItem (String stepId, DisplayableElement displayableElement) {
	// Only id, parent, display key and module id are copied; name, tab type, link and action stay
	// null.
	super(displayableElement);
	this.stepId = stepId;
    }
    public WizardItem (String stepId, String name, TabType tabType, String link, String action) {
	super(name, tabType, link, action);
	this.stepId = stepId;
    }
    public WizardItem (String stepId, String id, String parent, String displayKey, CodeDecode moduleId,
	    String name, TabType tabType, String link, String action) {
	super(id, parent, displayKey, moduleId, name, tabType, link, action);
	this.stepId = stepId;
    }
    
    
    
    /* (non-Javadoc)
     * @see com.pa.fw.client.components.buttonconfig.ButtonContainer#addButtonConfiguration(java.lang.String, com.pa.fw.client.components.buttonconfig.ButtonConfig)
     */
    public boolean addButtonConfiguration(String wizardName, ButtonConfig buttonConfig) {
        // A repeated name replaces its earlier config.
        wizardButtons.put(wizardName, buttonConfig);
        return true;
    }
    
    public Iterator<Map.Entry<String,ButtonConfig>> getWizardItemButtons () {
	Set<Entry<String,ButtonConfig>> unmodifiable = 
		Collections.unmodifiableSet(wizardButtons.entrySet());
	return unmodifiable.iterator();
    }
    
    public Map<String, ButtonConfig> getWizardItemButtonsMap () {
	return Collections.unmodifiableMap(wizardButtons);
    }
    
    public String getStepId() {
        return stepId;
    }
    public void setStepId(String stepId) {
        this.stepId = stepId;
    }
}
