package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.tablecolumnfilter.HtmlColumnFilterPopup;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;

import org.apache.myfaces.component.html.ext.HtmlDataTable;

/**
 * Component: CommandSortHeader 
 * Description: MyFaces sort header that can also be embedded in a column
 * filter popup button menu.
 * 
 */
public class HtmlCmdSortHeader extends org.apache.myfaces.custom.sortheader.HtmlCommandSortHeader
{

    // Public Consts -----------------------------------------------------------

    public static final String COMPONENT_TYPE = "org.pa.CommandSortHeader";
    /**
     * Applied in the constructor, so instances render with this renderer unless setRendererType is
     * called later.
     */
    public static final String DEFAULT_RENDERER_TYPE = "com.pa.HtmlCommandSortHeaderRenderer";

    // Private Data ------------------------------------------------------------

    private Boolean isEmbeddedInAButtonMenu;
    
    // Constructors ------------------------------------------------------------

    /**
     * Class constructor
     */
    public HtmlCmdSortHeader()
    {
        super();
        // Runs after the superclass constructor, so this renderer type replaces whatever type was
        // set there.
        setRendererType(DEFAULT_RENDERER_TYPE);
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
     * Saves the inherited state and the embedded-in-button-menu flag.
     */
    @Override
    public Object saveState(FacesContext context)
    {
        // Slot 0 holds the inherited state and slot 1 holds the flag. restoreState reads the same
        // indices, so both methods must change together.
        Object[] values = new Object[2];
        values[0] = super.saveState(context);
        values[1] = isEmbeddedInAButtonMenu;
        return values;
    }

    /**
     * Restores the inherited state and the embedded-in-button-menu flag.
     */
    @Override
    public void restoreState(FacesContext context, Object state)
    {
        Object[] values = (Object[]) state;
        super.restoreState(context, values[0]);
        // Restores the raw field, which may be null. The getter then supplies the fallback.
        isEmbeddedInAButtonMenu = (Boolean) values[1];
    }

    // ========================================================================
    /**
     * If the sort link is pressed while embedded in a button menu, set the
     * requested sort column / direction in the target HtmlDataTable.
     */
    @Override
    public void broadcast(FacesEvent event) throws AbortProcessingException
    {
        // The inherited handling runs first, so the column and direction set below are the last
        // values written to the table.
        super.broadcast(event);
        if (getIsEmbeddedInAButtonMenu() && event instanceof ActionEvent)
        {
            HtmlDataTable dataTable = findParentDataTable();
            if (dataTable != null)
            {
                String colName = getColumnName();
                boolean currentAscending = dataTable.isSortAscending();
                boolean newSortingOrder;

                // "sortDesc" gives descending and "sortAsc" gives ascending. Any other value, or
                // no parameter, keeps the table's current direction. The column is set in every
                // case.
                String requestedSortingOrder = FacesUtils.getParameter("sorting");
                if ("sortDesc".equals(requestedSortingOrder))
                    newSortingOrder = false;
                else if ("sortAsc".equals(requestedSortingOrder))
                    newSortingOrder = true;
                else
                    newSortingOrder = currentAscending;

                dataTable.setSortColumn(colName);
                dataTable.setSortAscending(newSortingOrder);
            }
        }
    }

    // ========================================================================
    /**
     * Locates the HtmlDataTable component this header sorts: the table named
     * by the enclosing column filter popup when embedded in a button menu,
     * otherwise the parent table.
     * 
     * @return The {@link HtmlDataTable HtmlDataTable} component (if
     *         found)
     */
    @Override
    public HtmlDataTable findParentDataTable()
    {
        // When embedded there is no fallback to the enclosing table. The result is null unless the
        // popup's table id resolves to an HtmlDataTable.
        if (getIsEmbeddedInAButtonMenu())
        {
            HtmlColumnFilterPopup columnFilterPopup = findParentColumnFilterPopup();
            if (columnFilterPopup != null)
            {
                String dataTableId = columnFilterPopup.getForTableId();
                if (dataTableId != null)
                {
                    // The id is resolved relative to this component's naming container.
                    UIComponent comp = findComponent(dataTableId);
                    if (comp instanceof HtmlDataTable)
                        return (HtmlDataTable) comp;
                }
            }
            return null;
        }
        else
        {
            // If not embedded in a button menu, then behave as an myfaces header
            // sort handler...
            return super.findParentDataTable();
        }
    }

    // ========================================================================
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
        // Walks up to the root, so the nearest popup ancestor wins.
        while (parent != null)
        {
            if (parent instanceof HtmlColumnFilterPopup)
                return (HtmlColumnFilterPopup) parent;
            parent = parent.getParent();
        }
        return null;
    }

    // Property Accessor Methods --------------------------------------------

    public Boolean getIsEmbeddedInAButtonMenu()
    {
        // Boolean.FALSE is the fallback, so an unset flag makes this behave as a plain MyFaces
        // sort header.
        return JSF12ComponentsUtil.getObjectProperty(this, isEmbeddedInAButtonMenu, "isEmbeddedInAButtonMenu",
                Boolean.FALSE);
    }

    public void setIsEmbeddedInAButtonMenu(Boolean i_embedded)
    {
        isEmbeddedInAButtonMenu = i_embedded;
    }

}
