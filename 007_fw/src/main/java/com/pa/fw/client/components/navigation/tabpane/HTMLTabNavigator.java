package com.pa.fw.client.components.navigation.tabpane;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.compbinding.ConstantMethodBinding;
import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.ActionSource;
import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.el.MethodBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

import org.apache.myfaces.shared_impl.taglib.UIComponentTagUtils;

/**
 * 
 * Tab navigator component.
 * 
 */
public class HTMLTabNavigator extends HtmlPanelGroup implements ActionSource, ValueHolder {
	public static final String COMPONENT_TYPE = "pa.navigation.TabNavigator";

	public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";

	public static final String DEFAULT_RENDERER = "com.pa.TabNavigatorRenderer";

	private Tab selectedTab;

	private MethodBinding actionListenerBinding;

	private boolean valid;

	protected NavigatorActionListener navigatorListener;

	private Converter converter;

	private Object value;

	private Boolean immediate;

	private MethodBinding actionListener;

	private String tabSwitchMode;

	private String activeTabStyleClass;

	private String inactiveTabStyleClass;

	private String disabledTabStyleClass;

	private String activeSubStyleClass;

	private String inactiveSubStyleClass;

	private String tabContentStyleClass;

	private String tabHeight;

	private String style = null;

	private String styleClass = null;

	private String profileManagerKey;

	/**
	 * Creates the HTMLTabNavigator.
	 */
	public HTMLTabNavigator() {
		setRendererType(DEFAULT_RENDERER);
		// Every instance, including one rebuilt during state restore, registers its own
		// NavigatorActionListener, since saveState never stores it.
		navigatorListener = new NavigatorActionListener();
		addActionListener(navigatorListener);
	}

	/**
	 * Gets the Faces component family.
	 * 
	 * @return the Faces component family.
	 */
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Gets the header UI component.
	 * 
	 * @return the UI component.
	 */
	public UIComponent getHeader() {
		// The header is held as the facet named "header". setHeader replaces any existing one.
		return getFacets().get("header");
	}

	/**
	 * Set the header UI component.
	 * 
	 * @param header
	 *            the UI component.
	 */
	public void setHeader(UIComponent header) {
		getFacets().put("header", header);
	}

	/**
	 * Gets the tab list.
	 * 
	 * @return the tab list.
	 */
	public TabList getTabs() {
		// Sync the selected tab between the component and the data model
		TabList dataModel = (TabList) getValue();
		// Selection precedence: the component's own selectedTab, then the request parameter, then
		// whatever the model already holds. Without a value there is no list yet: the tab item
		// tags then create it.
		if (dataModel == null) {
			return null;
		}
		Tab selectedTab = getSelectedTabFromData(dataModel);

		if (selectedTab != null) {
			dataModel.setSelectedItem(selectedTab);
		} else if (dataModel.getSelectedItem() != null) {
			// The model already has a selection and nothing overrides it, so the component is
			// aligned to the model instead.
			setSelectedTab(dataModel.getSelectedItem());
		}

		return dataModel;
	}

	/**
	 * Get the selected tab from the data model.
	 * 
	 * @param dataModel
	 *            the data model.
	 * @return the selected tab.
	 */
	private Tab getSelectedTabFromData(TabList dataModel) {
		Tab tab = getSelectedTab();

		// Check for a selectedTab parameter.
		if (tab == null) {
			// Only consulted when the component has no selection of its own.
			String selectedTabParam = FacesUtils.getParameter("selectedTab");
			if (selectedTabParam != null && selectedTabParam.trim().length() > 0) {
				// The parameter is a zero-based index. For example, "2" with three tabs picks the
				// third tab, while "3" or "-1" are ignored. A non-numeric value makes parseInt
				// throw NumberFormatException.
				int selectedTabIndex = Integer.parseInt(selectedTabParam);
				if (selectedTabIndex > -1 && selectedTabIndex < dataModel.size()) {
					tab = dataModel.get(selectedTabIndex);
				}
			}
		}
		return tab;
	}

	/**
	 * Sets the tab list.
	 * 
	 * @param tabs
	 *            the tab list.
	 */
	public void setTabs(TabList tabs) {
		setValue(tabs);
	}

	/**
	 * Gets the selected tab.
	 * 
	 * @return the selected tab.
	 */
	public Tab getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Sets the selected tab.
	 * 
	 * @param selectedTab
	 *            the selected tab.
	 */
	public void setSelectedTab(Tab selectedTab) {
		this.selectedTab = selectedTab;
	}

	/**
	 * @see javax.faces.component.UIComponentBase#getRendersChildren()
	 * @return boolean
	 */
	public boolean getRendersChildren() {
		// Tells JSF that the renderer encodes the tab children itself, so they are not encoded
		// separately.
		return true;
	}

	/**
	 * Does the broadcast.
	 * 
	 * @param event
	 *            FacesEvent
	 */
	public void broadcast(FacesEvent event) throws AbortProcessingException {
		// Registered listeners run first, including the navigator listener that moves the
		// selection into the model. The bound method sees the event only afterwards.
		super.broadcast(event);

		MethodBinding binding = getActionListener();
		if (binding != null) {
			FacesContext context = getFacesContext();
			binding.invoke(context, new Object[] { event });
		}
	}

	/**
	 * Does the queue event.
	 * 
	 * @param event
	 *            FacesEvent
	 */
	public void queueEvent(FacesEvent event) {
		// Immediate action events are delivered in Apply Request Values, before validation and
		// model updates. Otherwise they wait for Invoke Application.
		if (event instanceof ActionEvent) {
			if (isImmediate()) {
				event.setPhaseId(PhaseId.APPLY_REQUEST_VALUES);
			} else {
				event.setPhaseId(PhaseId.INVOKE_APPLICATION);
			}
		}
		super.queueEvent(event);
	}

	/**
	 * Gets the method binding.
	 * 
	 * @return MethodBinding
	 */
	public MethodBinding getAction() {
		MethodBinding methodBinding = null;

		// Built fresh on every call from the selected tab's action string, and goes through
		// getTabs, which may change the selection.
		Tab selectedItem = getTabs().getSelectedItem();
		if (selectedItem != null && selectedItem.getAction() != null) {
			String actionString = selectedItem.getAction();
			// A value expression becomes a real method binding. Any other string is wrapped as a
			// constant outcome.
			if (UIComponentTagUtils.isValueReference(actionString)) {
				methodBinding = getFacesContext().getApplication().createMethodBinding(actionString, null);
			} else {
				methodBinding = new ConstantMethodBinding(actionString);
			}
		}
		return methodBinding;
	}

	/**
	 * Sets the method binding.
	 * 
	 * @param action
	 *            MethodBinding
	 */
	public void setAction(MethodBinding action) {
		Tab selectedItem = getTabs().getSelectedItem();
		if (selectedItem == null) {
			// The action is stored on the selected tab, so there must be one to hold it.
			throw new IllegalStateException("No item is currently selected.");
		}
		if (action == null) {
			selectedItem.setAction(null);
		} else {
			// Only the expression string is kept on the tab. getAction rebuilds a binding from it
			// later.
			selectedItem.setAction(action.getExpressionString());
		}
	}

	/**
	 * Gets the method binding.
	 * 
	 * @return MethodBinding
	 */
	public MethodBinding getActionListener() {
		return actionListenerBinding;
	}

	/**
	 * Sets the method binding.
	 * 
	 * @param actionListener
	 *            MethodBinding
	 */
	public void setActionListener(MethodBinding actionListener) {
		this.actionListenerBinding = actionListener;
	}

	/**
	 * Checks if the component is immediate.
	 * 
	 * @return whether the component is immediate.
	 */
	public boolean isImmediate() {
		return ComponentsUtil.getBooleanProperty(this, this.immediate, "immediate", false);
	}

	/**
	 * Sets whether the component is immediate.
	 * 
	 * @param immediate
	 *            whether the component is immediate.
	 */
	public void setImmediate(boolean immediate) {
		// Kept as a Boolean so that null can mean "not set locally".
		this.immediate = new Boolean(immediate);
	}

	/**
	 * Adds an ActionListener to the tab component dynamically.
	 * 
	 * @param listener
	 *            The ActionListener to add
	 */
	public void addActionListener(ActionListener listener) {
		addFacesListener(listener);
	}

	/**
	 * Return the registered ActionListener instances. If there are none, a
	 * zero-length array is returned.
	 * 
	 * @return actionListeners
	 */
	public ActionListener[] getActionListeners() {
		return (ActionListener[]) getFacesListeners(ActionListener.class);
	}

	/**
	 * Removes an ActionListener from the component.
	 * 
	 * @param listener
	 *            The listener to be removed
	 */
	public void removeActionListener(ActionListener listener) {
		removeFacesListener(listener);
	}

	/**
	 * Gets the component's local value.
	 * 
	 * @return the component's local value.
	 */
	public Object getLocalValue() {
		return this.value;
	}

	/**
	 * Gets the component's value.
	 * 
	 * @return the component's value..
	 */
	public Object getValue() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.value, "value", null);
	}

	/**
	 * Sets the component's value.
	 * 
	 * @param value
	 *            the component's value.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Gets the component's converter.
	 * 
	 * @return the component's converter.
	 */
	public Converter getConverter() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.converter, "converter", null);
	}

	/**
	 * Sets the component's converter.
	 * 
	 * @param converter
	 *            the component's converter.
	 */
	public void setConverter(Converter converter) {
		this.converter = converter;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Does the save state.
	 * 
	 * @param context
	 *            FacesContext
	 * @return Object
	 */
	public Object saveState(FacesContext context) {
		// The inner listener is dropped before the superclass saves its state, so it is kept out
		// of the saved listener list. A restored component gets a fresh one from the constructor.
		// This instance no longer has it after saving.
		removeActionListener(navigatorListener);

		// Slot order here must match restoreState index for index. Adding a field means growing
		// the array and reading it back at the same index.
		Object[] values = new Object[10];
		values[0] = super.saveState(context);
		values[1] = value;
		// Always saved as a non-null Boolean, because restoreState unboxes it without a null
		// check.
		values[2] = (valid ? Boolean.TRUE : Boolean.FALSE);
		// Saved as the raw field, so null (never set) survives the round trip and stays distinct
		// from an explicit false.
		values[3] = immediate;
		values[4] = tabSwitchMode;
		values[5] = saveAttachedState(context, actionListenerBinding);
		values[6] = tabHeight;
		values[7] = style;
		values[8] = styleClass;
		values[9] = profileManagerKey;
		return values;
	}

	/**
	 * This class is used to get control over navigator component's request. All
	 * actions performed on this tab component is listened by this class and a
	 * response is provided according.
	 */
	private class NavigatorActionListener implements ActionListener {

		/**
		 * Process action performed on the tab.
		 * 
		 * @param event
		 *            the Action event ocuured.
		 */
		public void processAction(ActionEvent event) {
			// Assumes the event comes from an HTMLTabNavigator, since it is cast without a check.
			HTMLTabNavigator htmlTabNavigator = (HTMLTabNavigator) event.getComponent();

			Tab selectedItem = htmlTabNavigator.getSelectedTab();

			// Make the tab component consistent again - the referenced link for
			// the model object in selectedItem should be in sync with the
			// selected
			// index in the component.
			htmlTabNavigator.getTabs().setSelectedItem(selectedItem);
			// Cleared so later getTabs calls take the selection from the model rather than a stale
			// component field.
			htmlTabNavigator.setSelectedTab(null);

			if (htmlTabNavigator.getAction() != null) {
				// A tab with an action goes to the application's default ActionListener, which
				// handles the outcome and navigation.
				getFacesContext().getApplication().getActionListener().processAction(event);
			} else {
				// Without an action, the tab's link is the target. A null link leaves the request
				// to carry on normally.
				String link = selectedItem.getLink();
				if (link != null) {
					FacesContext context = getFacesContext();
					try {
						context.getExternalContext().redirect(link);
					} catch (IOException e) {
						// Print error message to user if unable to process
						// request.
						String message = "Error redirecting to link '" + link + "'";
						// The message is tied to this component's client id, so it can be shown
						// next to the tabs, and it is also written to the external context log.
						context.addMessage(htmlTabNavigator.getClientId(context), new FacesMessage(
								FacesMessage.SEVERITY_ERROR, message, null));
						context.getExternalContext().log(message, e);
					}
				}
			}
		}

	}

	/**
	 * Does the restore state.
	 * 
	 * @param context
	 *            FacesContext
	 * @param state
	 *            Object
	 */
	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		value = values[1];
		valid = ((Boolean) values[2]).booleanValue();
		// Only restore the immediate value if it was saved as non-null.
		Boolean immediateState = (Boolean) values[3];
		// A null slot means setImmediate was never called, so the field stays null rather than
		// becoming false.
		if (immediateState != null) {
			setImmediate(immediateState.booleanValue());
		}
		tabSwitchMode = (String) values[4];
		actionListenerBinding = (MethodBinding) restoreAttachedState(context, values[5]);
		tabHeight = (String) values[6];
		style = (String) values[7];
		styleClass = (String) values[8];
		profileManagerKey = (String) values[9];
	}

	/**
	 * Gets the active sub style class.
	 * 
	 * @return the active style class.
	 */
	public String getActiveSubStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.activeSubStyleClass, "activeSubStyleClass", null);
	}

	/**
	 * Sets the active sub style class.
	 * 
	 * @param activeSubStyleClass
	 *            the active style class.
	 */
	public void setActiveSubStyleClass(String activeSubStyleClass) {
		this.activeSubStyleClass = activeSubStyleClass;
	}

	/**
	 * Gets the active tab style class.
	 * 
	 * @return the active tab style class.
	 */
	public String getActiveTabStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.activeTabStyleClass, "activeTabStyleClass",
				activeTabStyleClass);
	}

	/**
	 * Sets the active tab style class.
	 * 
	 * @param activeTabStyleClass
	 *            the active tab style class.
	 */
	public void setActiveTabStyleClass(String activeTabStyleClass) {
		this.activeTabStyleClass = activeTabStyleClass;
	}

	/**
	 * Gets the disabled tab style class.
	 * 
	 * @return the disabled tab style class.
	 */
	public String getDisabledTabStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.disabledTabStyleClass, "disabledTabStyleClass",
				disabledTabStyleClass);
	}

	/**
	 * Sets the disabled tab style class.
	 * 
	 * @param disabledTabStyleClass
	 *            the disabled tab style class.
	 */
	public void setDisabledTabStyleClass(String disabledTabStyleClass) {
		this.disabledTabStyleClass = disabledTabStyleClass;
	}

	/**
	 * Gets the inactive sub tab style class.
	 * 
	 * @return the inactive sub tab style class.
	 */
	public String getInactiveSubStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.inactiveSubStyleClass, "inactiveSubStyleClass",
				inactiveSubStyleClass);
	}

	/**
	 * Sets the inactive sub tab style class.
	 * 
	 * @param inactiveSubStyleClass
	 *            the inactive sub tab style class.
	 */
	public void setInactiveSubStyleClass(String inactiveSubStyleClass) {
		this.inactiveSubStyleClass = inactiveSubStyleClass;
	}

	/**
	 * Gets the inactive tab style class.
	 * 
	 * @return the inactive tab style class.
	 */
	public String getInactiveTabStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.inactiveTabStyleClass, "inactiveTabStyleClass",
				inactiveTabStyleClass);
	}

	/**
	 * Sets the inactive tab style class.
	 * 
	 * @param inactiveTabStyleClass
	 *            the inactive tab style class.
	 */
	public void setInactiveTabStyleClass(String inactiveTabStyleClass) {
		this.inactiveTabStyleClass = inactiveTabStyleClass;
	}

	/**
	 * Gets the tab content style class.
	 * 
	 * @return the tab content style class.
	 */
	public String getTabContentStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.tabContentStyleClass, "tabContentStyleClass",
				tabContentStyleClass);
	}

	/**
	 * Sets the tab content style class.
	 * 
	 * @param tabContentStyleClass
	 *            the tab content style class.
	 */
	public void setTabContentStyleClass(String tabContentStyleClass) {
		this.tabContentStyleClass = tabContentStyleClass;
	}

	/**
	 * Gets the tab switch mode.
	 * 
	 * @return the tab switch mode.
	 */
	public String getTabSwitchMode() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.tabSwitchMode, "tabSwitchMode", tabSwitchMode);
	}

	/**
	 * Sets the tab switch mode.
	 * 
	 * @param tabSwitchMode
	 *            the tab switch mode.
	 */
	public void setTabSwitchMode(String tabSwitchMode) {
		this.tabSwitchMode = tabSwitchMode;
	}

	/**
	 * Gets the tab height.
	 * 
	 * @return the tab height.
	 */
	public String getTabHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.tabHeight, "tabHeight", tabHeight);
	}

	/**
	 * Sets the tab height.
	 * 
	 * @param tabHeight
	 *            the tab height.
	 */
	public void setTabHeight(String tabHeight) {
		this.tabHeight = tabHeight;
	}

	/**
	 * Gets the tab style.
	 * 
	 * @return the tab style.
	 */
	public String getStyle() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.style, "style", style);
	}

	/**
	 * Sets the tab style.
	 * 
	 * @param style
	 *            the tab style.
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Gets the tab style class.
	 * 
	 * @return the style class.
	 */
	public String getStyleClass() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.styleClass, "styleClass", styleClass);
	}

	/**
	 * Sets the tab style class.
	 * 
	 * @param styleClass
	 *            the style class.
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Gets the profile manager key.
	 * 
	 * @return the profile manager key.
	 */
	public String getProfileManagerKey() {
		return JSF12ComponentsUtil.getObjectProperty(this, this.profileManagerKey, "profileManagerKey",
				profileManagerKey);
	}

	/**
	 * Sets the profile manager key.
	 * 
	 * @param profileManagerKey
	 *            the profile manager key.
	 */
	public void setProfileManagerKey(String profileManagerKey) {
		this.profileManagerKey = profileManagerKey;
	}

}
