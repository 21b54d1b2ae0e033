/*
 * Defines a JSF panel component that holds a column filter together with an apply action, the id
 * of the table it filters and an openForEditInNewWindow setting. Like the description component,
 * it fixes its renderer type in the constructor and reports the javax.faces.Panel family.
 * saveState and restoreState carry applyAction, forTableId and openForEditInNewWindow in a
 * four-slot array, and columnFilter is not stored there. getColumnFilter, getForTableId and
 * getOpenForEditInNewWindow go through JSF12ComponentsUtil.getObjectProperty, while getApplyAction
 * returns its field directly.
 */
package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Html component column filter pop-up
 * 
 */
public class HtmlColumnFilterPopup extends HtmlPanelGroup
{
    public static final String COMPONENT_TYPE =  "pa.filter.tableColumnFilter.popup";

    public static final String COMPONENT_FAMILY =  "javax.faces.Panel";
    public static final String DEFAULT_RENDERER =  "pa.filter.tableColumnFilterRenderer.popup";

    private ColumnFilter<?> columnFilter;
    // method that needs to be executed after apply button is executed
    private MethodExpression applyAction;
    private String forTableId;
    private String openForEditInNewWindow;

    public HtmlColumnFilterPopup()
    {
        setRendererType(DEFAULT_RENDERER);
    }

    @Override
    public  String getFamily()
    {
        return COMPONENT_FAMILY;
    }
    
    @Override
    public boolean getRendersChildren()
    {
        return true;
    }

    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the superclass state, and slots 1 to 3 must keep the order of the casts in
        // restoreState. Moving the MethodExpression slot would make restore throw a
        // ClassCastException, while swapping the two strings would silently exchange their values.
        Object values[] = new Object[4];
        values[0] = super.saveState(context);
        values[1] = applyAction;
        values[2] = forTableId;
        values[3] = openForEditInNewWindow;
        return ((Object) (values));
    }

    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        applyAction = (MethodExpression) values[1];
        forTableId = (String) values[2];
        openForEditInNewWindow = (String) values[3];
    }

    public ColumnFilter<?> getColumnFilter()
    {
        return (ColumnFilter<?>) JSF12ComponentsUtil.getObjectProperty(this,
                columnFilter, "columnFilter", columnFilter);
    }

    public void setColumnFilter(ColumnFilter<?> columnFilter)
    {
        this.columnFilter = columnFilter;
    }

    // Returns the expression string bound to "columnFilter".
    // removeClosingBrace - if true, every '}' is removed from the returned string
    public String getColumnFilterExpressionString(boolean removeClosingBrace)
    {
        // With removeClosingBrace true, #{bean.filter} becomes #{bean.filter. The null check keeps
        // a null expression string from being dereferenced.
        ValueExpression ve = getValueExpression("columnFilter");
        String expressionString = ve.getExpressionString();
        if (removeClosingBrace && (expressionString != null) && 
                expressionString.length() != 0)
        {
            return expressionString.replace("}", "");
        }

        return expressionString;
    }

    public MethodExpression getApplyAction()
    {
        // Unlike the other getters, this skips JSF12ComponentsUtil, so within this class the
        // action comes from setApplyAction or from restored state.
        return applyAction;
    }

    public void setApplyAction(MethodExpression applyAction)
    {
        this.applyAction = applyAction;
    }

    public String getForTableId()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, 
                forTableId, "forTableId", forTableId);
    }

    public void setForTableId(String forTableId)
    {
        this.forTableId = forTableId;
    }

    public String getOpenForEditInNewWindow()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, 
                openForEditInNewWindow, "openForEditInNewWindow",
                openForEditInNewWindow);
    }

    public void setOpenForEditInNewWindow(String openForEditInNewWindow)
    {
        this.openForEditInNewWindow = openForEditInNewWindow;
    }
}
