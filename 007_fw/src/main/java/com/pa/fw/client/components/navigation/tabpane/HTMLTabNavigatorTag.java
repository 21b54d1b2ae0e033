/*
 * Carries the TabNavigator tag's attributes from the page to the component. The setters store each
 * attribute as an unevaluated expression. During setProperties each non-null one is then either
 * bound to the component as a value expression or, when it is literal text, set as a plain string
 * through the component's own setter. The action listener is the exception: it is turned into a
 * method binding, and the immediate flag goes through the base class's boolean helper. release
 * clears every stored expression so the tag instance starts empty when it is used again.
 */
package com.pa.fw.client.components.navigation.tabpane;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

/**
 * Tag class for the TabNavigator component. It deals with the association
 * between the component and the application model.
 */
public class HTMLTabNavigatorTag extends HtmlComponentBodyELTagBase {
	/**
	 * Applied through setBooleanProperty, not the literal-or-expression pattern used for the
	 * string attributes.
	 */
	private ValueExpression immediate;
	/**
	 * Must be a method expression. setProperties rejects literal text for this attribute.
	 */
	private MethodExpression actionListener;
	private ValueExpression tabSwitchMode;
	private ValueExpression activeTabStyleClass;
	private ValueExpression inactiveTabStyleClass;
	private ValueExpression disabledTabStyleClass;
	private ValueExpression activeSubStyleClass;
	private ValueExpression inactiveSubStyleClass;
	private ValueExpression tabContentStyleClass;
	private ValueExpression tabHeight;
	private ValueExpression style;
	private ValueExpression styleClass;
	/**
	 * The renderer passes this key, with the page id, to ProfileManager to restore the selected
	 * tab index. It also writes it into each tab's onclick script.
	 */
	private ValueExpression profileManagerKey;

	public ValueExpression getProfileManagerKey() {
		return profileManagerKey;
	}

	public void setProfileManagerKey(ValueExpression profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

	/**
	 * The same string is hard-coded as an argument in the onclick script that the renderer writes
	 * for every tab header.
	 */
	public String getComponentType() {
		return "pa.navigation.TabNavigator";
	}

	/**
	 * Names the renderer the framework looks up for the created component.
	 */
	public String getRendererType() {
		return "com.pa.TabNavigatorRenderer";
	}

	/**
	 * Calls the base release first, then nulls all thirteen attribute fields. Otherwise a pooled
	 * tag handler could apply a previous page's values to a new component.
	 */
	public void release() {
		super.release();
		immediate = null;
		actionListener = null;
		tabSwitchMode = null;
		activeTabStyleClass = null;
		inactiveTabStyleClass = null;
		disabledTabStyleClass = null;
		activeSubStyleClass = null;
		inactiveSubStyleClass = null;
		tabContentStyleClass = null;
		tabHeight = null;
		style = null;
		styleClass = null;
		profileManagerKey = null;
	}

	/**
	 * Each attribute is touched only when the page supplied it, so unset attributes leave whatever
	 * the component already holds. Casting to HTMLTabNavigator fails if the component type
	 * resolves to another class.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		HTMLTabNavigator tabNavigator = (HTMLTabNavigator) component;
		FacesContext context = FacesContext.getCurrentInstance();
		Application app = context.getApplication();
		if (immediate != null) {
			setBooleanProperty(tabNavigator, "immediate", immediate);
		}
		if (actionListener != null) {
			// A plain string such as "doSomething" has no method to bind, so it is refused with
			// IllegalArgumentException rather than silently ignored.
			if (actionListener.isLiteralText()) {
				throw new IllegalArgumentException(
						"The actionListener property must be"
								+ " a method binding expression");
			}
			String method = actionListener.getExpressionString();
			// Rebuilds the expression as a MethodBinding whose target must accept exactly one
			// ActionEvent. That matches the ActionEvent the renderer's decode queues when a tab
			// index is posted back.
			MethodBinding mBinding = app.createMethodBinding(method,
					new Class[] { ActionEvent.class });
			tabNavigator.setActionListener(mBinding);
		}
		if (tabSwitchMode != null) {
			// An expression such as "#{bean.mode}" is kept on the component and evaluated when
			// read. A literal such as "client" is stored directly. The renderer compares this
			// value with "client" and "server" to decide which tab bodies to encode.
			if (!tabSwitchMode.isLiteralText()) {
				component.setValueExpression("tabSwitchMode", tabSwitchMode);
			} else {
				tabNavigator.setTabSwitchMode(tabSwitchMode
						.getExpressionString());
			}
		}
		if (activeTabStyleClass != null) {
			if (!activeTabStyleClass.isLiteralText()) {
				component.setValueExpression("activeTabStyleClass",
						activeTabStyleClass);
			} else {
				tabNavigator.setActiveTabStyleClass(activeTabStyleClass
						.getExpressionString());
			}
		}
		if (inactiveTabStyleClass != null) {
			if (!inactiveTabStyleClass.isLiteralText()) {
				component.setValueExpression("inactiveTabStyleClass",
						inactiveTabStyleClass);
			} else {
				tabNavigator.setInactiveTabStyleClass(inactiveTabStyleClass
						.getExpressionString());
			}
		}
		if (disabledTabStyleClass != null) {
			if (!disabledTabStyleClass.isLiteralText()) {
				component.setValueExpression("disabledTabStyleClass",
						disabledTabStyleClass);
			} else {
				tabNavigator.setDisabledTabStyleClass(disabledTabStyleClass
						.getExpressionString());
			}
		}
		if (activeSubStyleClass != null) {
			if (!activeSubStyleClass.isLiteralText()) {
				component.setValueExpression("activeSubStyleClass",
						activeSubStyleClass);
			} else {
				tabNavigator.setActiveSubStyleClass(activeSubStyleClass
						.getExpressionString());
			}
		}
		if (inactiveSubStyleClass != null) {
			if (!inactiveSubStyleClass.isLiteralText()) {
				component.setValueExpression("inactiveSubStyleClass",
						inactiveSubStyleClass);
			} else {
				tabNavigator.setInactiveSubStyleClass(inactiveSubStyleClass
						.getExpressionString());
			}
		}
		if (tabContentStyleClass != null) {
			if (!tabContentStyleClass.isLiteralText()) {
				component.setValueExpression("tabContentStyleClass",
						tabContentStyleClass);
			} else {
				tabNavigator.setTabContentStyleClass(tabContentStyleClass
						.getExpressionString());
			}
		}
		// When neither form is set, the renderer falls back to "250" for both the outer table
		// height and each tab body's CSS height. Tab bodies get "height:250;", so units come only
		// from the supplied text.
		if (tabHeight != null) {
			if (!tabHeight.isLiteralText()) {
				component.setValueExpression("tabHeight", tabHeight);
			} else {
				tabNavigator.setTabHeight(tabHeight.getExpressionString());
			}
		}
		if (style != null) {
			if (!style.isLiteralText()) {
				component.setValueExpression("style", style);
			} else {
				tabNavigator.setStyle(style.getExpressionString());
			}
		}
		if (styleClass != null) {
			if (!styleClass.isLiteralText()) {
				component.setValueExpression("styleClass", styleClass);
			} else {
				tabNavigator.setStyleClass(styleClass.getExpressionString());
			}
		}
		// A literal key is stored as its text. An expression lets the key vary per page or bean.
		if (profileManagerKey != null) {
			if (!profileManagerKey.isLiteralText()) {
				component.setValueExpression("profileManagerKey", profileManagerKey);
			} else {
				tabNavigator.setProfileManagerKey(profileManagerKey.getExpressionString());
			}
		}
	}

	public MethodExpression getActionListener() {
		return actionListener;
	}

	public void setActionListener(MethodExpression actionListener) {
		this.actionListener = actionListener;
	}

	public ValueExpression getActiveSubStyleClass() {
		return activeSubStyleClass;
	}

	public void setActiveSubStyleClass(ValueExpression activeSubStyleClass) {
		this.activeSubStyleClass = activeSubStyleClass;
	}

	public ValueExpression getActiveTabStyleClass() {
		return activeTabStyleClass;
	}

	public void setActiveTabStyleClass(ValueExpression activeTabStyleClass) {
		this.activeTabStyleClass = activeTabStyleClass;
	}

	public ValueExpression getDisabledTabStyleClass() {
		return disabledTabStyleClass;
	}

	public void setDisabledTabStyleClass(ValueExpression disabledTabStyleClass) {
		this.disabledTabStyleClass = disabledTabStyleClass;
	}

	public ValueExpression getImmediate() {
		return immediate;
	}

	public void setImmediate(ValueExpression immediate) {
		this.immediate = immediate;
	}

	public ValueExpression getInactiveSubStyleClass() {
		return inactiveSubStyleClass;
	}

	public void setInactiveSubStyleClass(ValueExpression inactiveSubStyleClass) {
		this.inactiveSubStyleClass = inactiveSubStyleClass;
	}

	public ValueExpression getInactiveTabStyleClass() {
		return inactiveTabStyleClass;
	}

	public void setInactiveTabStyleClass(ValueExpression inactiveTabStyleClass) {
		this.inactiveTabStyleClass = inactiveTabStyleClass;
	}

	public ValueExpression getTabContentStyleClass() {
		return tabContentStyleClass;
	}

	public void setTabContentStyleClass(ValueExpression tabContentStyleClass) {
		this.tabContentStyleClass = tabContentStyleClass;
	}

	public ValueExpression getTabSwitchMode() {
		return tabSwitchMode;
	}

	public void setTabSwitchMode(ValueExpression tabSwitchMode) {
		this.tabSwitchMode = tabSwitchMode;
	}

	public ValueExpression getTabHeight() {
		return this.tabHeight;
	}

	public void setTabHeight(ValueExpression tabHeight) {
		this.tabHeight = tabHeight;
	}

	public ValueExpression getStyle() {
		return style;
	}

	public void setStyle(ValueExpression style) {
		this.style = style;
	}

	public ValueExpression getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(ValueExpression styleClass) {
		this.styleClass = styleClass;
	}
}
