/*
 * Column that groups other columns in an ordered list while still inheriting its own button list
 * from InnerMenuColumn. Columns are appended without deduplication and looked up by id with a
 * linear scan.
 */
package com.pa.fw.client.displayableelements.controls;

import java.util.ArrayList;
import java.util.List;

public class InnerMenuColumnGroup extends InnerMenuColumn {

    private static final long serialVersionUID = 2987747298103106932L;

    private List<InnerMenuColumn> columnsInGroup = new ArrayList<InnerMenuColumn>();

    /**
     * Column groups are containers for menu columns
     * @param groupId
     */
    public InnerMenuColumnGroup(String groupId) {
        super(groupId);
    }

    public InnerMenuColumnGroup(String groupId, String displayKey) {
        this(groupId);
        setDisplayKey(displayKey);
    }

    public void addInnerMenuColumn(InnerMenuColumn innerMenuColumn) {
        // Null columns are skipped, so the scan in findInnerMenuCol does not meet a null added
        // through this method.
        if (innerMenuColumn != null) {
            columnsInGroup.add(innerMenuColumn);
        }
    }

    /**
     * @return the columnsInGroup
     */
    public List<InnerMenuColumn> getColumnsInGroup() {
        return columnsInGroup;
    }

    /**
     * @param columnsInGroup the columnsInGroup to set
     */
    public void setColumnsInGroup(List<InnerMenuColumn> columnsInGroup) {
        this.columnsInGroup = columnsInGroup;
    }

    public InnerMenuColumn findInnerMenuCol(String columnId) {
        if (columnId == null) {
            return null;
        }

        // Returns the first column whose id matches, so with duplicate ids the later ones are
        // never found; a null id returns null before the scan.
        for (InnerMenuColumn innerMenuColumn : columnsInGroup) {
            if (columnId.equals(innerMenuColumn.getId())) {
                return innerMenuColumn;
            }
        }

        return null;
    }
}
