/*
 * A JSF panel component that holds the state for a dialog window page: a dialog data model plus
 * four Boolean flags for the help button, the refresh button, the title row, and whether the
 * model's init method has already run. The constructor ties every instance to the dialog window
 * renderer, which reads these getters while encoding. saveState and restoreState carry the four
 * flags, but not the data model, through the component's saved state as one positional array.
 */
package com.pa.fw.client.components.dialogwindowpagecontainer;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.dialogwindow.DialogWindowDataModel;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

/**
 * @jsf.component
 *    tag-class="com.pa.fw.client.components.tag.page.DialogWindowTag"
 *    tag-body-content="JSP"
 * @jsf.facet
 *    name="content"
 *    classtype = "javax.faces.component.UIComponent"
 *    description="Component's content."
 *    required="false"
 *    optional="true"    
 * @jsf.facet
 *    name="pageError"
 *    classtype = "javax.faces.component.UIComponent"
 *    description="Component's Page Error Facet."
 *    required="false"
 *    optional="true"     
 * @jsf.facet
 *    name="buttonProxyFacet"
 *    classtype = "javax.faces.component.UIComponent"
 *    description="Button Proxy Facet."
 *    required="false"
 *    optional="true"        
 */
public class DialogWindowPageContainer extends UIPanel{
    
    public final static String COMPONENT_TYPE = "pa.container.page.dialogWindow";
    public final static String COMPONENT_FAMILY = "javax.faces.Panel";
    public final static String DEFAULT_RENDERER = "com.pa.page.dialogWindowRenderer";
    
    /**
     * Setting the renderer type here means each instance, however it is created, is drawn by the
     * renderer registered under DEFAULT_RENDERER.
     */
    public DialogWindowPageContainer() {
        setRendererType(DEFAULT_RENDERER);
    }
    
    public String getFamily() {
        return COMPONENT_FAMILY;
    }
    
    /**
     * Packs the superclass state at index 0 and the flags at indices 1 to 4. restoreState reads
     * the same indices, so a new field must extend the array and be added to both methods in the
     * same position.
     */
    public Object saveState(FacesContext context) {
        Object values[] = new Object[5];
        values[0] = super.saveState(context);
        values[1] = this.renderHelpButton;    
        values[2] = this.renderRefreshButton;  
        values[3] = this.dataModelInitialized;  
        values[4] = this.renderTitle;
        return values;
    }
    
    /**
     * Expects the five-element array built by saveState. The flags come back as Boolean objects
     * and are null if they were null when saved.
     */
    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        this.renderHelpButton = (Boolean)values[1];    
        this.renderRefreshButton  = (Boolean)values[2];    
        this.dataModelInitialized = (Boolean)values[3];  
        this.renderTitle = (Boolean)values[4];
    }
    
    
    private DialogWindowDataModel dataModel;  

    /**
     * @jsf.property
     */ 
    public DialogWindowDataModel getDataModel() {
        // Resolves the model through JSF12ComponentsUtil.getObjectProperty under the name
        // dataModel, passing the field both as the local value and as the fallback argument.
        return JSF12ComponentsUtil.getObjectProperty(this,
            this.dataModel, "dataModel", this.dataModel);
    }
    

    public void setDataModel(DialogWindowDataModel dataModel) {
        this.dataModel = dataModel;
    }
    
    private Boolean renderHelpButton;    

    /**
     * @jsf.property
     */     
    public Boolean getRenderHelpButton() {
        // Passes Boolean.TRUE as the fallback argument, whereas the title and initialized getters
        // pass Boolean.FALSE.
        return JSF12ComponentsUtil.getObjectProperty(this,
            this.renderHelpButton, "renderHelpButton", Boolean.TRUE);
    }

    public void setRenderHelpButton(Boolean renderHelpButton) {
        this.renderHelpButton = renderHelpButton;
    }
    
    private Boolean renderRefreshButton;    

    /**
     * @jsf.property
     */     
    public Boolean getRenderRefreshButton() {
        return JSF12ComponentsUtil.getObjectProperty(this,
            this.renderRefreshButton, "renderRefreshButton", this.renderRefreshButton);
    }

    public void setRenderRefreshButton(Boolean renderRefreshButton) {
        this.renderRefreshButton = renderRefreshButton;
    }   
    
    
    /**
     * Set by the renderer after it invokes the model's init method. Because it is saved in state,
     * a postback to the same view keeps it set and the init method is not invoked again.
     */
    private Boolean dataModelInitialized;

    public Boolean getDataModelInitialized() {
        return JSF12ComponentsUtil.getObjectProperty(this,
            this.dataModelInitialized, "dataModelInitialized", Boolean.FALSE);
    }

    public void setDataModelInitialized(Boolean dataModelInitialized) {
        this.dataModelInitialized = dataModelInitialized;
    }
    
    private Boolean renderTitle;    

    /**
     * @jsf.property
     */     
    public Boolean getRenderTitle() {
        return JSF12ComponentsUtil.getObjectProperty(this,
            this.renderTitle, "renderTitle", Boolean.FALSE);
    }

    public void setRenderTitle(Boolean renderTitle) {
        this.renderTitle = renderTitle;
    }     
}
