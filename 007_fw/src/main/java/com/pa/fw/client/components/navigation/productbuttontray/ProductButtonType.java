package com.pa.fw.client.components.navigation.productbuttontray;

/**
 * indicates button type as opposed to state.
 */
public enum ProductButtonType {
	/**
	 * normal product like INTERNATIONAL or PLAN50
	 */
	PRODUCT_BUTTON,
	/**
	 * buttons that take them to the cofiguration wrapper: UNCONFIGURED OR UNDEFINED is effectively same as ACTIVE
	 * product button.
	 */
	UNFIED_CONFIGURATION_BUTTON,
	/**
	 * mobile auth or liability button
	 */
	MOBILE_BUTTON,

}
