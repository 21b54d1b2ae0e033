/*
 * Static checks over a Selection's items that test only for the INCLUDE type; the other
 * SelectionType values are never examined.
 */
package com.pa.fw.common.selection;

import com.pa.util.values.StringUtils;

import java.util.Set;

public class SelectionUtils {

    /**
     * Returns false for a null or empty item set, and otherwise returns false as soon as one
     * INCLUDE item has data for which StringUtils.hasValue fails. The all-selected flag is not
     * consulted.
     */
    public static boolean validateSelection(final Selection scannedNetworkSelection) {
        Set<SelectedItem> selectedItems = scannedNetworkSelection.getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return false;
        }

        boolean isValidated = true;

        for (SelectedItem currentItem : selectedItems) {
            if (SelectionType.INCLUDE == currentItem.getSelectionType()
                    && !StringUtils.hasValue(currentItem.getData())) {
                // an included item without data is invalid
                isValidated = false;
                break;
            }
        }
        return isValidated;
    }

    public static boolean isSingleElementSelected(Selection selection) {
        // All selected counts as true before the items are looked at; otherwise one INCLUDE item
        // is enough.
        if (selection.isAllSelected()) {
            return true;
        }
        Set<SelectedItem> selectedItems = selection.getSelectedItems();
        if (selectedItems == null){
            return false;
        }
        for (SelectedItem currentItem :selectedItems ){
            //an included item means the selection contains a single value
            if (SelectionType.INCLUDE == currentItem.getSelectionType()){
                return true;
            }
        }
        return false;
    }

    public static boolean isAllSelected(Selection selection){
        if (selection.isAllSelected()) {
            return true;
        }
        Set<SelectedItem> selectedItems = selection.getSelectedItems();
        if (selectedItems == null){
            return false;
        }
        // Items of only non-INCLUDE types still count as all selected; for example, a set holding
        // just EXCLUDE items returns true.
        for (SelectedItem currentItem :selectedItems ){
            //an included item means it's not all selected
            if (SelectionType.INCLUDE == currentItem.getSelectionType()){
                return false;
            }
        }
        return true;
    }

}
