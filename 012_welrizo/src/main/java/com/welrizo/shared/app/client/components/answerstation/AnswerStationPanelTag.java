package com.welrizo.shared.app.client.components.answerstation;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * The tag will generate AnswerStationPanel
 * (<code>welrizo.userassistance.AnswerStationPanel</code>).
 * It shows 3 sections (Related Info, Walkthru, Support Search).
 */
public class AnswerStationPanelTag extends UIComponentELTag {

    //tag attribute variables
    private ValueExpression searchUrl;
    private ValueExpression searchFilter;

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentTagBase#getComponentType()
     */
    @Override
    public String getComponentType() {
        return AnswerStationPanel.COMPONENT_TYPE;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentTagBase#getRendererType()
     */
    @Override
    public String getRendererType() {
        return AnswerStationPanel.DEFAULT_RENDERER;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#release()
     */
    @Override
    public void release() {
        // Clears the attributes so a reused tag handler does not carry values from a previous use.
        super.release();
        // attribute values
        searchUrl = null;
        searchFilter = null;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.webapp.UIComponentELTag#setProperties(javax.faces.component.UIComponent)
     */
    @Override
    protected void setProperties(UIComponent component) {

        // The cast comes before super.setProperties, so a component of any other type fails with
        // ClassCastException before any property is set.
        AnswerStationPanel asp = (AnswerStationPanel) component;
        super.setProperties(component);

        // set attributes
        if (this.searchUrl != null) {
            // A non-literal expression is stored on the component and evaluated later through the
            // component's getter. Literal text is copied in as a plain string.
            if (!this.searchUrl.isLiteralText()) {
                asp.setValueExpression("searchUrl", searchUrl);
            }
            else {
                // For literal text, getExpressionString returns the literal itself.
                asp.setSearchUrl(this.getSearchUrl().getExpressionString());
            }
        }

        // When the attribute is absent, the component's searchFilter is left unchanged.
        if (this.searchFilter != null) {

            if (!this.searchFilter.isLiteralText()) {
                asp.setValueExpression("searchFilter", searchFilter);
            }
            else {
                asp.setSearchFilter(this.getSearchFilter().getExpressionString());
            }
        }
    }

    /**
     * @return the searchUrl
     */
    public ValueExpression getSearchUrl() {
        return searchUrl;
    }

    /**
     * @param searchUrl the searchUrl to set
     */
    public void setSearchUrl(ValueExpression searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * @return the searchFilter
     */
    public ValueExpression getSearchFilter() {
        return searchFilter;
    }

    /**
     * @param searchFilter the searchFilter to set
     */
    public void setSearchFilter(ValueExpression searchFilter) {
        this.searchFilter = searchFilter;
    }

}
