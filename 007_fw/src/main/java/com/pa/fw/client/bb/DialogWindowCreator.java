/*
 * Creates a dialog window model for a backing bean given by name.
 */
package com.pa.fw.client.bb;

import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;

public interface DialogWindowCreator {
	public DialogWindowDataModel createDialogWindow(String backingBeanName);
}
