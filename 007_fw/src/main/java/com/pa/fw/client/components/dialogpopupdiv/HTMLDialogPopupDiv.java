package com.pa.fw.client.components.dialogpopupdiv;

import javax.faces.component.UIPanel;

/**
 * The page's popup layer for dialog windows: a hidden div with a frame, into which a dialog
 * window's page is opened.
 */
public class HTMLDialogPopupDiv extends UIPanel {

	public static final String COMPONENT_TYPE = "pa.DialogPopupDiv";

	public static final String COMPONENT_FAMILY = "pa.DialogPopupDiv";

	public static final String DEFAULT_RENDERER = "com.pa.DialogPopupDiv";

	public HTMLDialogPopupDiv() {
		setRendererType(DEFAULT_RENDERER);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
}
