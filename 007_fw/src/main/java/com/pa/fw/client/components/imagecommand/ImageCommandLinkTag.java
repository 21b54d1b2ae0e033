/*
 * A JSP tag handler that creates ImageCommandLink components and passes six extra attributes to
 * them, on top of everything the standard command link tag sets. Each attribute arrives as a
 * ValueExpression. setProperties binds non-literal ones to the component and copies literal text
 * into the matching setter. onclick is also stored as onClickMethod, so the component keeps the
 * click script that it puts back when it renders the link enabled.
 */
package com.pa.fw.client.components.imagecommand;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

import org.apache.myfaces.taglib.html.HtmlCommandLinkTag;

public class ImageCommandLinkTag extends HtmlCommandLinkTag {

	private ValueExpression styleClassOnMouseOver = null;

	private ValueExpression styleClassOnMouseDown = null;

	private ValueExpression styleClassDisabled = null;

	private ValueExpression disabled = null;

	private ValueExpression enabledStyleClass = null;

	private ValueExpression onClickMethod = null;

	@Override
	public String getComponentType() {
		// Ties this tag to the component type declared by ImageCommandLink.
		return ImageCommandLink.COMPONENT_TYPE;
	}

	@Override
	protected void setProperties(UIComponent component) {
		// The parent sets the standard link attributes first, onclick among them, before the extra
		// ones are applied.
		super.setProperties(component);

		// The cast throws ClassCastException if the created component is not an ImageCommandLink.
		ImageCommandLink imageCommandLink = (ImageCommandLink) component;

		if (styleClassOnMouseOver != null) {
			// A non-literal expression is stored on the component for evaluation at render time,
			// while a literal is copied once as a plain string. The same pattern repeats for each
			// attribute below.
			if (!styleClassOnMouseOver.isLiteralText()) {
				component.setValueExpression("styleClassOnMouseOver",
						styleClassOnMouseOver);
			} else {
				imageCommandLink.setStyleClassOnMouseOver(styleClassOnMouseOver
						.getExpressionString());
			}
		}

		if (styleClassOnMouseDown != null) {
			if (!styleClassOnMouseDown.isLiteralText()) {
				component.setValueExpression("styleClassOnMouseDown",
						styleClassOnMouseDown);
			} else {
				imageCommandLink.setStyleClassOnMouseDown(styleClassOnMouseDown
						.getExpressionString());
			}
		}

		if (styleClassDisabled != null) {
			if (!styleClassDisabled.isLiteralText()) {
				component.setValueExpression("styleClassDisabled",
						styleClassDisabled);
			} else {
				imageCommandLink.setStyleClassDisabled(styleClassDisabled
						.getExpressionString());
			}
		}

		if (enabledStyleClass != null) {
			if (!enabledStyleClass.isLiteralText()) {
				component.setValueExpression("enabledStyleClass",
						enabledStyleClass);
			} else {
				imageCommandLink.setEnabledStyleClass(enabledStyleClass
						.getExpressionString());
			}
		}
		if (disabled != null) {
			if (!disabled.isLiteralText()) {
				component.setValueExpression("disabled", disabled);
			} else {
				// Boolean.valueOf gives TRUE only for "true" in any letter case, so a literal such
				// as "yes" or "1" leaves the link enabled.
				imageCommandLink.setDisabled(Boolean.valueOf(disabled
						.getExpressionString()));
			}
		}
		if (onClickMethod != null) {
			if (!onClickMethod.isLiteralText()) {
				component.setValueExpression("onClickMethod", onClickMethod);
			} else {
				imageCommandLink.setOnClickMethod(onClickMethod
						.getExpressionString());
			}
		}
	}

	@Override
	public void release() {
		// Fields are cleared after the parent release, so a reused tag instance does not carry
		// attributes over from an earlier use.
		super.release();
		styleClassOnMouseOver = null;

		styleClassOnMouseDown = null;

		styleClassDisabled = null;

		enabledStyleClass = null;

		disabled = null;

		onClickMethod = null;
	}

	public void setOnclick(ValueExpression onclick) {
		super.setOnclick(onclick);
		// Feeds the same expression into onClickMethod, so an onclick given on the tag becomes the
		// script that encodeBegin puts back on enabled links.
		setOnClickMethod(onclick);
	}

	public ValueExpression getDisabled() {
		return disabled;
	}

	public void setDisabled(ValueExpression disabled) {
		this.disabled = disabled;
	}

	public ValueExpression getStyleClassDisabled() {
		return styleClassDisabled;
	}

	public void setStyleClassDisabled(ValueExpression styleClassDisabled) {
		this.styleClassDisabled = styleClassDisabled;
	}

	public ValueExpression getStyleClassOnMouseDown() {
		return styleClassOnMouseDown;
	}

	public void setStyleClassOnMouseDown(ValueExpression styleClassOnMouseDown) {
		this.styleClassOnMouseDown = styleClassOnMouseDown;
	}

	public ValueExpression getStyleClassOnMouseOver() {
		return styleClassOnMouseOver;
	}

	public void setStyleClassOnMouseOver(ValueExpression styleClassOnMouseOver) {
		this.styleClassOnMouseOver = styleClassOnMouseOver;
	}

	public ValueExpression getEnabledStyleClass() {
		return enabledStyleClass;
	}

	public void setEnabledStyleClass(ValueExpression enabledStyleClass) {
		this.enabledStyleClass = enabledStyleClass;
	}

	public ValueExpression getOnClickMethod() {
		return onClickMethod;
	}

	public void setOnClickMethod(ValueExpression onClickMethod) {
		this.onClickMethod = onClickMethod;
	}
}
