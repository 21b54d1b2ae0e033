package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterPopup;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;

/**
 * Component: CommandSortHeader 
 * Description: Command link that sets the sort column / direction of an
 * HtmlDataTableProxy.
 * 
 */
public class HtmlCommandSortHeader extends HtmlCommandLink
{
    // Public Consts -----------------------------------------------------------

    public static final String COMPONENT_TYPE = "com.ws.CommandSortHeader";
    /**
     * These type strings differ from those of HtmlCmdSortHeader, so the two components are
     * registered and rendered separately.
     */
    public static final String DEFAULT_RENDERER = "com.ws.HtmlCommandSortHeaderRenderer";

    // Private Data ------------------------------------------------------------

    private String columnName;
    private String propertyName;
    private Boolean arrow;
    private Boolean isEmbeddedInAButtonMenu;

    // Constructors
    // ------------------------------------------------------------

    /**
     * Class constructor
     */
    public HtmlCommandSortHeader()
    {
        super();
        setRendererType(DEFAULT_RENDERER);
    }

    // Protected Methods -------------------------------------------------------

    /**
     * Sets the renderer type of this component.
     */
    @Override
    public void setRendererType(String rendererType)
    {
        super.setRendererType(rendererType);
    }

    // Inherited Methods -------------------------------------------------------

    /**
     * Saves the inherited state and the sort header properties.
     */
    @Override
    public Object saveState(FacesContext context)
    {
        // Slot order is base state, flag, column, property, arrow. restoreState casts by these
        // same indices.
        Object[] values = new Object[5];
        values[0] = super.saveState(context);
        values[1] = isEmbeddedInAButtonMenu;
        values[2] = columnName;
        values[3] = propertyName;
        values[4] = arrow;
        return values;
    }

    /**
     * Restores the inherited state and the sort header properties.
     */
    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        isEmbeddedInAButtonMenu = (Boolean) values[1];
        columnName = (String) values[2];
        propertyName = (String) values[3];
        arrow = (Boolean) values[4];
    }

    /**
     * If the sort link is pressed, set the new sort column / direction in the
     * HtmlDataTableProxy directly and in any value expressions bound to its
     * sort properties.
     */
    @Override
    public void broadcast(FacesEvent event) throws AbortProcessingException
    {
        
        // In the embedded path the action is invoked only for an ActionEvent with a resolved
        // table. Any other event stops here without reaching super.broadcast.
        if (getIsEmbeddedInAButtonMenu())
        {
            if ( event instanceof ActionEvent )
            {
                HtmlDataTableProxy dataTable = findParentDataTable();
                if (dataTable != null)
                {
                    String colName = getColumnName();
                    boolean currentAscending = dataTable.isSortAscending();
                    boolean newSortingOrder;

                    // "sortDesc" gives descending and "sortAsc" gives ascending. Anything else
                    // keeps the current direction.
                    String requestedSortingOrder = FacesUtils.getParameter("sorting");
                    if ("sortDesc".equals(requestedSortingOrder))
                        newSortingOrder = false;
                    else if ("sortAsc".equals(requestedSortingOrder))
                        newSortingOrder = true;
                    else
                        newSortingOrder = currentAscending;

                    dataTable.setSortColumn(colName);
                    // Each value goes both to the component and to any bound value expression, so
                    // a backing bean holding the sort state sees the change.
                    setObjectProperty(dataTable, "sortColumn", colName);
                    dataTable.setSortAscending(newSortingOrder);
                    setObjectProperty(dataTable, "sortAscending", newSortingOrder);
                    // invoking the action...
                    super.broadcast(event);
                }
            }
        }
        else // IF it does NOT rendered as embedded in a button menu
        {
            broadcastForTable(event);
        }
    }
    
    /**
     * A click on the column already sorted flips the direction, for example ascending becomes
     * descending. A click on another column always starts ascending. super.broadcast runs at the
     * end even when no table is found.
     */
    public void broadcastForTable(FacesEvent event) throws AbortProcessingException
    {
        if ( event instanceof ActionEvent )
        {
            HtmlDataTableProxy dataTable = findParentDataTable();
            if (dataTable != null)
            {
                // columnName must be set here, because the equals call below is made on it.
                String colName = getColumnName();
                String currentSortColumn = dataTable.getSortColumn();
                String propName = getPropertyName();
                boolean currentAscending = dataTable.isSortAscending();

                // If we are already sorted on the selected column, just reverse
                // the sort order.
                if (colName.equals(currentSortColumn))
                {
                    // sortProperty changes only when propertyName is given. Otherwise the table
                    // keeps its previous sort property.
                    if(propName != null)
                    {
                        dataTable.setSortProperty(getPropertyName());
                        setObjectProperty(dataTable, "sortProperty", propName);
                    }
                    
                    dataTable.setSortColumn(colName);
                    setObjectProperty(dataTable, "sortColumn", colName);
                    dataTable.setSortAscending(!currentAscending);
                    setObjectProperty(dataTable, "sortAscending", !currentAscending);
                }
                else
                { 
                    if(propName != null)
                    {
                        dataTable.setSortProperty(getPropertyName());
                        setObjectProperty(dataTable, "sortProperty", propName);
                    }
                     // If we are not already sorted on the selected column, choose the
                    // column value and sort ascending order.
                    dataTable.setSortColumn(getColumnName());
                    setObjectProperty(dataTable, "sortColumn", colName);
                    dataTable.setSortAscending(true);
                    setObjectProperty(dataTable, "sortAscending", true);
                }
            }
        }
        
        // Runs after the table is updated, so the action listeners see the new sort.
        super.broadcast(event);
    }

    /**
     * Sets the value bound to the named property of the component, if a value
     * expression is bound to it.
     * 
     * @param component
     *            The JSF UIComponent component
     * @param property
     *            The value binding property name
     * @param value
     *            The new property value(s)
     */
    public void setObjectProperty(UIComponent component, String property, Object value)
    {

        // No-op when the property has no value expression. The value is written through the
        // current request's ELContext.
        ValueExpression ve = null;
        ve = component.getValueExpression(property);
        if (null != ve)
        {
            ve
                    .setValue(FacesContext.getCurrentInstance().getELContext(),
                            value);
        }
    }

    /**
     * Locates the HtmlDataTableProxy component this header sorts: the table
     * named by the enclosing column filter popup when embedded in a button
     * menu, otherwise the parent table.
     * 
     * @return The HtmlDataTableProxy component (if found)
     */
    public HtmlDataTableProxy findParentDataTable()
    {
        // Embedded headers find their table only through the popup's forTableId. Otherwise the
        // nearest HtmlDataTableProxy ancestor is used.
        if (getIsEmbeddedInAButtonMenu())
        {
            HtmlColumnFilterPopup columnFilterPopup = findParentColumnFilterPopup();
            if (columnFilterPopup != null)
            {
                String dataTableId = columnFilterPopup.getForTableId();
                if (dataTableId != null)
                {
                    UIComponent comp = findComponent(dataTableId);
                    if (comp instanceof HtmlDataTableProxy)
                        return (HtmlDataTableProxy) comp;
                }
            }
        }
        else
        {
            // Locate our parent table
            UIComponent parent = getParent();
            while (parent != null)
            {
                if (parent instanceof HtmlDataTableProxy)
                    return (HtmlDataTableProxy) parent;
                parent = parent.getParent();
            }
        }
        return null;
    }

    /**
     * Walk up the component tree looking for a parent HtmlColumnFilterPopup
     * component.
     * 
     * @return The parent {@link HtmlColumnFilterPopup HtmlColumnFilterPopup} component (if
     *         found)
     */
    public HtmlColumnFilterPopup findParentColumnFilterPopup()
    {
        // Locate our parent popup
        UIComponent parent = getParent();
        while (parent != null)
        {
            if (parent instanceof HtmlColumnFilterPopup)
                return (HtmlColumnFilterPopup) parent;
            parent = parent.getParent();
        }
        return null;
    }

    // Property Accessor Methods --------------------------------------------

    public String getColumnName()
    {
        // The fallback is the field itself, so the result is null when neither the field nor a
        // binding supplies a value.
        return JSF12ComponentsUtil.getObjectProperty(this, columnName, "columnName",
                columnName);
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getPropertyName()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, propertyName,
                "propertyName", propertyName);
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    public Boolean isArrow()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, arrow, "arrow", Boolean.FALSE);
    }

    /**
     * Same lookup as isArrow, exposed under a second name so both accessor styles resolve the
     * arrow property.
     */
    public Boolean getIsArrow()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, arrow, "arrow", Boolean.FALSE);
    }

    public void setArrow(Boolean showArrow)
    {
        arrow = showArrow;
    }

    public Boolean getIsEmbeddedInAButtonMenu()
    {
        return JSF12ComponentsUtil.getObjectProperty(this, isEmbeddedInAButtonMenu,
                "isEmbeddedInAButtonMenu", Boolean.FALSE);
    }

    public void setIsEmbeddedInAButtonMenu(Boolean i_embedded)
    {
        isEmbeddedInAButtonMenu = i_embedded;
    }

}
