/*
 * JSP tag handler that creates a pa.DialogPopupDiv component with the com.pa.DialogPopupDiv
 * renderer type, and sets no attributes of its own.
 */
package com.pa.fw.client.components.dialogpopupdiv;

import javax.faces.webapp.UIComponentELTag;

public class HTMLDialogPopupDivTag extends UIComponentELTag {

	public String getComponentType() {
		return "pa.DialogPopupDiv";
	}

	public String getRendererType() {
		return "com.pa.DialogPopupDiv";
	}
	
}
