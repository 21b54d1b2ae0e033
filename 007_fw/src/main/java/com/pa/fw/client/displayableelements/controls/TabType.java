package com.pa.fw.client.displayableelements.controls;

/**
 * defines the type of a tab
 * 
 */
public enum TabType {
	IFRAME,
	/**
	 * WizardItem's step and display-key constructor defaults to this type.
	 */
	INCLUDE,
	TEXT,
	COMPONENT
}
