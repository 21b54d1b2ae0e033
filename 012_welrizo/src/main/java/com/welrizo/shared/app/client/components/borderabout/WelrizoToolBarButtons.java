/*
 * Keys for the eight toolbar button slots in the tag's button-attribute map.
 */
package com.welrizo.shared.app.client.components.borderabout;

public enum WelrizoToolBarButtons {
	BUTTON1, BUTTON2, BUTTON3, BUTTON4, BUTTON5, BUTTON6, BUTTON7, BUTTON8
}
