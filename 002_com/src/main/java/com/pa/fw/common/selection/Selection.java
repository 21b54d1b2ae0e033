/*
 * Persistent record of which items a user picked. It is kept as a flag meaning "every item" plus a
 * set of explicitly selected items stored in a join table. The add and remove methods keep the
 * flag in step with the set: adding a new item clears it, and removing the last item sets it
 * again. Each such change also clears a transient resolved flag, which callers set through
 * setResolved and which is not stored. Public creation goes through the static factories, which
 * give each instance a random UUID as its id and business key.
 */
package com.pa.fw.common.selection;

import com.pa.fw.common.dm.BaseDM;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "PA_SELECTION")
public class Selection extends BaseDM {

    private static final long serialVersionUID = -4132797923675499119L;

    /**
     * Only the id is offered as business key, through initBusinessKeyProperties.
     */
    private static final String[] businessKeyProperties = new String[]{"id"};

    @Id
    @Column(name = "ID", nullable = false)
    private String id;

    @ElementCollection(fetch = FetchType.EAGER)
    @JoinTable(name = "PA_SELECTION_ITEMS", joinColumns = @JoinColumn(name = "SELECTION_ID"))
    @Cascade(CascadeType.DELETE_ORPHAN)
    @Fetch(FetchMode.SELECT)
    private Set<SelectedItem> selectedItems = new HashSet<SelectedItem>();

    @Column(name = "IS_ALL_SELECTED", nullable = false)
    private boolean allSelected = true;

    @Transient
    private boolean isResolved = false;

    protected Selection() {
    }

    protected Selection(String id) {
        this.id = id;
    }

    @Override
    protected String[] initBusinessKeyProperties() {
        return Selection.businessKeyProperties;
    }

    /**
     * Compares content, not id: the flags must match, the item counts must match, and every item
     * of the other set must already be in this one. The union check does the last part: {a,b}
     * against {a,c} gives a union of 3, not 2, so the result is false. Membership follows
     * SelectedItem equality.
     */
    public boolean isEqual(Selection selection) {
        if (selection == null) {
            return false;
        }
        if (allSelected != selection.isAllSelected()) {
            return false;
        }
        if (selectedItems.size() != selection.getSelectedItems().size()) {
            return false;
        }

        Set<SelectedItem> tempSet = new HashSet<SelectedItem>(selectedItems);
        int tempSetSize = tempSet.size();

        tempSet.addAll(selection.getSelectedItems());

        if (tempSetSize != tempSet.size()) {
            return false;
        }

        return true;
    }

    public Set<SelectedItem> getSelectedItems() {
        return selectedItems;
    }


    protected void setSelectedItems(final Set<SelectedItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void addSelectedItem(final SelectedItem si) {
        // Only a newly added item changes the flags; a duplicate leaves them as they are.
        if (selectedItems.add(si)) {
            allSelected = false;
            isResolved = false;
        }
    }

    public void removeSelectedItem(final SelectedItem si) {
        if (selectedItems.remove(si)) {
            // An empty set falls back to all selected, so removing the last item never leaves an
            // empty partial selection.
            if (selectedItems.isEmpty()) {
                allSelected = true;
            }
            isResolved = false;
        }
    }

    public void removeAllSelectedItem() {
        this.selectedItems.clear();
        allSelected = true;
        isResolved = false;
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Sets only the flag; it neither clears the items nor resets the resolved state.
     */
    public void setAllSelected(final boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean getIsAllSelected() {
        return allSelected;
    }

    public static Selection createNewSelection() {
        String uuid = UUID.randomUUID().toString();
        return new Selection(uuid);
    }

    /**
     * Copies the flag and items into a selection with a new id. Items are copied only when not all
     * selected, each through the SelectedItem copy constructor, so the clone shares no item
     * objects with the source.
     */
    public static Selection cloneSelection(final Selection other) {
        Selection result = createNewSelection();
        result.setAllSelected(other.isAllSelected());
        if (!result.isAllSelected()) {
            for (SelectedItem selectedItem : other.getSelectedItems()) {
                result.addSelectedItem(new SelectedItem(selectedItem));
            }
        }
        return result;
    }

    public boolean getIsResolved() {
        return isResolved;
    }

    public void setResolved(boolean isResolved) {
        this.isResolved = isResolved;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An all-selected selection prints no items; otherwise each item is followed by a space,
        // including the last.
        if (isAllSelected()) {
            sb.append("all selected");
        } else if (selectedItems != null) {
            for (SelectedItem item : selectedItems) {
                sb.append(item.toString()).append(" ");
            }
        }
        return sb.toString();
    }
}
