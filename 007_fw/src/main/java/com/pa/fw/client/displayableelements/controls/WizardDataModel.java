/*
 * Keeps the steps of one wizard as WizardItem objects keyed by item id, the id of the current
 * step, and default ButtonConfig objects keyed by the name passed to addButtonConfiguration. Both
 * maps are LinkedHashMaps, so iterators and map views return entries in first-insertion order, and
 * re-adding an existing key replaces its value in place. The getters hand out read-only views,
 * changes go through the add and remove methods, and cleanDataModel empties everything.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds the wizard items of a wizard and its default button configurations
 *
 */
public class WizardDataModel extends DisplayableElement implements ButtonContainer {
	private static final long serialVersionUID = 7868566330130957969L;
	private Map<String, WizardItem> wizardItems = new LinkedHashMap<String, WizardItem>();
	private String currentWizardItemStep;
	private Map<String, ButtonConfig> wizardDefaultButtons = new LinkedHashMap<String, ButtonConfig>();
	
	public WizardDataModel(String id, String displayKey) {
		super();
		setId(id);
		setDisplayKey(displayKey);
	}
	/*
	 * (non-Javadoc)
	 * @see com.pa.fw.client.components.buttonconfig.ButtonContainer#addButtonConfiguration(java.lang.String, com.pa.fw.client.components.buttonconfig.ButtonConfig)
	 */
	public boolean addButtonConfiguration(String wizardName, ButtonConfig buttonConfig) {
		// Unlike TabDataModel, which keeps one default button, several are kept here, one per
		// name; a repeated name replaces the earlier config.
		wizardDefaultButtons.put(wizardName, buttonConfig);
		return true;
	}
	
	public void cleanDataModel() {
		wizardDefaultButtons.clear();
		wizardItems.clear();
		currentWizardItemStep = null;
	}
	
	public boolean addWizardItem (WizardItem wizardItem) {
		if (wizardItem == null) {
			return false;
		}
		wizardItems.put(wizardItem.getId(), wizardItem);
		return true;
	}
	public boolean removeWizardItem (WizardItem wizardItem) {
		if (wizardItem == null) {
			return false;
		}
		// Returns true even if no item had that id.
		wizardItems.remove(wizardItem.getId());
		return true;
	}
	public WizardItem findWizardItem (String wizardItemId) {
		return wizardItems.get(wizardItemId);
	}
	
	public Iterator<Map.Entry<String,ButtonConfig>> getWizardDefaultButtons () {
		Set<Entry<String,ButtonConfig>> unmodifiable = 
			Collections.unmodifiableSet(wizardDefaultButtons.entrySet());
		return unmodifiable.iterator();
	}
	
	public Iterator<Map.Entry<String,WizardItem>> getWizardItems () {
		Set<Entry<String,WizardItem>> unmodifiable = 
			Collections.unmodifiableSet(wizardItems.entrySet());
		return unmodifiable.iterator();
	}

	public String getCurrentWizardItemStep() {
		return currentWizardItemStep;
	}

	public void setCurrentWizardItemStep(String currentWizardItemStep) {
		this.currentWizardItemStep = currentWizardItemStep;
	}
	
	public Map<String, WizardItem> getWizardItemsMap () {
		// A live read-only view: later additions and removals show through it.
		return Collections.unmodifiableMap(wizardItems);
	}
	
	public Map<String, ButtonConfig> getWizardDefaultButtonsMap () {
		return Collections.unmodifiableMap(wizardDefaultButtons);
	}
}
