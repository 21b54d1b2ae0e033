/*
 * JSP tag for HtmlPage that takes title, infoText and infoToolTipText as value expressions and
 * passes them to the component. In setProperties, a non-literal expression is bound on the
 * component under the property's name, and literal text is stored through the matching setter.
 */
package com.pa.fw.client.components.page;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

public class HtmlPageTag extends UIComponentELTag {

	ValueExpression title = null;
	ValueExpression infoText = null;
	ValueExpression infoToolTipText = null;

	public String getComponentType() {
		return HtmlPage.COMPONENT_TYPE;
	}

	/**
	 * A null renderer type makes HtmlPage encode itself through its own encodeBegin.
	 */
	public String getRendererType() {
		return null;
	}

	/**
	 * A literal attribute such as title="My Page" arrives as a literal expression whose expression
	 * string is the text itself, so it is stored as a plain value and ends up in saved state.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);

		FacesContext.getCurrentInstance();

		HtmlPage htmlPage = (HtmlPage) component;

		if (title != null) {
			if (!title.isLiteralText()) {
				component.setValueExpression("title", title);
			} else {
				htmlPage.setTitle(title.getExpressionString());
			}
		}

		if (infoText != null) {
			if (!infoText.isLiteralText()) {
				component.setValueExpression("infoText", infoText);
			} else {
				htmlPage.setInfoText(infoText.getExpressionString());
			}
		}

		if (infoToolTipText != null) {
			if (!infoToolTipText.isLiteralText()) {
				component.setValueExpression("infoToolTipText", infoToolTipText);
			} else {
				htmlPage.setInfoToolTipText(infoToolTipText.getExpressionString());
			}
		}
	}

	// UIComponentBaseTag ***********************************************

	public void release() {
		// Clearing the three expressions keeps a pooled tag instance from carrying them into its
		// next use.
		super.release();

		title = null;
		infoText = null;
		infoToolTipText = null;

	}

	public ValueExpression getInfoText() {
		return infoText;
	}

	public void setInfoText(ValueExpression infoText) {
		this.infoText = infoText;
	}

	public ValueExpression getInfoToolTipText() {
		return infoToolTipText;
	}

	public void setInfoToolTipText(ValueExpression infoToolTipText) {
		this.infoToolTipText = infoToolTipText;
	}

	public ValueExpression getTitle() {
		return title;
	}

	public void setTitle(ValueExpression title) {
		this.title = title;
	}

}
