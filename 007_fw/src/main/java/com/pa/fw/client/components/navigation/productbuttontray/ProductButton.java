/*
 * Button configuration that adds a product button's state and type, both from this package's
 * enums, to the ButtonConfig settings. Both stay null until set.
 */
package com.pa.fw.client.components.navigation.productbuttontray;

import com.pa.fw.client.displayableelements.controls.ButtonConfig;

public class ProductButton extends ButtonConfig {
	private static final long serialVersionUID = 2745590231484140474L;
	private ProductButtonState buttonState;
	private ProductButtonType buttonType;
	public ProductButtonState getButtonState() {
		return buttonState;
	}
	public void setButtonState(ProductButtonState buttonState) {
		this.buttonState = buttonState;
	}
	public ProductButtonType getButtonType() {
		return buttonType;
	}
	public void setButtonType(ProductButtonType buttonType) {
		this.buttonType = buttonType;
	}

}
