package com.pa.fw.client.components.navigation.tabpane;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.sidebar.HTMLSidebarNavigator;
import com.pa.fw.client.components.navigation.sidebar.HTMLSidebarNavigatorTag;
import com.pa.fw.client.displayableelements.controls.Tab;
import com.pa.fw.client.displayableelements.controls.TabList;
import com.pa.fw.client.displayableelements.controls.TabType;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.fw.web.utils.page.MenusManager;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.myfaces.taglib.html.ext.HtmlPanelGroupTag;

/**
 * Although this class extends HtmlPanelGroupTag,
 * it must be nested within a <code>HTMLTabNavigatorTag</code>
 * or a <code>HTMLSidebarNavigatorTag</code>
 * 
 */
public class HTMLTabItemTag extends HtmlPanelGroupTag {

	/**
	 * Parent tab item.
	 */
	private String parent;

	/**
	 * The key of the display name of the tab item.
	 */
	private String displayKey;

	/**
	 * Tab item's module id.
	 */
	private CodeDecode moduleId;

	/**
	 * TabItem's name.
	 */
	private String name;

	/**
	 * TabItem's type.
	 */
	private TabType tabType;

	/**
	 * TabItem's link.
	 */
	private String link;

	/**
	 * TabItem's associated action, if any.
	 */
	private String action;

	/**
	 * TabItem's id.
	 */
	private String id;

	/**
	 * True when id was defaulted to the name in doStartTag.
	 */
	private boolean idDefaulted;

	
	/**
	 * doStartTag casts the created component to HTMLTabItem, so this type must map to that class.
	 */
	public String getComponentType() {
		return "pa.Tab";
	}
	
	/**
	 * No renderer type is set, so any output comes from the component itself.
	 */
	public String getRendererType() {
		return null;
	}

	/**
	 * Only id and name reach the component. The other attributes go only into the Tab model built
	 * in doStartTag.
	 */
	protected void setProperties(UIComponent component) {
		super.setProperties(component);
		
		setStringProperty(component, "id", id);
		setStringProperty(component, "name", name);
	}

	/**
	 * Adds a Tab to the parent navigator's TabList before the body is processed. It fails with a
	 * JspException unless the direct parent tag is a tab or sidebar navigator.
	 */
	public int doStartTag() throws JspException {
		
		FacesContext context = FacesContext.getCurrentInstance();
		context.getApplication();
		
		// Search for an expression and check for null attributes...
		TabList items = null;
		Tab tabElement = null;

		// Only the immediately enclosing tag is checked. A tab item wrapped in any other tag
		// inside the navigator is rejected.
		Tag parentTag = getParent();

		if (parentTag != null) {
			
			// IF nested inside a HTMLTabNavigatorTag...
			if (parentTag instanceof HTMLTabNavigatorTag) {
				HTMLTabNavigatorTag parentToolbarTag = (HTMLTabNavigatorTag) parentTag;
				
				HTMLTabNavigator tabNavigator = (HTMLTabNavigator) parentToolbarTag.getComponentInstance();
				items = tabNavigator.getTabs();
				// The list is created on first use and set as the navigator's value, so the
				// following sibling tabs append to the same list.
				if (items == null) {
					items = new TabList();
					tabNavigator.setValue(items);
				}
			} 
			// ELSE IF nested inside a HTMLSidebarNavigatorTag...
			else if (parentTag instanceof HTMLSidebarNavigatorTag) {
				HTMLSidebarNavigatorTag parentToolbarTag = (HTMLSidebarNavigatorTag) parentTag;
				
				HTMLSidebarNavigator tabNavigator = (HTMLSidebarNavigator) parentToolbarTag.getComponentInstance();
				items = tabNavigator.getTabs();
				if (items == null) {
					items = new TabList();
					tabNavigator.setValue(items);
				}
			} 
			else {
				throw new JspException("This tag must be nested inside a parent HTMLTabNavigatorTag or HTMLSidebarNavigatorTag.");
			}

			// Name is evaluated before the duplicate check, so names written as expressions are
			// compared by their evaluated values.
			if (name != null) {
				if (JSF12ComponentsUtil.isValueReference(name)) {
					name = (String) FacesUtils.getValueExpression("" + name,
																  String.class).
												getValue(context.getELContext());
				}
			}
			// A name already in the list adds no second Tab. In that case id, parent and the other
			// fields are left unevaluated and without defaults.
			if (items.containsName(name)) {
				return super.doStartTag();
			}

			// The id defaults to the already evaluated name.
			if (id == null) {
				id = name;
				idDefaulted = true;
			}
			else if (JSF12ComponentsUtil.isValueReference(id)) {
				id = (String) FacesUtils.getValueExpression("" + id,
														 String.class).
										   getValue(context.getELContext());
			}
			
			// Parent is never passed to Tab as null. Its absence becomes an empty string.
			if (parent == null) {
				parent = "";
			} else if (JSF12ComponentsUtil.isValueReference(parent)) {
				parent = (String) FacesUtils.getValueExpression("" + parent, 
				                                                String.class).
				                              getValue(context.getELContext());
			}
			if (displayKey == null) {
				displayKey = "menu_empty_explain";
			} else if (JSF12ComponentsUtil.isValueReference(displayKey)) {
				displayKey = (String) FacesUtils.getValueExpression("" + displayKey, 
				                                                       String.class).
				                                 getValue(context.getELContext());
			}
			// moduleId and tabType are objects set through setters, so they get defaults here but
			// are never evaluated as expressions.
			if (moduleId == null) {
				moduleId = MenusManager.getUndefinedModule();
			}
			if (tabType == null) {
				tabType = TabType.INCLUDE;
			}
			// Link and action stay null when absent; only expressions are evaluated.
			if (link != null) {
				if (JSF12ComponentsUtil.isValueReference(link)) {
					link = (String) FacesUtils.getValueExpression("" + link, 
					                                                String.class).
					                              getValue(context.getELContext());
				}
			}
			if (action != null) {
				if (JSF12ComponentsUtil.isValueReference(action)) {
					action = (String) FacesUtils.getValueExpression("" + action, 
					                                                String.class).
					                              getValue(context.getELContext());
				}
			}
			tabElement = new Tab(id, parent, displayKey, moduleId, name, tabType, link, action);
			
			// findComponent creates or locates the component. When it creates one, setProperties
			// runs with the id and name already evaluated above.
			HTMLTabItem tabItemComponent = (HTMLTabItem)findComponent(context);
			
			// If the component is not rendered, then hide the tab item.
			if(!tabItemComponent.isRendered()){
				tabElement.setPresentationType(DisplayableElementPresentationType.HIDDEN);
			}
			
			items.add(tabElement);
			
			return super.doStartTag();
		}

		throw new JspException("The parent HTMLTabNavigatorTag or HTMLSidebarNavigatorTag is null");
	}

	public int doEndTag() throws JspException {
		if (idDefaulted) {
			this.id = null;
			idDefaulted = false;
		}
		return super.doEndTag();
	}
	
	/**
	 * doStartTag overwrites the attribute fields with evaluated values and defaults, so the
	 * original expressions are gone after the first run. These fields must be reset here before
	 * the instance is reused.
	 */
	public void release() {
		super.release();
		
		this.id = null;
		idDefaulted = false;
		parent = null;
		displayKey = null;
		moduleId = null;
		name = null;
		tabType = null;
		link = null;
		action = null;
	}



	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return this.action;
	}
	/**
	 * @param action The action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @return Returns the displayKey.
	 */
	public String getDisplayKey() {
		return this.displayKey;
	}
	/**
	 * @param displayKey The displayKey to set.
	 */
	public void setDisplayKey(String displayKey) {
		this.displayKey = displayKey;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return this.id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return Returns the link.
	 */
	public String getLink() {
		return this.link;
	}
	/**
	 * @param link The link to set.
	 */
	public void setLink(String link) {
		this.link = link;
	}
	/**
	 * @return Returns the moduleId.
	 */
	public CodeDecode getModuleId() {
		return this.moduleId;
	}
	/**
	 * @param moduleId The moduleId to set.
	 */
	public void setModuleId(CodeDecode moduleId) {
		this.moduleId = moduleId;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the parent.
	 */
	public String getDeparent() {
		// The getter and setter are named "Deparent" because a getParent returning String would
		// clash with the Tag getParent used in doStartTag. The attribute is therefore exposed
		// under the property name "deparent".
		return this.parent;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setDeparent(String parent) {
		this.parent = parent;
	}
	/**
	 * @return Returns the tabType.
	 */
	public TabType getTabType() {
		return this.tabType;
	}
	/**
	 * @param tabType The tabType to set.
	 */
	public void setTabType(TabType tabType) {
		this.tabType = tabType;
	}
}
