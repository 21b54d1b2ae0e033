/*
 * Creates an HTMLWizardItem component and, while the page is built, registers a matching
 * WizardItem model object with the enclosing HTMLWizardNavigator. doStartTag lets the superclass
 * create or find the component first. It then resolves name, title and helpIndex from their
 * expressions and builds a WizardItem whose id and name are both the resolved name. The tag must
 * sit directly inside a component tag whose component is an HTMLWizardNavigator, otherwise a
 * JspException is thrown.
 */
package com.pa.fw.client.components.navigation.wizard;

import com.pa.fw.client.displayableelements.controls.WizardItem;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HTMLWizardItemTag extends UIComponentELTag {
    private ValueExpression name;
    private ValueExpression title;
    private ValueExpression styleClass;
    private ValueExpression style;
    private ValueExpression helpIndex;

    public String getComponentType() {
        return HTMLWizardItem.COMPONENT_TYPE;
    }

    public String getRendererType() {
        // The superclass overrides the renderer type only when this value is non-null, so the
        // component keeps the one its constructor sets.
        return null; // "javax.faces.Group" is the default renderer
    }

    /**
     * Clears every expression so that a pooled tag instance carries nothing over to its next use.
     */
    public void release() {
        super.release();
        name = null;
        title = null;
        styleClass = null;
        style = null;
        helpIndex = null;
    }

    /**
     * title is not passed to the component here; it is read only in createWizardItem, where it
     * becomes the WizardItem's display key.
     */
    protected void setProperties( UIComponent component ) {
        super.setProperties( component );
        UIComponentELTagUtils.setStringProperty( component, "name", name );
        UIComponentELTagUtils.setStringProperty( component, "styleClass", styleClass );
        UIComponentELTagUtils.setStringProperty( component, "style", style );
        UIComponentELTagUtils.setStringProperty( component, "helpIndex", helpIndex );
    }

    public int doStartTag() throws JspException {
        // The superclass call must come first because createWizardItem calls getComponentInstance,
        // which returns the component that doStartTag created or found.
        super.doStartTag();

        Tag parentTag = getParent();
        // Only the immediate parent tag is inspected, so any non-component tag between this tag
        // and the navigator tag ends in the second exception.
        if (parentTag != null && parentTag instanceof UIComponentELTag) {

            UIComponentELTag parentComponentTag = (UIComponentELTag) parentTag;
            UIComponent parentComponent = parentComponentTag.getComponentInstance();
            if (parentComponent instanceof HTMLWizardNavigator) {
                HTMLWizardNavigator wizardNavigator = (HTMLWizardNavigator) parentComponent;
                String wizardItemId = getWizardItemName();
                // The result of addWizardItem is not checked, so if the navigator has no data
                // model the item is not registered and no error is raised.
                WizardItem wizardItem = createWizardItem(wizardItemId);
                wizardNavigator.addWizardItem(wizardItem);
            }
            else {
                throw new JspException("The WizardItem tag can only configure components of type HTMLWizardNavigator.");
            }
        }
        else {
            throw new JspException("The WizardItem tag must be nested in a parent tag. The parent Tag must extend UIComponentELTag.");
        }

        return getDoStartValue();
    }

    /**
     * Subclasses may override this to change how the body is evaluated; EVAL_BODY_BUFFERED has the
     * tag body buffered.
     */
    protected int getDoStartValue() throws JspException {
        return EVAL_BODY_BUFFERED;
    }

    public ValueExpression getName() {
        return name;
    }

    public void setName(ValueExpression name) {
        this.name = name;
    }

    public ValueExpression getTitle() {
        return title;
    }

    public void setTitle(ValueExpression title) {
        this.title = title;
    }

    public ValueExpression getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(ValueExpression styleClass) {
        this.styleClass = styleClass;
    }

    public ValueExpression getStyle() {
        return style;
    }

    public void setStyle(ValueExpression style) {
        this.style = style;
    }

    public ValueExpression getHelpIndex() {
        return helpIndex;
    }

    public void setHelpIndex(ValueExpression helpIndex) {
        this.helpIndex = helpIndex;
    }

    /**
     * A literal name is used as written without EL evaluation, so name="step1" gives "step1"; any
     * other expression is evaluated against the current FacesContext. A missing name attribute
     * yields null, which then becomes both the id and the name of the WizardItem.
     */
    private String getWizardItemName() {
        String wizardItemId = null;
        if(this.name != null) {
            if(this.name.isLiteralText()) {
                wizardItemId = this.name.getExpressionString();
            }
            else {
                wizardItemId = (String) this.name.getValue(FacesContext.getCurrentInstance().getELContext());
            }
        }
        return wizardItemId;
    }

    /**
     * title and helpIndex are resolved the same way as the name, literal text directly and other
     * expressions through the current EL context. When either attribute is absent, the matching
     * WizardItem property is left unset.
     */
    private WizardItem createWizardItem(String wizardItemId) {
        WizardItem wizardItem = new WizardItem();
        wizardItem.setId(wizardItemId);
        wizardItem.setName(wizardItemId);

        if(this.title != null) {
            String itemTitle;
            if(this.title.isLiteralText()) {
                itemTitle = this.title.getExpressionString();
            }
            else {
                itemTitle = (String) this.title.getValue(FacesContext.getCurrentInstance().getELContext());
            }
            wizardItem.setDisplayKey(itemTitle );
        }

        if(this.helpIndex != null) {
            String itemHelpPage;
            if(this.helpIndex.isLiteralText()) {
                itemHelpPage = this.helpIndex.getExpressionString();
            }
            else {
                itemHelpPage = (String) this.helpIndex.getValue(FacesContext.getCurrentInstance().getELContext());
            }
            wizardItem.setHelpIndex(itemHelpPage);
        }

        UIComponent component = getComponentInstance();
        // rendered is read only once, when the tag starts, so a component with rendered=false
        // yields a HIDDEN item, and later changes to rendered do not update this WizardItem.
        if (!component.isRendered()) {
            wizardItem.setPresentationType(DisplayableElementPresentationType.HIDDEN);
        }

        return wizardItem;
    }
}
