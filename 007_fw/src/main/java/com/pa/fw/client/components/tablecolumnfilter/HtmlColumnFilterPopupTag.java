/*
 * JSP tag handler for the column filter popup tag: it holds the tag's attributes as EL expressions
 * and copies them onto the popup component. The container sets the expressions through the setters
 * and calls setProperties when the component is created. It calls release to clear the handler
 * before it is reused. The component type and renderer type strings select the component class and
 * renderer registered under those identifiers.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

public class HtmlColumnFilterPopupTag extends UIComponentELTag {

	/**
	 * Bound rather than evaluated in setProperties, so the component reads the current filter
	 * through the expression whenever it needs it.
	 */
	private ValueExpression columnFilter;

    private MethodExpression applyAction;

    private ValueExpression forTableId;

	private ValueExpression openForEditInNewWindow;


	@Override
    public String getComponentType() {
        return "pa.filter.tableColumnFilter.popup";
    }

    
    @Override
    public String getRendererType() {
        return "pa.filter.tableColumnFilterRenderer.popup";
    }

    
    /**
     * 
     * @see javax.faces.webapp.UIComponentClassicTagBase#release()
     */
    @Override
    @SuppressWarnings("deprecation")
    public void release() {
        super.release();
        // Clearing every field keeps expressions from one tag use out of the next use of a pooled
        // handler instance.
        columnFilter = null;
        applyAction = null;
        forTableId = null;
		openForEditInNewWindow = null;
    }

    
    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        HtmlColumnFilterPopup columnFilterPopup = (HtmlColumnFilterPopup) component;
        if (forTableId != null) {
        	// A non-literal expression is stored on the component for later evaluation. A literal
        	// such as "myTable" is set directly as its plain string, so no expression lookup
        	// happens later.
        	if (!forTableId.isLiteralText()) {
        		component.setValueExpression("forTableId", forTableId);
        	} else {
        		columnFilterPopup.setForTableId(forTableId.getExpressionString());
        	}
        }
        // Delegated to the MyFaces tag helper, keyed by the component attribute name.
        UIComponentELTagUtils.setStringProperty(component, "openForEditInNewWindow", openForEditInNewWindow);
        ((HtmlColumnFilterPopup) component).setApplyAction(applyAction);
        UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(), component, "columnFilter",
                columnFilter);
    }


	public ValueExpression getColumnFilter() {
		return columnFilter;
	}


	public void setColumnFilter(ValueExpression columnFilter) {
		this.columnFilter = columnFilter;
	}


	public MethodExpression getApplyAction() {
		return applyAction;
	}


	public void setApplyAction(MethodExpression applyAction) {
		this.applyAction = applyAction;
	}


	public ValueExpression getForTableId() {
		return forTableId;
	}


	public void setForTableId(ValueExpression forTableId) {
		this.forTableId = forTableId;
	}


	public ValueExpression getOpenForEditInNewWindow() {
		return openForEditInNewWindow;
	}


	public void setOpenForEditInNewWindow(ValueExpression openForEditInNewWindow) {
		this.openForEditInNewWindow = openForEditInNewWindow;
	}


}
