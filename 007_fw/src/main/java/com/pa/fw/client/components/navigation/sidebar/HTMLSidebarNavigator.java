/*
 * JSF sidebar component whose value is a TabList of tabs. It works out the selected tab from its
 * selectedTab property or from a "selectedTab" request parameter holding a tab index, and keeps
 * the list's selection in step with it. The constructor registers an inner listener. When an
 * action event is broadcast, that listener copies the selected tab into the list and then either
 * hands the event to the application's default action listener, if the tab has an action, or
 * redirects to the tab's link. saveState and restoreState share one fixed 11-slot array layout.
 */
package com.pa.fw.client.components.navigation.sidebar;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.compbinding.ConstantMethodBinding;
import com.pa.fw.client.components.ComponentsUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;

import java.io.IOException;

import javax.faces.application.Application;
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

public class HTMLSidebarNavigator extends HtmlPanelGroup implements ActionSource, ValueHolder {
	    public static final String COMPONENT_TYPE = "pa.navigation.SidebarNavigator";
	    public static final String COMPONENT_FAMILY = "com.pa.fw.client.components.Navigation";
	    public static final String DEFAULT_RENDERER = "com.pa.SidebarNavigatorRenderer";
	    
	    /**
	     * Tab picked for the current request. The inner listener clears it once it has been copied
	     * into the TabList.
	     */
	    private Tab selectedTab;
	    /**
	     * Invoked by broadcast after the registered listeners have run, and saved as attached
	     * state.
	     */
	    private MethodBinding actionListenerBinding;
	    private boolean valid;
		protected NavigatorActionListener navigatorListener;
		private Converter converter;
		private Object value;
		/**
		 * Boxed so that null means the property was never set locally.
		 */
		private Boolean immediate;
		private MethodBinding actionListener;
		private String tabSwitchMode;
		// Style related fields
		private String activeTabStyleClass;
		private String inactiveTabStyleClass;
		private String disabledTabStyleClass;
		private String tabContentStyleClass;
		private String tabHeight;
		private String listPaneTitle, detailPaneTitle;
		private boolean dontRenderDetailsPaneBg;
		private String profileManagerKey;
	
	    /**
	     * Every instance, including one rebuilt on restore, gets its own navigator listener here,
	     * which is why saveState removes it first.
	     */
	    public HTMLSidebarNavigator() {
	        setRendererType(DEFAULT_RENDERER);
	        this.navigatorListener = new NavigatorActionListener();
	        addActionListener(this.navigatorListener);
	    }
	
	    @Override
	    public String getFamily() {
	        return COMPONENT_FAMILY;
	    }
	
	    public UIComponent getHeader() {
	        return getFacets().get("header");
	    }
	
	    public void setHeader(UIComponent header) {
	        getFacets().put("header", header);
	    }
	
	    public TabList getTabs() {
	        // The value must be a TabList. Any other type fails the cast, and null fails with a
	        // NullPointerException on every path below, because the list is always dereferenced.
	        TabList model = (TabList) getValue();
	        
	        
	        // An explicit selection wins and is pushed into the list. Otherwise the list's own
	        // selection is copied back into the field, so both agree once this returns.
	        Tab selectedTab = getSelectedTabFromData(model);
	        if(selectedTab != null) {
	        	model.setSelectedItem(selectedTab);
	        } else if (model.getSelectedItem() != null){
	        	setSelectedTab(model.getSelectedItem());
	        }
	        
	        return model;
	    }
	    
	    private Tab getSelectedTabFromData(TabList model){
	    	Tab tab = getSelectedTab();
	    	
	    	if(tab == null){
	    		// Used only when no selected tab is set. The parameter is a zero-based index into
	    		// the list.
	    		String param = FacesUtils.getParameter("selectedTab");
	    		
	    		if (param != null && param.trim().length() > 0 ) {
	    			// The trim only applies to the emptiness check: "1" parses, but " 1" or "abc"
	    			// throws NumberFormatException.
	    			int idx = Integer.parseInt(param);
	    			// With three tabs, "2" picks the third tab, while "3" or "-1" leaves the
	    			// result null.
	    			if(idx > -1 && idx < model.size()){
	    				tab = model.get(idx);
	    			}
	    		}
	    	}
	    	
	    	return tab;
	    }
	    
	    public void setTabs(TabList tabs) {
	        setValue(tabs);
	    }
	    
	    public Tab getSelectedTab() {
	        return JSF12ComponentsUtil.getObjectProperty(this, selectedTab, "selectedTab", selectedTab);
	    }
	    
	    public void setSelectedTab(Tab tab) {
	    	this.selectedTab = tab;
	    }
	
	    public boolean getRendersChildren() {
	        return true;
	    }
	
	    public void broadcast(FacesEvent event) throws AbortProcessingException {
	        // Registered listeners, including the navigator listener, run before the bound
	        // actionListener method.
	        super.broadcast(event);
	        MethodBinding mb = getActionListener();
	        if (mb != null) {
	            FacesContext context = getFacesContext();
	            mb.invoke(context, new Object[] { event });
	        }
	    }
	    
	    /**
	     * With immediate set, action events fire in Apply Request Values, before validation;
	     * otherwise they fire in Invoke Application.
	     */
	    public void queueEvent(FacesEvent event) {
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
	     * Rebuilt on every call from the selected tab's action string, so getTabs runs first with
	     * its selection side effects. It returns null when there is no selection or the tab has no
	     * action.
	     */
	    public MethodBinding getAction() {
	        Tab selectedItem = getTabs().getSelectedItem();
	        if (selectedItem == null || selectedItem.getAction() == null) {
	            return null;
	        }
	        String action = selectedItem.getAction();
	        // "#{...}" expressions become method bindings through the Application, and any other
	        // text becomes a constant outcome binding.
	        if (UIComponentTagUtils.isValueReference(action)) {
	            Application application = getFacesContext().getApplication();
	            return application.createMethodBinding(action, null);
	        }
	        return new ConstantMethodBinding(action);
	    }
	
	    /**
	     * Only the binding's expression string is kept, and it is stored on the selected tab, not
	     * on this component.
	     */
	    public void setAction(MethodBinding actionBinding) {
	    	Tab selectedItem = getTabs().getSelectedItem();

	        if (selectedItem == null) {
	            throw new IllegalStateException("No item is currently selected.");
	        }
	        if (actionBinding == null) {
	            selectedItem.setAction(null);
	        } else {
	            selectedItem.setAction(actionBinding.getExpressionString());
	        }
	    }
	    
	    public MethodBinding getActionListener() {
	        return actionListenerBinding;
	    }
	
	    public void setActionListener(MethodBinding listener) {
	    	actionListenerBinding = listener;
	    }
	
	    public boolean isImmediate() {
	        return ComponentsUtil.getBooleanProperty(this, immediate, "immediate", false);
	    }
	
	    public void setImmediate(boolean immediate) {
	        this.immediate = Boolean.valueOf(immediate);
	    }
	
	    public void addActionListener(ActionListener listener) {
	        addFacesListener(listener);
	    }
	
	    public ActionListener[] getActionListeners() {
	        return (ActionListener[]) getFacesListeners(ActionListener.class);
	    }
	
	    public void removeActionListener(ActionListener listener) {
	        removeFacesListener(listener);
	    }
	    
	    public Object getLocalValue() {
	        return this.value;
	    }
	
	    public Object getValue() {
	        return ComponentsUtil.getObjectProperty(this, this.value, "value", this.value);
	    }
	
	    public void setValue(Object value) {
	        this.value = value;
	    }
	
	    public Converter getConverter() {
	        return JSF12ComponentsUtil.getObjectProperty(this, this.converter, "converter", this.converter);
	    }
	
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
	     * Only the superclass state and the ten fields below are saved. The style classes,
	     * converter and selectedTab are not, so a restored instance has them null until they are
	     * set again.
	     */
	    public Object saveState(FacesContext context) {
	        // Removed before super.saveState so the inner listener, which the constructor creates
	        // again, is not written into the saved listener state. This also leaves the current
	        // instance without it.
	        removeActionListener(this.navigatorListener);
	        Object[] values = new Object[11];
	        values[0] = super.saveState(context);
	        values[1] = this.value;
	        values[2] = (valid ? Boolean.TRUE : Boolean.FALSE);
	        values[3] = this.immediate;
	        values[4] = tabSwitchMode;
	        values[5] = saveAttachedState(context, this.actionListenerBinding);
	        values[6] = tabHeight;
	        values[7] = listPaneTitle;
	        values[8] = detailPaneTitle;
	        // Autoboxed from the primitive, so restoreState can unbox it without a null check, as
	        // with slot 2.
	        values[9] = dontRenderDetailsPaneBg;
	        
	        values[10] = profileManagerKey;
	        return values;
	    }
	
	    /**
	     * The slot indexes must match saveState exactly. Adding a field means growing the array
	     * and using the same slot in both methods.
	     */
	    public void restoreState(FacesContext context, Object state) {
	        Object[] values = (Object[]) state;
	        super.restoreState(context, values[0]);
	        this.value = values[1];
	        this.valid = ((Boolean) values[2]).booleanValue();
	        Boolean immediate = (Boolean) values[3];
	        // A null slot leaves immediate unset rather than forcing it to false.
	        if (immediate != null) {
	            setImmediate(immediate.booleanValue());
	        }
	        this.tabSwitchMode = ((String) values[4]);
	        this.actionListenerBinding = ((MethodBinding) restoreAttachedState(context, values[5]));
	        this.tabHeight = ((String) values[6]);
	        this.listPaneTitle = ((String) values[7]);
	        this.detailPaneTitle = ((String) values[8]);
	        this.dontRenderDetailsPaneBg = ((Boolean) values[9]).booleanValue();
	        this.profileManagerKey = ((String) values[10]);
	    }
	    
	    private class NavigatorActionListener implements ActionListener {
	        private NavigatorActionListener() {
	        }
	
	        /**
	         * The component read from the event is the same navigator that registered this
	         * listener.
	         */
	        public void processAction(ActionEvent event) {
	        	HTMLSidebarNavigator navigator = (HTMLSidebarNavigator) event.getComponent();
	            Tab tab = navigator.getSelectedTab();
	            // This has to happen before clearing the field, because getAction then finds the
	            // tab through the list's selection.
	            navigator.getTabs().setSelectedItem(tab);
	            navigator.setSelectedTab(null);
	            if (navigator.getAction() != null) {
	            	// Delegating to the application's default listener runs the tab's action and
	            	// the navigation that follows from its outcome.
	            	HTMLSidebarNavigator.this.getFacesContext().getApplication().getActionListener().processAction(event);
	            } else {
	                // Reached only when the tab has no action. A null link does nothing.
	                String link = tab.getLink();
	                if (link != null) {
	                    FacesContext context = HTMLSidebarNavigator.this.getFacesContext();
	                    try {
	                        context.getExternalContext().redirect(link);
	                    } catch (IOException e) {
	                    	// Redirect failures are not thrown. They are reported as an error
	                    	// message on this component's client id and written to the external
	                    	// context log.
	                    	String summary = "Error redirecting to link '" + link + "'";
	    			        FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, summary, null);
	    			        context.addMessage(navigator.getClientId(context),msg);
	    			        context.getExternalContext().log(summary, e);
	                    }
	                }
	            }
	        }
	    }
	
		public String getActiveTabStyleClass() {
			return JSF12ComponentsUtil.getObjectProperty(this, activeTabStyleClass, "activeTabStyleClass",
					activeTabStyleClass);
		}
	
		public void setActiveTabStyleClass(String activeTabStyleClass) {
			this.activeTabStyleClass = activeTabStyleClass;
		}
	
		public String getDisabledTabStyleClass() {
			return JSF12ComponentsUtil.getObjectProperty(this, disabledTabStyleClass, "disabledTabStyleClass",
					disabledTabStyleClass);
		}
	
		public void setDisabledTabStyleClass(String disabledTabStyleClass) {
			this.disabledTabStyleClass = disabledTabStyleClass;
		}
	
		public String getInactiveTabStyleClass() {
			return JSF12ComponentsUtil.getObjectProperty(this, inactiveTabStyleClass, "inactiveTabStyleClass",
					inactiveTabStyleClass);
		}
	
		public void setInactiveTabStyleClass(String inactiveTabStyleClass) {
			this.inactiveTabStyleClass = inactiveTabStyleClass;
		}
	
		public String getTabContentStyleClass() {
			return JSF12ComponentsUtil.getObjectProperty(this, tabContentStyleClass, "tabContentStyleClass",
					tabContentStyleClass);
		}
	
		public void setTabContentStyleClass(String tabContentStyleClass) {
			this.tabContentStyleClass = tabContentStyleClass;
		}
	
		public String getTabSwitchMode() {
			return JSF12ComponentsUtil
					.getObjectProperty(this, tabSwitchMode, "tabSwitchMode", tabSwitchMode);
		}
	
		public void setTabSwitchMode(String tabSwitchMode) {
			this.tabSwitchMode = tabSwitchMode;
		}
	
		public String getTabHeight() {
			return JSF12ComponentsUtil.getObjectProperty(this, tabHeight, "tabHeight", tabHeight);
		}
	
		public void setTabHeight(String tabHeight) {
			this.tabHeight = tabHeight;
		}
	
		public String getDetailPaneTitle() {
			// Like the other getters, this one resolves the value on each call and does not
			// write it back into the field.
			return JSF12ComponentsUtil.getObjectProperty(this, detailPaneTitle, "detailPaneTitle",
					null);
		}
	
		public void setDetailPaneTitle(String detailPaneTitle) {
			this.detailPaneTitle = detailPaneTitle;
		}
	
		public String getListPaneTitle() {
			return JSF12ComponentsUtil.getObjectProperty(this, listPaneTitle, "listPaneTitle", listPaneTitle);
		}
	
		public void setListPaneTitle(String listPaneTitle) {
			this.listPaneTitle = listPaneTitle;
		}
	
		/**
		 * The primitive field is boxed so it can pass through the generic helper, and the result
		 * is unboxed again.
		 */
		public boolean getDontRenderDetailsPaneBg() {
			return (JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(dontRenderDetailsPaneBg), 
					"dontRenderDetailsPaneBg", Boolean.valueOf(dontRenderDetailsPaneBg))).booleanValue();
		}
	
		public void setDontRenderDetailsPaneBg(boolean dontRenderDetailsPaneBg) {
			this.dontRenderDetailsPaneBg = dontRenderDetailsPaneBg;
		}
	
		public String getProfileManagerKey() {
			return JSF12ComponentsUtil.getObjectProperty(this, profileManagerKey, "profileManagerKey",
					profileManagerKey);
		}
	
		public void setProfileManagerKey(String profileManagerKey) {
			this.profileManagerKey = profileManagerKey;
		}
}
