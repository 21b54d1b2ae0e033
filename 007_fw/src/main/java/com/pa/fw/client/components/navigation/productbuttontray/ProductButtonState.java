package com.pa.fw.client.components.navigation.productbuttontray;

/**
 * these are the states a product button is in.
 */
public enum ProductButtonState {
	/**
	 * active means the button is displayed and can be clicked and acted on regardless of prior purchase. if previously
	 * purchased, it will say so, but they are not forced to use same offering.
	 */
	ACTIVE,
	/**
	 * these are products the user has already successfully purchased in the past. these are typically disabled.
	 */
	PURCHASED,
	/**
	 * disabled buttons are for various reasons, but typically someone in the group has purchased a conflicting product.
	 * DISABLED MEANS A GROUP STATE NOT USED ONLY ON INDIVIDUAL PAGES
	 */
	DISABLED;
}
