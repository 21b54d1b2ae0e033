/*
 * Extends the standard command link so its CSS class changes on mouse events and so a disabled
 * look can be shown. encodeBegin rewrites the inherited styleClass, onmouseover, onmousedown,
 * onmouseout and onclick attributes from extra properties, just before the parent renders the
 * link. Each extra property is read through JSF12ComponentsUtil.getObjectProperty, and all six are
 * kept across requests by saveState and restoreState.
 */
package com.pa.fw.client.components.imagecommand;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;

public class ImageCommandLink extends HtmlCommandLink {

	public static final String COMPONENT_TYPE = "com.pa.ImageCommandLink";

	private static final String THIS_CLASS_NAME = "this.className='";

	private String styleClassOnMouseOver = null;
	private String styleClassOnMouseDown = null;
	private String styleClassDisabled = null;
	private Boolean disabled = null;
	private String enabledStyleClass = null;
	private String onClickMethod = null;

	public void encodeBegin(FacesContext context) throws IOException {
		// getDisabled is given Boolean.FALSE as its default and is unboxed here. The disabled look
		// is applied only when styleClassDisabled is set. Otherwise a disabled link keeps whatever
		// handlers and class it already has.
		if (getDisabled()) {
			String styleClassDisabeldClass = this.getStyleClassDisabled();
			if (styleClassDisabeldClass != null) {
				setStyleClass(this.getStyleClassDisabled());
				setOnmouseover(null);
				setOnmousedown(null);
				setOnmouseout(null);
				// Returning false from onclick stops the link from submitting.
				setOnclick("return false;");
			}
		} else {

			// Handlers are built only while onmouseout is null, so a later encode of the same
			// instance leaves them alone. The disabled branch clears onmouseout, which lets them
			// be rebuilt once the link is enabled again.
			if (this.getOnmouseout() == null) {

				String style = this.getEnabledStyleClass();
				// Without enabledStyleClass, mouse-out restores the current styleClass. With it,
				// that class becomes both the styleClass and the mouse-out target.
				if (style == null) {
					style = this.getStyleClass();
				} else {
					setStyleClass(this.getEnabledStyleClass());
				}
				String val = this.getStyleClassOnMouseOver();
				this.setOnmouseover(createClassName(val));
				val = this.getStyleClassOnMouseDown();
				this.setOnmousedown(createClassName(val));
				this.setOnmouseout(createClassName(style));
				// Replaces onclick with onClickMethod, which may be null.
				this.setOnclick(this.getOnClickMethod());
			}
		}

		super.encodeBegin(context);
	}

	/**
	 * Builds inline script that sets the element's class. For example, "btnOver" gives
	 * this.className='btnOver'. A null input stays null, so that handler is cleared.
	 */
	private String createClassName(String val) {
		if (val != null) {
			return THIS_CLASS_NAME + val + '\'';
		}
		return null;
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		// The index layout must match saveState: slot 0 holds the parent's state, slots 1 to 5 the
		// strings, and slot 6 disabled.
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		this.styleClassOnMouseOver = (String) values[1];
		this.styleClassOnMouseDown = (String) values[2];
		this.styleClassDisabled = (String) values[3];
		this.enabledStyleClass = (String) values[4];
		this.onClickMethod = (String) values[5];
		this.disabled = (Boolean) values[6];
	}

	@Override
	public Object saveState(FacesContext context) {
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = this.styleClassOnMouseOver;
		values[2] = this.styleClassOnMouseDown;
		values[3] = this.styleClassDisabled;
		values[4] = this.enabledStyleClass;
		values[5] = this.onClickMethod;
		values[6] = this.disabled;

		return values;
	}

	public String getStyleClassDisabled() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.styleClassDisabled, "styleClassDisabled", null);
	}

	public void setStyleClassDisabled(String styleClassDisabled) {
		this.styleClassDisabled = styleClassDisabled;
	}

	public String getStyleClassOnMouseDown() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.styleClassOnMouseDown, "styleClassOnMouseDown", null);
	}

	public void setStyleClassOnMouseDown(String styleClassOnMouseDown) {
		this.styleClassOnMouseDown = styleClassOnMouseDown;
	}

	public String getStyleClassOnMouseOver() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				this.styleClassOnMouseOver, "styleClassOnMouseOver", null);
	}

	public void setStyleClassOnMouseOver(String styleClassOnMouseOver) {
		this.styleClassOnMouseOver = styleClassOnMouseOver;
	}

	public Boolean getDisabled() {
		return JSF12ComponentsUtil.getObjectProperty(
				ImageCommandLink.this, this.disabled, "disabled",
				Boolean.FALSE);
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getEnabledStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				enabledStyleClass, "enabledStyleClass", null);
	}

	public void setEnabledStyleClass(String enabledStyleClass) {
		this.enabledStyleClass = enabledStyleClass;
	}

	public String getOnClickMethod() {
		return JSF12ComponentsUtil.getObjectProperty(this,
				onClickMethod, "onClickMethod", null);
	}

	public void setOnClickMethod(String onClickMethod) {
		this.onClickMethod = onClickMethod;
	}

}
