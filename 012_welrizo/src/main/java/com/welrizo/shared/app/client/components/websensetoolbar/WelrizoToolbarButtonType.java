/*
 * Names the toolbar buttons, used as keys for each button's attribute map in the tag handler.
 */
package com.welrizo.shared.app.client.components.websensetoolbar;

public enum WelrizoToolbarButtonType {
	BACK,
	FOEWARD,
	REFRESH,
	CANCEL,
	APPLY,
	APPLY1;
}
