package com.pa.fw.client.components.navigation.sidebar;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.shared_impl.taglib.html.HtmlComponentBodyELTagBase;

/**
 * <p>HTMLSidebarNavigatorTag is the jsp tag that parses
 * the page and creates the HTMLSidebarNavigator component in
 * the JSF component tree.
 * 
 */
public class HTMLSidebarNavigatorTag extends HtmlComponentBodyELTagBase {

	/**
	 * Flag to process the tabNavigator component's events immediately.
	 */
	private ValueExpression immediate;

	/**
	 * Action listener for processing tab.
	 */
	private MethodExpression actionListener;

	/**
	 * The tab switching mode.
	 */
	private ValueExpression tabSwitchMode;

	/**
	 * Style class for active tab.
	 */
	private ValueExpression activeTabStyleClass;

	/**
	 * Style class for inactive tab.
	 */
	private ValueExpression inactiveTabStyleClass;

	/**
	 * Style class for disabled tab. (Not switchable)
	 */
	private ValueExpression disabledTabStyleClass;

	/**
	 * Style class for the whole tab content area.
	 */
	private ValueExpression tabContentStyleClass;

	/**
	 * The height of each tab item.
	 */
	private ValueExpression tabHeight;

	/**
	 * For the title of the tab navigator's list pane.
	 */
	private ValueExpression listPaneTitle;

	/**
	 * For the title of the tab navigator's details pane.
	 */
	private ValueExpression detailPaneTitle;

	/**
	 * Sets if the detailsPane's background should be rendered or not.
	 */
	private ValueExpression dontRenderDetailsPaneBg;

	/**
	 * The profile manager key.
	 */
	private ValueExpression profileManagerKey;

	
	/**
	 * The cast in setProperties requires this component type to create an HTMLSidebarNavigator.
	 * Any other class fails there with a ClassCastException.
	 */
	public String getComponentType() {
		return "pa.navigation.SidebarNavigator";
	}

	public String getRendererType() {
		return "com.pa.SidebarNavigatorRenderer";
	}

	/**
	 * Clears the attribute fields so a reused tag instance does not carry one page's expressions
	 * into the next use.
	 */
	public void release() {
		super.release();
		immediate = null;
		actionListener = null;
		tabSwitchMode = null;
		activeTabStyleClass = null;
		inactiveTabStyleClass = null;
		disabledTabStyleClass = null;
		tabContentStyleClass = null;
		tabHeight = null;
		listPaneTitle = null;
		detailPaneTitle = null;
		dontRenderDetailsPaneBg = null;
		profileManagerKey = null;
	}

	/**
	 * Each attribute follows one rule. A null attribute is skipped, so the component keeps its own
	 * default. A non-literal expression is stored on the component as a ValueExpression and is
	 * evaluated whenever the component reads it. A literal is converted once and set directly.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);

		// The component comes from getComponentType, so this cast only fails if that type is
		// registered to another class.
		HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) component;

		FacesContext context = FacesContext.getCurrentInstance();
		Application app = context.getApplication();

		if (this.actionListener != null) {
			// A plain string cannot name a listener method. For example, actionListener="doTab" is
			// rejected here, while "#{bean.doTab}" is accepted.
			if (this.actionListener.isLiteralText()) {
				throw new IllegalArgumentException("The actionListener property must be a method binding expression");
			} else {
				String method = this.actionListener.getExpressionString();
				// The component setter takes the older MethodBinding, so the expression text is
				// parsed again. The binding requires a method with a single ActionEvent parameter.
				MethodBinding mBinding = app.createMethodBinding(method, new Class[] { ActionEvent.class });
				tabNavigator.setActionListener(mBinding);
			}
		}

		// Boolean.valueOf treats only "true" (case-insensitive) as true. For example, "yes", "1"
		// or "" all give false.
		if (dontRenderDetailsPaneBg != null)
			if (!dontRenderDetailsPaneBg.isLiteralText())
				component.setValueExpression("dontRenderDetailsPaneBg", dontRenderDetailsPaneBg);
			else
				tabNavigator.setDontRenderDetailsPaneBg(Boolean.valueOf(dontRenderDetailsPaneBg.getExpressionString()));

		// Same literal rule as above: anything but "true" disables immediate processing.
		if (this.immediate != null)
			if (!this.immediate.isLiteralText())
				component.setValueExpression("immediate", this.immediate);
			else
				tabNavigator.setImmediate(Boolean.valueOf(this.immediate.getExpressionString()));

		// The remaining string attributes use the same split. Literals are passed through
		// unchanged as their expression text, with no validation or parsing.
		if (this.tabSwitchMode != null)
			if (!this.tabSwitchMode.isLiteralText())
				component.setValueExpression("tabSwitchMode", this.tabSwitchMode);
			else
				tabNavigator.setTabSwitchMode(this.tabSwitchMode.getExpressionString());

		if (this.activeTabStyleClass != null)
			if (!this.activeTabStyleClass.isLiteralText())
				component.setValueExpression("activeTabStyleClass", this.activeTabStyleClass);
			else
				tabNavigator.setActiveTabStyleClass(this.activeTabStyleClass.getExpressionString());

		if (this.inactiveTabStyleClass != null)
			if (!this.inactiveTabStyleClass.isLiteralText())
				component.setValueExpression("inactiveTabStyleClass", this.inactiveTabStyleClass);
			else
				tabNavigator.setInactiveTabStyleClass(this.inactiveTabStyleClass.getExpressionString());

		if (this.disabledTabStyleClass != null)
			if (!this.disabledTabStyleClass.isLiteralText())
				component.setValueExpression("disabledTabStyleClass", this.disabledTabStyleClass);
			else
				tabNavigator.setDisabledTabStyleClass(this.disabledTabStyleClass.getExpressionString());

		if (this.tabContentStyleClass != null)
			if (!this.tabContentStyleClass.isLiteralText())
				component.setValueExpression("tabContentStyleClass", this.tabContentStyleClass);
			else
				tabNavigator.setTabContentStyleClass(this.tabContentStyleClass.getExpressionString());

		// tabHeight is handed over as the raw string. Any unit or number handling is up to the
		// component.
		if (this.tabHeight != null)
			if (!this.tabHeight.isLiteralText())
				component.setValueExpression("tabHeight", this.tabHeight);
			else
				tabNavigator.setTabHeight(this.tabHeight.getExpressionString());

		if (listPaneTitle != null)
			if (!listPaneTitle.isLiteralText())
				component.setValueExpression("listPaneTitle", listPaneTitle);
			else
				tabNavigator.setListPaneTitle(listPaneTitle.getExpressionString());

		if (detailPaneTitle != null)
			if (!detailPaneTitle.isLiteralText())
				component.setValueExpression("detailPaneTitle", detailPaneTitle);
			else
				tabNavigator.setDetailPaneTitle(detailPaneTitle.getExpressionString());

		if (profileManagerKey != null)
			if (!profileManagerKey.isLiteralText())
				component.setValueExpression("profileManagerKey", profileManagerKey);
			else
				tabNavigator.setProfileManagerKey(profileManagerKey.getExpressionString());

	}

	/**
	 * @return Returns the actionListener.
	 */
	public MethodExpression getActionListener() {
		return this.actionListener;
	}

	/**
	 * @param actionListener The actionListener to set.
	 */
	public void setActionListener(MethodExpression actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * @return Returns the activeTabStyleClass.
	 */
	public ValueExpression getActiveTabStyleClass() {
		return this.activeTabStyleClass;
	}

	/**
	 * @param activeTabStyleClass The activeTabStyleClass to set.
	 */
	public void setActiveTabStyleClass(ValueExpression activeTabStyleClass) {
		this.activeTabStyleClass = activeTabStyleClass;
	}

	/**
	 * @return Returns the disabledTabStyleClass.
	 */
	public ValueExpression getDisabledTabStyleClass() {
		return this.disabledTabStyleClass;
	}

	/**
	 * @param disabledTabStyleClass The disabledTabStyleClass to set.
	 */
	public void setDisabledTabStyleClass(ValueExpression disabledTabStyleClass) {
		this.disabledTabStyleClass = disabledTabStyleClass;
	}

	/**
	 * @return Returns the immediate.
	 */
	public ValueExpression getImmediate() {
		return this.immediate;
	}

	/**
	 * @param immediate The immediate to set.
	 */
	public void setImmediate(ValueExpression immediate) {
		this.immediate = immediate;
	}

	/**
	 * @return Returns the inactiveTabStyleClass.
	 */
	public ValueExpression getInactiveTabStyleClass() {
		return this.inactiveTabStyleClass;
	}

	/**
	 * @param inactiveTabStyleClass The inactiveTabStyleClass to set.
	 */
	public void setInactiveTabStyleClass(ValueExpression inactiveTabStyleClass) {
		this.inactiveTabStyleClass = inactiveTabStyleClass;
	}

	/**
	 * @return Returns the tabContentStyleClass.
	 */
	public ValueExpression getTabContentStyleClass() {
		return this.tabContentStyleClass;
	}

	/**
	 * @param tabContentStyleClass The tabContentStyleClass to set.
	 */
	public void setTabContentStyleClass(ValueExpression tabContentStyleClass) {
		this.tabContentStyleClass = tabContentStyleClass;
	}

	/**
	 * @return Returns the tabSwitchMode.
	 */
	public ValueExpression getTabSwitchMode() {
		return this.tabSwitchMode;
	}

	/**
	 * @param tabSwitchMode The tabSwitchMode to set.
	 */
	public void setTabSwitchMode(ValueExpression tabSwitchMode) {
		this.tabSwitchMode = tabSwitchMode;
	}

    /**
     * @return Returns the tabHeight.
     */
    public ValueExpression getTabHeight() {
        return tabHeight;
    }

    /**
     * @param tabHeight The tabHeight to set.
     */
    public void setTabHeight(ValueExpression tabHeight) {
        this.tabHeight = tabHeight;
    }

	/**
	 * @return Returns the detailPaneTitle.
	 */
	public ValueExpression getDetailPaneTitle() {
		return detailPaneTitle;
	}

	/**
	 * @param detailPaneTitle The detailPaneTitle to set.
	 */
	public void setDetailPaneTitle(ValueExpression detailPaneTitle) {
		this.detailPaneTitle = detailPaneTitle;
	}

	/**
	 * @return Returns the listPaneTitle.
	 */
	public ValueExpression getListPaneTitle() {
		return listPaneTitle;
	}

	/**
	 * @param listPaneTitle The listPaneTitle to set.
	 */
	public void setListPaneTitle(ValueExpression listPaneTitle) {
		this.listPaneTitle = listPaneTitle;
	}

    public ValueExpression getDontRenderDetailsPaneBg() {
        return dontRenderDetailsPaneBg;
    }

    public void setDontRenderDetailsPaneBg(ValueExpression dontRenderDetailsPaneBg) {
        this.dontRenderDetailsPaneBg = dontRenderDetailsPaneBg;
    }

	/**
	 * @return the profileManagerKey
	 */
	public ValueExpression getProfileManagerKey() {
		return profileManagerKey;
	}

	/**
	 * @param profileManagerKey the profileManagerKey to set
	 */
	public void setProfileManagerKey(ValueExpression profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}
}
