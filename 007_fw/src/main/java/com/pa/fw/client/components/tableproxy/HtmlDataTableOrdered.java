/*
 * Holds a data table's layout attributes, a row-ordering string and the settings used to rewrite
 * list rows in a new order. reOrderDataModel turns the comma-separated ordering string into a
 * checked permutation, then rewrites the wrapped list in place. If an order field name is set, it
 * also stores each element's new position, offset by the index base, in that bean property. Most
 * getters pass their field, an attribute name and a default to
 * JSF12ComponentsUtil.getObjectProperty. saveState and restoreState must read and write their
 * array slots in the same order.
 */
package com.pa.fw.client.components.tableproxy;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * This implementation of the HtmlDataTable extends the functionality of the table
 * renderer, holding it an ordered list of indexes, before using them as the new order of the
 * list, copying the objects to other list.
 */
public class HtmlDataTableOrdered extends HtmlDataTable {

    public static final String COMPONENT_TYPE = "com.pa.proxy.HtmlDataTableOrdered";
    public static final String DEFAULT_RENDERER = "com.pa.proxy.HtmlDataTableOrderedRenderer";

    // height attribute
    private String height = null;

    // width attribute
    private String width = null;

    private Boolean drawAutomaticIndex = null;

    //  orderFieldName will store the field name set when the new order is applied
    private String orderFieldName;

    private Integer indexBase = null;

    private String newIndexOrder = null;

    private String drawAutomaticIndexTitleId = null;

    private String rowIndexVar = null;
    

    public HtmlDataTableOrdered() {

        // The constructor sets the renderer type, so every new instance uses the ordered-table
        // renderer unless it is changed later.
        setRendererType(DEFAULT_RENDERER);
    }

    public Object saveState(FacesContext context) {
        // Slot 0 holds the superclass state and slots 1 to 7 hold this class's fields;
        // newIndexOrder has no slot.
        Object values[] = new Object[8];
        values[0] = super.saveState(context);
        values[1] = this.height;
        values[2] = this.width;
        values[3] = this.drawAutomaticIndex;
        values[4] = this.orderFieldName;
        values[5] = this.indexBase;
        values[6] = this.drawAutomaticIndexTitleId;
        values[7] = this.rowIndexVar;
        return values;
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[]) state;
        // Slots are read back in exactly the order saveState wrote them, so the casts below depend
        // on the two methods staying in step.
        super.restoreState(context, values[0]);
        this.height = (String) values[1];
        this.width = (String) values[2];
        this.drawAutomaticIndex = (Boolean) values[3];
        this.orderFieldName = (String) values[4];
        this.indexBase = (Integer)values[5];
        this.drawAutomaticIndexTitleId = (String)values[6];
        this.rowIndexVar = (String)values[7];
    }

    public void processDecodes(FacesContext context) {
    	super.processDecodes(context);
    }

   /**
     * This method will reorder the datamodel if the property <code>newIndexOrder</code> is not blank.
     * <p>
     * The wrapped list is rewritten in the new order and, if an order field name is set,
     * the order property of each element is updated starting at the index base.
     *
     */
    public void reOrderDataModel() {
        String newOrder = this.getNewIndexOrder();
        if((newOrder == null) || (newOrder.length() == 0))
            return;

        // Each entry names the old row that goes to that position: on a three-row list, "2,0,1"
        // puts old row 2 first, then old rows 0 and 1.
        String reNewIndexOrderArr[] = newOrder.split(",");
        if(reNewIndexOrderArr.length == 0) {return;}

        String fieldName = getOrderFieldName();

        DataModel dataModel = getDataModel();
        Object thisWrappedData = dataModel.getWrappedData();

        // Only list data can be reordered
        if (thisWrappedData instanceof List) {
            List tmpList = new ArrayList(reNewIndexOrderArr.length);
            List oldList = (List) thisWrappedData;

            int size = oldList.size();
            // The ordering must name exactly one position per existing row, or nothing is changed.
            if (reNewIndexOrderArr.length != size) {
                throw new IllegalArgumentException("The new index order does not match the number of rows.");
            }
            int[] oldIndexes = new int[size];
            boolean[] used = new boolean[size];
            for (int i = 0; i < size; i++) {
                // Integer.valueOf throws NumberFormatException on an entry that is not a plain
                // number, such as " 1" with a space.
                int oldIndex = Integer.valueOf(reNewIndexOrderArr[i]);
                // The used flags reject repeats; with size in-range, distinct entries, the array
                // is a full permutation of the old indexes.
                if (oldIndex < 0 || oldIndex >= size || used[oldIndex]) {
                    throw new IllegalArgumentException("The new index order contains an invalid index: " + oldIndex);
                }
                used[oldIndex] = true;
                oldIndexes[i] = oldIndex;
            }

            // The data model's row index is cleared before the list is read and again after it is
            // rewritten, so no row is current while the rows move.
            dataModel.setRowIndex(-1);
            int newIndex = 0;
            for(int oldIndex:oldIndexes) {
                Object obj = oldList.get(oldIndex);
                tmpList.add(newIndex, obj);
                if(fieldName != null) {
                    try {
                        // With indexBase 1 and order "2,0,1", old row 2 gets 1, old row 0 gets 2
                        // and old row 1 gets 3; a failed property write aborts before the old list
                        // is cleared.
                        PropertyUtils.setProperty(obj, fieldName, newIndex + getIndexBase().intValue());
                    } catch (Exception e) {
                        throw new IllegalArgumentException("The property " + fieldName + " is incorrect.", e);
                    }
                }
                newIndex++;
            }
            // Clearing and refilling keeps the same list instance, so the data model and anything
            // else holding that list see the new order.
            oldList.clear();
            oldList.addAll(tmpList);
            dataModel.setRowIndex(-1);

        }

        return;
    }


    /**
     * Defaults used when neither the field nor the attribute supplies a value: null for sizes,
     * FALSE for drawAutomaticIndex, 0 for indexBase.
     */
    public String getHeight() { return JSF12ComponentsUtil.getObjectProperty(this, this.height, "height", null); }
    public void setHeight(String height) { this.height = height; }

    public String getWidth() { return JSF12ComponentsUtil.getObjectProperty(this, this.width, "width", null); }
    public void setWidth(String width) { this.width = width; }

    public Boolean getDrawAutomaticIndex() { return JSF12ComponentsUtil.getObjectProperty(this, this.drawAutomaticIndex, "drawAutomaticIndex", Boolean.FALSE); }
    public void setDrawAutomaticIndex(Boolean newdrawAutomaticIndex) { this.drawAutomaticIndex = newdrawAutomaticIndex; }

    /**
     * orderFieldName and rowIndexVar return their fields directly, with no attribute fallback.
     */
    public String getOrderFieldName() { return this.orderFieldName; }
    public void setOrderFieldName(String orderFieldName) { this.orderFieldName = orderFieldName; }

    public Integer getIndexBase() { return JSF12ComponentsUtil.getObjectProperty(this, this.indexBase, "indexBase", new Integer(0)); }
    public void setIndexBase(Integer indexBase) { this.indexBase = indexBase; }

    public String getNewIndexOrder() { return JSF12ComponentsUtil.getObjectProperty(this, this.newIndexOrder, "newIndexOrder", null); }
    public void setNewIndexOrder(String newIndexOrder) { this.newIndexOrder = newIndexOrder; }

    public String getDrawAutomaticIndexTitleId() { return JSF12ComponentsUtil.getObjectProperty(this, this.drawAutomaticIndexTitleId, "drawAutomaticIndexTitleId", null); }
    public void setDrawAutomaticIndexTitleId(String drawAutomaticIndexTitleId) { this.drawAutomaticIndexTitleId = drawAutomaticIndexTitleId; }

    public String getRowIndexVar() { return this.rowIndexVar; }
    public void setRowIndexVar(String rowIndexVar) { this.rowIndexVar = rowIndexVar; }

}
