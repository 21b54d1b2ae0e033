/*
 * Holds a session's dialog window data models in a map keyed by window id and tracks which model
 * the current request works with. The active key comes from the dialogWindowDataModelKey request
 * parameter or from the setter. getDialogWindowDataModelForPage resolves that key from the map or
 * through the DialogWindowCreator and makes the result current.
 * getJavaScriptMethodToExecuteOnSuccess builds the script call for that model. clean drops the
 * map, and it is rebuilt on next use.
 */
package com.pa.fw.client.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;
import com.pa.util.values.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All dialog windows data model objects storage and retrieval.
 * 
 *
 */
public class BBDialogWindowSupport {
	
	private Map<String, DialogWindowDataModel> dialogWindowDataModels;
	
	private DialogWindowDataModel dialogWindowDataModel;
	
	private String activeDialogWindowDataModelKey;
	
	private DialogWindowCreator dialogWindowCreator;
	
	public BBDialogWindowSupport() {
		initDialogWindowDataModels();
		// set empty creator in order to avoid nullpointer
		dialogWindowCreator = new DialogWindowCreator() {
			@Override
			public DialogWindowDataModel createDialogWindow(String dialogPageKey) {
				return null;
			}
		};
	}
	
	public void setDialogWindowCreator(DialogWindowCreator dialogWindowCreator) {
		this.dialogWindowCreator = dialogWindowCreator;
	}
	
	/**
	 * The next add or page lookup creates a new, empty map.
	 */
	public void clean() {
		dialogWindowDataModel = null;
		activeDialogWindowDataModelKey = null;
		dialogWindowDataModels = null;
	}
	
	public void cleanDataModel() {
		DialogWindowDataModel dataModel = getDialogWindowDataModel();
		if (dataModel != null) {
			dataModel.cleanDataModel();
		}
		activeDialogWindowDataModelKey = null;
	}

	public void cleanDialogWindows(String... windowsIds) {
		activeDialogWindowDataModelKey = null;
		if (dialogWindowDataModels == null)
			return;
		if (windowsIds == null)
			return;
		for (int windowId = 0; windowId < windowsIds.length; windowId++) {
			dialogWindowDataModels.remove(windowsIds[windowId]);
		}
	}
	
	private void initDialogWindowDataModels()
	{
		if (dialogWindowDataModels == null)
		{
			// initialisieren mit LRU
			dialogWindowDataModels = new LinkedHashMap<String, DialogWindowDataModel>(50, 0.75F, true)
			{
				private static final long serialVersionUID = 4412114587001147560L;

				// The map is access-ordered and capped at 50: adding a 51st entry evicts the one
				// least recently put or read with get.
				@Override protected boolean removeEldestEntry(Map.Entry<String, DialogWindowDataModel> eldest)
				{
					return size() > 50;
				}
			};
		}
	}
	
	/**
	 * With addAlways, the model replaces any stored one and the previous model or null is
	 * returned. Otherwise an existing entry is kept and returned, and null means the new model was
	 * stored.
	 */
	public DialogWindowDataModel addDialogWindowDataModel(String dialogWindowId, DialogWindowDataModel dataModel, boolean addAlways)
	{
		initDialogWindowDataModels();
		if (addAlways)
		{
			return dialogWindowDataModels.put(dialogWindowId, dataModel);
		}
		else
		{
			if (! dialogWindowDataModels.containsKey(dialogWindowId))
			{
				return dialogWindowDataModels.put(dialogWindowId, dataModel);
			}
			else
			{
				return dialogWindowDataModels.get(dialogWindowId);
			}
		}
	}
	
	/**
	 * When no key is active, or the creator returns null, the previously current model comes back
	 * unchanged.
	 */
	public DialogWindowDataModel getDialogWindowDataModelForPage()
	{
		DialogWindowDataModel dataModelForPage = null;
		initDialogWindowDataModels();
		
		String key = getActiveDialogWindowDataModelKey();
		if (StringUtils.hasValue(key))
		{
			if (dialogWindowDataModels.containsKey(key))
			{
				dataModelForPage = dialogWindowDataModels.get(key);
				// set to current
				dialogWindowDataModel = dataModelForPage;
			}
			else
			{
				dataModelForPage = dialogWindowCreator.createDialogWindow(key);
				if (dataModelForPage != null)
				{
					addDialogWindowDataModel(key, dataModelForPage, true);
					// set to current
					dialogWindowDataModel = dataModelForPage;
				}
			}
		}
		
		return dialogWindowDataModel;
	}
	
	/**
	 * A single space is returned when the model has no method. Otherwise the prefix is the model's
	 * parent item with a trailing dot added; without one it is opener. for a new browser window,
	 * else the dataFrame frame of the parent. Example: method reload in a new window gives
	 * opener.reload.
	 */
	public String getJavaScriptMethodToExecuteOnSuccess()
	{
		String javaScriptMethod = " ";
		DialogWindowDataModel dataModel = getDialogWindowDataModelForPage();
		String javaScriptMethodInDataModel = dataModel.getJavaScriptMethodToExecuteOnSuccess();
		
		if (javaScriptMethodInDataModel != null)
		{
			String parentItem = dataModel.getParentItemName();
			
			if (StringUtils.hasValue(parentItem))
			{
				if(! parentItem.endsWith("."))
				{
					parentItem = parentItem + ".";
				}
			}
			else
			{
				if (dataModel.isDialogNewBrowserWindow())
				{
					parentItem = "opener.";
				}
				else
				{
					parentItem = "parent.frames[\"dataFrame\"].";
				}
			}
			
			javaScriptMethod = parentItem + javaScriptMethodInDataModel;
		}
		
		return javaScriptMethod;
	}
	
	public DialogWindowDataModel getDialogWindowDataModel() {
		return dialogWindowDataModel;
	}

	public String getActiveDialogWindowDataModelKey() {
		// A non-blank request parameter overrides the active key and stays active for later calls.
		String windowKeyParam = FacesUtils.getParameter("dialogWindowDataModelKey");
		if (StringUtils.hasValue(windowKeyParam))
		{
			activeDialogWindowDataModelKey = windowKeyParam;
		}
		return activeDialogWindowDataModelKey;
	}

	public void setActiveDialogWindowDataModelKey(
			String activeDialogWindowDataModelKey) {
		this.activeDialogWindowDataModelKey = activeDialogWindowDataModelKey;
	}
}
