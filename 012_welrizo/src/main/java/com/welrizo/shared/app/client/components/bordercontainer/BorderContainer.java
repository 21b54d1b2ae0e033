package com.welrizo.shared.app.client.components.bordercontainer;

import com.welrizo.shared.app.client.components.websensetoolbar.WelrizoPageToolbar;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlForm;
import javax.faces.context.FacesContext;

import org.apache.myfaces.component.html.ext.HtmlCommandLink;
import org.apache.myfaces.component.html.ext.HtmlPanelGroup;

/**
 * Implement a panel with a title and a page toolbar
 * 
 */
public class BorderContainer extends HtmlPanelGroup {

	/**
	 * Component type of this container.
	 */
	public static final String COMPONENT_TYPE = "welrizo.container.borderContainer";

	/**
	 * Component family of this container.
	 */
	public static final String COMPONENT_FAMILY = "javax.faces.Panel";

	/**
	 * Renderer type used by default.
	 */
	public static final String DEFAULT_RENDERER = "welrizo.container.borderContainerRenderer";

	public static final String ASSETS_RESOURCE_PATH = "web-resources/components/bordercontainer/";
	public static final String ASSETS_FILE_NAME = "borderContainer";

	public static final String ATTR_ASSETS_ADDED = "borderContainerAssetsAdded";

			
	/********************************************************************************
	 * Constructors
	 ********************************************************************************/
	public BorderContainer() {
		// Sets the default renderer; a tag or page can still override it.
		this.setRendererType(DEFAULT_RENDERER);
	}
	
	
	/********************************************************************************
	 * Overridden methods
	 ********************************************************************************/
	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}
	
	/**
	 * Overridden to call encodeBegin for the toolbar
	 */
	public void encodeBegin(FacesContext context) throws IOException {
		
		// Make sure the hidden action links exist in the form
		addButtonToForm(context, "idActionApply");
		// Both links are added before super.encodeBegin, so they are already children of the form
		// when it renders.
		addButtonToForm(context, "idActionApply1");
		
		// Pass through the call to the child toolbar
		callPageToolbarEncodeBegin(context, this);
		
		super.encodeBegin(context);
	}
	
	private void addButtonToForm(FacesContext context, String id) {
		
		// Find the form
		HtmlForm htmlForm = (HtmlForm)WssCustomComponentUtil.findChildComponentByType(this.getFacet("content"), HtmlForm.class);
		// If there is no form inside the content facet, nothing is added and encoding carries on.
		if(htmlForm == null) { return; }
		
		// See if a previous button with the id was already added and, if not, add it
		HtmlCommandLink cmd = (HtmlCommandLink)htmlForm.findComponent(id);
		// Only add the link if no component with this id exists yet, so that encoding the same
		// view again does not add a second child with a duplicate id. A component found under this
		// id must be an HtmlCommandLink, or the cast fails.
		if(null == cmd) {
			
			// Add a new button for the action
			cmd = (HtmlCommandLink)context.getApplication().createComponent("org.apache.myfaces.HtmlCommandLink");

			cmd.setId(id);
			htmlForm.getChildren().add(cmd);
		}
	}
	
	private void callPageToolbarEncodeBegin(FacesContext context, UIComponent thisComponent) 
			throws IOException {
		
		// Find the toolbar
		WelrizoPageToolbar toolbar = (WelrizoPageToolbar)WssCustomComponentUtil.findChildComponentByType(thisComponent.getFacet("toolbar"), WelrizoPageToolbar.class);
		// If the toolbar facet has no WelrizoPageToolbar, this step is skipped without error.
		if(toolbar == null) { return; }
		
		toolbar.encodeBegin(context);
	}
	
	/**
	 * Saves the state of the panel, including the container attributes.
	 */
	public Object saveState( final FacesContext context ) {
		// Slot order is the contract with restoreState, which reads the same indexes back. Adding
		// a field means growing the array and changing both methods together. Slot 0 holds the
		// superclass state.
		Object[] values = new Object[8];

		values[0] = super.saveState(context);
		values[1] = this.containerTitle;
		values[2] = this.helpid;
		values[3] = this.displayBreadcrumbs;
		values[4] = this.answerStationBeanName;
		values[5] = this.containerWidth;
		values[6] = this.containerHeight;
		values[7] = this.containerStyleClass;
		
		// Return the array
		return (values);
	}

	/**
	 * Restores the state of the panel, including the container attributes.
	 */
	public void restoreState( final FacesContext context, final Object state ) {
		// Cast the state to the array
		Object[] values = (Object[])state;

		// Restore the super-class
		super.restoreState(context, values[0]);

		// Restore the container attributes
		this.containerTitle = (String)values[1];
		// Each cast must match the type stored in the same slot by saveState, or restoring throws
		// ClassCastException. A null slot restores as null.
		this.helpid = (String)values[2];
		this.displayBreadcrumbs = (Boolean)values[3];
		this.answerStationBeanName = (String)values[4];
		this.containerWidth = (String)values[5];
		this.containerHeight = (String)values[6];
		this.containerStyleClass = (String)values[7];
	}
		
	/********************************************************************************
	 * Getters and Setters
	 ********************************************************************************/
	// containerTitle (cached locally)
	private String containerTitle;

	public String getContainerTitle() {	
		return WssCustomComponentUtil.getObjectProperty(this, this.containerTitle, "containerTitle", null);
	}

	public void setContainerTitle( final String panelTitle ) {
		this.containerTitle = panelTitle;
	}
	
	
	//helpid (cached locally)
	private String helpid;

	public String getHelpid() {	
		// This getter passes "1" to getObjectProperty, where the title getter passes null.
		String helpid = WssCustomComponentUtil.getObjectProperty(this, this.helpid, "helpid", "1");		
		return(helpid);
	}

	public void setHelpid(String helpid) {
		this.helpid = helpid;
	}
	
	
	//displayBreadcrumbs (cached locally)
	private Boolean displayBreadcrumbs;
	
	public Boolean getDisplayBreadcrumbs() {	
		// This getter passes Boolean.TRUE where the others pass a string or null.
		Boolean displayBreadcrumbs = WssCustomComponentUtil.getObjectProperty(this, this.displayBreadcrumbs, "displayBreadcrumbs", Boolean.TRUE);		
		return(displayBreadcrumbs);
	}

	public void setDisplayBreadcrumbs(Boolean displayBreadcrumbs) {
		this.displayBreadcrumbs = displayBreadcrumbs;
	}
	

	
	// answerStationBeanName (cached locally)
	private String answerStationBeanName;
	
	public String getAnswerStationBeanName() {
		return WssCustomComponentUtil.getObjectProperty(this, this.answerStationBeanName, "answerStationBeanName", null);
	}

	public void setAnswerStationBeanName( final String answerStationBeanName ) {
		this.answerStationBeanName = answerStationBeanName;
	}
	
	
	// containerWidth (cached directly)
	private String containerWidth;
	
	/**
	 * Unlike the getters above, this one does not go through getObjectProperty. It returns only
	 * what the setter or restoreState stored, or null. The same holds for height and style class.
	 */
	public String getContainerWidth() {
		return containerWidth;
	}

	public void setContainerWidth(String containerWidth) {
		this.containerWidth = containerWidth;
	}
	
	
	// containerHeight (cached directly)
	private String containerHeight;
	
	public String getContainerHeight() {
		return containerHeight;
	}

	public void setContainerHeight(String containerHeight) {
		this.containerHeight = containerHeight;
	}
	
	
	// containerStyleClass (cached directly)
	private String containerStyleClass;

	public String getContainerStyleClass() {
		return containerStyleClass;
	}

	public void setContainerStyleClass(String containerStyleClass) {
		this.containerStyleClass = containerStyleClass;
	}
	
	
}
