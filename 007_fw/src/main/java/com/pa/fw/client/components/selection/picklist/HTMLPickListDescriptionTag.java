/*
 * JSP tag handler for the pick-list description: it stores seven tag attributes as EL value
 * expressions and copies them onto the component the tag builds. getComponentType and
 * getRendererType name the registered component and renderer types that the tag creates. release
 * clears the stored expressions so that a reused handler instance does not carry them into its
 * next use.
 */
package com.pa.fw.client.components.selection.picklist;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLPickListDescriptionTag extends UIComponentELTag {

    /**
     * Each attribute is held unevaluated as a ValueExpression; the JSP container calls the
     * matching setter for each attribute used on the tag.
     */
    private ValueExpression height;
    private ValueExpression width;
    private ValueExpression includeText;
    private ValueExpression excludeText;   
    private ValueExpression maxLength;   
    private ValueExpression explanationText;  
    private ValueExpression renderExclude;
    
    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#getComponentType()
     */
    public String getComponentType() {
        // Type under which the JSF application creates the component; it must match the
        // component's registration.
        return "pa.selection.picklist.description";
    }

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#getRendererType()
     */
    public String getRendererType() {
        // Renderer type looked up in the render kit for the created component.
        return "pa.selection.picklistDescriptionRenderer";
    }

    /* 
    * @see javax.faces.webapp.UIComponentELTag#release()
    */
    @Override
    public void release() {
        // super.release resets the base tag state first, then every attribute field is cleared.
        super.release();
        
        this.height = null;
        this.width = null;
        this.includeText = null;
        this.excludeText = null;
        this.maxLength = null;
        this.explanationText = null;
        this.renderExclude = null;
    }

    /* (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component) {
        // super applies the base properties first. Each expression is then passed with its
        // property type: maxLength as an integer, renderExclude as a boolean and the other five as
        // strings, and UIComponentELTagUtils either sets a literal value or binds the expression.
        super.setProperties(component);

        UIComponentELTagUtils.setStringProperty(component,"height", this.height);
        UIComponentELTagUtils.setStringProperty(component,"width", this.width);
        UIComponentELTagUtils.setStringProperty(component,"includeText", this.includeText);
        UIComponentELTagUtils.setStringProperty(component,"excludeText", this.excludeText);
        UIComponentELTagUtils.setIntegerProperty(component,"maxLength", this.maxLength);
        UIComponentELTagUtils.setStringProperty(component,"explanationText", this.explanationText);
        UIComponentELTagUtils.setBooleanProperty(component,"renderExclude", this.renderExclude);
    }

    /**
     * @return the height
     */
    public ValueExpression getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(ValueExpression height) {
        this.height = height;
    }

    /**
     * @return the width
     */
    public ValueExpression getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(ValueExpression width) {
        this.width = width;
    }

    /**
     * @return the includeText
     */
    public ValueExpression getIncludeText() {
        return includeText;
    }

    /**
     * @param includeText the includeText to set
     */
    public void setIncludeText(ValueExpression includeText) {
        this.includeText = includeText;
    }

    /**
     * @return the excludeText
     */
    public ValueExpression getExcludeText() {
        return excludeText;
    }

    /**
     * @param excludeText the excludeText to set
     */
    public void setExcludeText(ValueExpression excludeText) {
        this.excludeText = excludeText;
    }

    /**
     * @return the maxLength
     */
    public ValueExpression getMaxLength() {
        return maxLength;
    }

    /**
     * @param maxLength the maxLength to set
     */
    public void setMaxLength(ValueExpression maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @return the explanationText
     */
    public ValueExpression getExplanationText() {
        return explanationText;
    }

    /**
     * @param explanationText the explanationText to set
     */
    public void setExplanationText(ValueExpression explanationText) {
        this.explanationText = explanationText;
    }

    /**
     * @return the renderExclude
     */
    public ValueExpression getRenderExclude() {
        return renderExclude;
    }

    /**
     * @param renderExclude the renderExclude to set
     */
    public void setRenderExclude(ValueExpression renderExclude) {
        this.renderExclude = renderExclude;
    }
   
}
