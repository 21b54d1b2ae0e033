package com.pa.fw.client.components.selection.selectmanyentities;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.component.html.ext.HtmlDataTable;

/**
 * Data table component that carries the pick list attributes. Each getter prefers a locally set
 * value and otherwise evaluates the attribute's value binding.
 */
public class SelectManyEntites extends HtmlDataTable
{
    public static final String COMPONENT_TYPE = "pa.selection.SelectManyEntites";
    public static final String DEFAULT_RENDERER = "pa.selection.SelectManyEntitesRenderer";

    
    /**
     * Constructor
     */
    public SelectManyEntites()
    {
        super();
        // Uses the standard MyFaces table renderer id, not DEFAULT_RENDERER.
        setRendererType("org.apache.myfaces.Table");
    }
    
    
    /* (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#restoreState(javax.faces.context.FacesContext, java.lang.Object)
     */
    @Override
    public void restoreState(FacesContext context, Object state)
    {
        // Index layout must match saveState exactly. Slot 0 holds the superclass state, and slots
        // 1 to 11 hold the fields. The data model is not restored, so after a postback it is read
        // through its binding.
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        
        this.height =  (String) values[1];
        this.width =  (String) values[2];
        // A null saved here restores as null, so the getter falls back to the binding again.
        this.isAvailableItemSupportsPaging =  (Boolean) values[3];
        this.drawFreeText =  (Boolean) values[4];
        
        this.selectElementsTableHeaderLabel =  (String) values[5];
        this.dataScrollerBinding =  (String) values[6];
        this.availableElementsTableTitle =  (String) values[7];
        this.selectedElementsTableTitle =  (String) values[8];
        this.freeTextTitle =  (String) values[9];
        this.freeTextDelim =  (String) values[10];
        this.pickListId = (String) values[11];
    }
    
    
    /* (non-Javadoc)
     * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
     */
    @Override
    public Object saveState(FacesContext context)
    {
    
        
        // 12 slots, one for the superclass state and 11 for the fields. Growing the field list
        // means changing this size and restoreState together.
        Object values[] = new Object[12];
        values[0] = super.saveState(context);
        values[1] = this.height;
        values[2] = this.width;
        values[3] = this.isAvailableItemSupportsPaging;
        values[4] = this.drawFreeText;
        
       
        values[5] = this.selectElementsTableHeaderLabel;
        values[6] = this.dataScrollerBinding;
        values[7] = this.availableElementsTableTitle;
        values[8] = this.selectedElementsTableTitle;
        values[9] = this.freeTextTitle;
        values[10] = this.freeTextDelim;
        values[11] = this.pickListId;

        return values;
       
    }

    /**
     * get the specified height for DataTabel output
     */
    public String getHeight()
    {
        // Returns null when neither a local value nor a binding exists.
        if (this.height != null)
        {
            return this.height;
        }
        ValueBinding vb = getValueBinding("height");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    /**
     * Set the height for the DataTable output
     * @param height
     */
    public void setHeight(String height)
    {
        this.height = height;
    }

    
    /**
     * get the specified width for DataTabel output
     */
    public String getWidth()
    {
        if (this.width != null)
        {
            return this.width;
        }
        ValueBinding vb = getValueBinding("width");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }
    
    /**
     * Set the width for the DataTable output
     * @param width
     */
    public void setWidth(String width)
    {
        this.width = width;
    }

    
    /**
     * 
     * @return true if the available items support paging , false is its a list 
     */
    public Boolean getIsAvailableItemSupportsPaging()
    {
        if (this.isAvailableItemSupportsPaging != null)
        {
            return this.isAvailableItemSupportsPaging;
        }
        ValueBinding vb = getValueBinding("isAvailableItemSupportsPaging");
        // FALSE only when there is no binding. A binding that evaluates to null returns null.
        return vb != null ? (Boolean) vb.getValue(getFacesContext()) : Boolean.FALSE;
    }


    
    public void setIsAvailableItemSupportsPaging(Boolean isAvailableItemSupportsPaging)
    {
        this.isAvailableItemSupportsPaging = isAvailableItemSupportsPaging;
    }

    

    /**
     * if true we display controls so the use can write free text
     * @return
     */
    public Boolean getDrawFreeText()
    {
        if (this.drawFreeText != null)
        {
            return this.drawFreeText;
        }
        ValueBinding vb = getValueBinding("drawFreeText");
        return vb != null ? (Boolean) vb.getValue(getFacesContext()) : Boolean.FALSE;
    }



    /**
     * @param drawFreeText
     */
    public void setDrawFreeText(Boolean drawFreeText)
    {
        this.drawFreeText = drawFreeText;
    }
    
    
    
    /**
     * set the header label for the select elements table.
     * @param selectElementsTableHeaderLabel
     */
    public void setSelectElementsTableHeaderLabel(String selectElementsTableHeaderLabel)
    {
        this.selectElementsTableHeaderLabel = selectElementsTableHeaderLabel;
    }
 

   /**
    * get the header label for the select elements table.
    * @return
    */
    public String getSelectElementsTableHeaderLabel()
    {
        if (this.selectElementsTableHeaderLabel != null)
        {
            return this.selectElementsTableHeaderLabel;
        }
        ValueBinding vb = getValueBinding("selectElementsTableHeaderLabel");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }


    
    /**
     * Caution only should be called to data model values holder - model holds the old values!!
     * @return
     */
    public SelectManyDataModel<?> getSelectManyDataModel()
    {
        // Once a model is set locally, the binding is no longer consulted. This model is not part
        // of the saved state.
        if (this.selectManyDataModel != null)
        {
            return this.selectManyDataModel;
        }
        ValueBinding vb = getValueBinding("selectManyDataModel");
        return vb != null ? (SelectManyDataModel) vb.getValue(getFacesContext()) : null;
    }



    /**
     * client does not have to call this method - value binding will do the magic
     */
    public void setSelectManyDataModel(SelectManyDataModel<?> selectManyDataModel)
    {
        this.selectManyDataModel = selectManyDataModel;
    }



    /**
     * hold the binding that identifies which data scroller the calculated html managed by
     * @return
     */
    public String getDataScrollerBinding()
    {
        if (this.dataScrollerBinding != null)
        {
            return this.dataScrollerBinding;
        }
        ValueBinding vb = getValueBinding("dataScrollerBinding");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }



    /**
     * Put the binding that identifies the data scroller that contains the selected elements
     * @param dataScrollerBinding
     */
    public void setDataScrollerBinding(String dataScrollerBinding)
    {
        this.dataScrollerBinding = dataScrollerBinding;
    }



    /**
     * the text to draw above the available items tabel
     * @return
     */
    public String getAvailableElementsTableTitle()
    {
        if (this.availableElementsTableTitle != null)
        {
            return this.availableElementsTableTitle;
        }
        ValueBinding vb = getValueBinding("availableElementsTableTitle");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    
    /**
     * The title to draw above the available items tabel
     * @param availableElementsTableTitle
     */
    public void setAvailableElementsTableTitle(String availableElementsTableTitle)
    {
        this.availableElementsTableTitle = availableElementsTableTitle;
    }

    
    /**
     * The title to draw above the selcted items table
     * @return
     */
    public String getSelectedElementsTableTitle()
    {
        if (this.selectedElementsTableTitle != null)
        {
            return this.selectedElementsTableTitle;
        }
        ValueBinding vb = getValueBinding("selectedElementsTableTitle");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    
    /**
     * The text to draw above the selcted items table
     * @param selectedElementsTableTitle
     */
    public void setSelectedElementsTableTitle(String selectedElementsTableTitle)
    {
        this.selectedElementsTableTitle = selectedElementsTableTitle;
    }
    

    
    
    /**
     * The title to draw above the free text table
     * @return
     */
    public String getFreeTextTitle()
    {
        if (this.freeTextTitle != null)
        {
            return this.freeTextTitle;
        }
        ValueBinding vb = getValueBinding("freeTextTitle");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    
    /**
     * The text to draw above the free text table
     * @param freeTextTitle
     */
    public void setFreeTextTitle(String freeTextTitle)
    {
        this.freeTextTitle = freeTextTitle;
    }
    

    
    public String getFreeTextDelim()
    {
        if (this.freeTextDelim != null)
        {
            return freeTextDelim;
        }
        ValueBinding vb = getValueBinding("freeTextDelim");
        // The default ";" matches the delimiter calculateFreeTextString joins with. A binding that
        // evaluates to null returns null, not ";".
        return vb != null ? (String) vb.getValue(getFacesContext()) : ";";
    }

    public void setFreeTextDelim(String freeTextDelim)
    {
        this.freeTextDelim = freeTextDelim;
    }


    /**
     * In case you have more the on pick list in your screen put her an id so we can focus on it when moving an item
     * @return
     */
    public String getPickListId()
    {
        // No binding fallback here, unlike the other getters. Only a value set through the setter
        // or restored state is returned.
        return this.pickListId;
    }

    public void setPickListId(String pickListId)
    {
        this.pickListId = pickListId;
    }



    /************** private **********************************************************/

    private String height;
    private String width;
    
    private Boolean isAvailableItemSupportsPaging;
    
    private Boolean drawFreeText;
    
    private String selectElementsTableHeaderLabel;
    
    private SelectManyDataModel<?> selectManyDataModel;

    private String dataScrollerBinding;

    private String availableElementsTableTitle;

    private String selectedElementsTableTitle;

    private String freeTextTitle;
    
    private String freeTextDelim;
    
    private String pickListId;
    
}
