/*
 * Static helpers that look up the BBDialogWindowSupport managed bean by name on every call and
 * forward to it. They register a data model under a window id, clean some or all registered
 * windows, and record which model key is active. This class holds no state, and each method needs
 * that bean to be resolvable in the current faces context.
 */
package com.pa.fw.client.components.dialogwindow;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBDialogWindowSupport;

public class DialogWindowUtils {

	/**
	 * Result markers for callers. No method in this class reads them.
	 */
	public static String SUCCESS_RESULT = "success";
	public static String FAIL_RESULT = "fail";

	private DialogWindowUtils() {
		// hide constructor
	}

	/**
	 * Init Dialog windows data model, with addAlways set.
	 */
	public static void initDialogWindow(String dialogWindowId, DialogWindowDataModel dialogWindowDataModel) {
		BBDialogWindowSupport bbDialogWindowSupport = (BBDialogWindowSupport) FacesUtils.getManagedBean("BBDialogWindowSupport");

		// Same as the three-argument overload with addAlways true, which is also the value
		// HTMLDialogWindowRenderer passes.
		bbDialogWindowSupport.addDialogWindowDataModel(dialogWindowId, dialogWindowDataModel, true);
	}

	/**
	 * Init Dialog windows data model.
	 */
	public static void initDialogWindow(String dialogWindowId, DialogWindowDataModel dialogWindowDataModel, boolean addAlways) {
		BBDialogWindowSupport bbDialogWindowSupport = (BBDialogWindowSupport) FacesUtils.getManagedBean("BBDialogWindowSupport");

		bbDialogWindowSupport.addDialogWindowDataModel(dialogWindowId, dialogWindowDataModel, addAlways);
	}

	/**
	 * @param windowsIds
	 *            - list of windows ids which should be cleaned.
	 */
	public static void cleanDialogWindowsOnPage(String... windowsIds) {
		BBDialogWindowSupport bbDialogWindowSupport = (BBDialogWindowSupport) FacesUtils.getManagedBean("BBDialogWindowSupport");

		// A call with no arguments passes a zero-length array straight to the bean.
		bbDialogWindowSupport.cleanDialogWindows(windowsIds);
	}

	/**
	 * Clear BBDialogWindowSupport.
	 */
	public static void cleanDialogWindows() {
		BBDialogWindowSupport bbDialogWindowSupport = (BBDialogWindowSupport) FacesUtils.getManagedBean("BBDialogWindowSupport");

		bbDialogWindowSupport.clean();
	}
	
	public static void activateDialogWindow(String activeDialogWindowDataModelKey) {
		BBDialogWindowSupport bbDialogWindowSupport = (BBDialogWindowSupport) FacesUtils.getManagedBean("BBDialogWindowSupport");
		
		// Only records the key on the bean. Nothing here checks that a model was registered under
		// it.
		bbDialogWindowSupport.setActiveDialogWindowDataModelKey(activeDialogWindowDataModelKey);
		
	}
}
