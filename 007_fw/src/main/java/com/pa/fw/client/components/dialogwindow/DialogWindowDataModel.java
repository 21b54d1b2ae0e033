/*
 * Holds the state of one dialog window: an init-content method expression string, a JavaScript
 * success callback name, a parent item name, a new-browser-window flag and an ordered map of
 * button configurations. The id and display key passed to the constructor are stored through the
 * DisplayableElement base. HTMLDialogWindowRenderer fills the blank string fields from component
 * attributes before the model is registered. cleanDataModel resets these values so the instance
 * can be reused, and buttons are read back only through a read-only iterator.
 */
package com.pa.fw.client.components.dialogwindow;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DialogWindowDataModel extends DisplayableElement implements
		ButtonContainer {

	private static final long serialVersionUID = -3111096109483442278L;

	private String initContentMethod;
	
	/**
	 * cleanDataModel does not reset this flag, so it survives a clean, and only
	 * setDataModelInitialized changes it.
	 */
	private boolean isDataModelInitialized = false;
	
	private String javaScriptMethodToExecuteOnSuccess;

	private boolean isDialogNewBrowserWindow = false;
	
	/**
	 * parent item key.
	 */
	private String parentItemName;

	/**
	 * LinkedHashMap keeps buttons in the order they were first added. Re-adding an existing name
	 * replaces its config but keeps its original position.
	 */
	private Map<String, ButtonConfig> dialogWindowButtons = new LinkedHashMap<String, ButtonConfig>();

	public DialogWindowDataModel(final String id, final String displayKey) {
		setId(id);
		setDisplayKey(displayKey);
	}

	public boolean addButtonConfiguration(final String buttonName, final ButtonConfig buttonConfig) {
		dialogWindowButtons.put(buttonName, buttonConfig);
		// Always returns true, because put cannot reject a key. A duplicate name silently
		// overwrites the earlier config.
		return true;
	}
	
	public void cleanDataModel() {
		dialogWindowButtons.clear();
		
		initContentMethod = null;
		javaScriptMethodToExecuteOnSuccess = null;
		isDialogNewBrowserWindow = false;
		parentItemName = null;
	}
	
	public String getInitContentMethod() {
		return initContentMethod;
	}

	public void setInitContentMethod(final String initContentMethod) {
		this.initContentMethod = initContentMethod;
	}

	public String getJavaScriptMethodToExecuteOnSuccess() {
		return javaScriptMethodToExecuteOnSuccess;
	}

	public void setJavaScriptMethodToExecuteOnSuccess(final String javaScriptMethodToExecuteOnSuccess) {
		this.javaScriptMethodToExecuteOnSuccess = javaScriptMethodToExecuteOnSuccess;
	}

	public boolean isDataModelInitialized() {
		return isDataModelInitialized;
	}

	public void setDataModelInitialized(final boolean isDataModelInitialized) {
		this.isDataModelInitialized = isDataModelInitialized;
	}

	public boolean isDialogNewBrowserWindow() {
		return isDialogNewBrowserWindow;
	}

	public void setDialogNewBrowserWindow(final boolean isDialogNewBrowserWindow) {
		this.isDialogNewBrowserWindow = isDialogNewBrowserWindow;
	}
	
	public String getParentItemName() {
		return parentItemName;
	}

	public void setParentItemName(final String parentItemName) {
		this.parentItemName = parentItemName;
	}

	/**
	 * Entries come from an unmodifiable view, so iterator remove or entry setValue throws
	 * UnsupportedOperationException instead of changing the map.
	 */
	public Iterator<Map.Entry<String, ButtonConfig>> getDialogBubttons() {
		return Collections.unmodifiableSet(dialogWindowButtons.entrySet()).iterator();
	}

}
