/*
 * Turns a selection into display text by joining the items of one selection type with a delimiter.
 * Each item is shown as its free text, its loaded string, a localized template filled from a
 * loaded map, or a localized entity format. The application group variant follows the same path,
 * but renders map data as a group name with its analyzed operations and deletion status.
 */
package com.pa.fw.common.selection;

import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.util.Map;
import java.util.Set;

public class SelectedItemUtils {

	/**
	 * Used when the caller passes a null delimiter; a space always follows the delimiter, so three
	 * items read "a; b; c".
	 */
	public static final String DELIM = ";";
	
    private SelectedItemUtils() {
	}
	
	public static String getSelectedItemLabel(Object item) {
		return Localizer.formatEntity(item, "asSelectedEntity");
	}
	
    /**
     * Uses the localized resources to get the template for the text
     * displayed in the selected items list for this select and formats it
     * with the given parameters
     * 
     * @param entityName
     * @param params
     * @return
     */
    public static String getSelectedItemLabel(String entityName, Map<String, Object> params) {
        // The resource key comes from the entity name with dots turned into underscores, e.g.
        // "x.y.Item" gives "x_y_Item_selected_item_label".
        StringBuilder rbKey = new StringBuilder(entityName.replace('.', '_')).append("_selected_item_label");
        return Localizer.getMessage(rbKey.toString(), params);
    }
	
	public static String buildDisplayStringFromSelectedItems(Selection selection, SelectionType selectionType, String emptyValueText, 
			String delimitor, String perspectiveName) {
	
		// A null selection or item set yields an empty string, not emptyValueText; that text is
		// returned only when the loop appended nothing.
		if (selection == null)
			return "";
		Set<SelectedItem> selectedItems = selection.getSelectedItems();
		if(selectedItems == null)
			return "";
		
	
		if(delimitor == null) {
			delimitor = DELIM;
		}
		
		StringBuilder sb = new StringBuilder(1024);
		boolean isFirst = true;
		for (SelectedItem item : selectedItems) {
			if(item.getSelectionType().equals(selectionType) ) {
				if (isFirst) {
					isFirst = false;
				}else {//not first
					// The separator is written for every matching item after the first, before its
					// text is known, so an item that adds no text still leaves a delimiter.
					sb.append(delimitor).append(' ');
				}
				
				if(item.isFreeText()) {
					sb.append(item.getData());
				}else {
					Object loadedData = item.getLoadedData();
					// A non-free-text item with null loaded data adds nothing.
					if(loadedData != null) {
						if(loadedData instanceof String) {
							sb.append(loadedData);
						}else if( loadedData instanceof Map){
							@SuppressWarnings("unchecked")
							Map<String, Object> mapLoadedData = (Map<String, Object>)loadedData;
									
							// The template is chosen by the alternative name, which falls back to
							// the entity name when unset.
							sb.append(getSelectedItemLabel(item.getAlternativeName(), mapLoadedData));
								
						}else {
							sb.append(Localizer.formatEntity(loadedData, perspectiveName));
						}
					}
				}
			}
		}
		String finalResult = sb.toString();
		if(StringUtils.hasValue(finalResult)) {
			return finalResult;
		}else {
			return emptyValueText;
		}
	}
	
	
	/**
	 * Defaults the perspective to "asSelectedEntity", the same one the single-argument label
	 * method uses.
	 */
	public static String buildDisplayStringFromSelectedItems(Selection selection, SelectionType selectionType, String emptyValueText, String delimitor) {
		return buildDisplayStringFromSelectedItems(selection, selectionType, emptyValueText, delimitor, "asSelectedEntity");
	}
	
	
	public static String buildDisplayStringForApplicationGroupFromSelectedItems(Selection selection, SelectionType selectionType,
			String emptyValueText, String delimitor, String perspectiveName) {

		if (selection == null)
			return "";
		Set<SelectedItem> selectedItems = selection.getSelectedItems();
		if (selectedItems == null)
			return "";

		if (delimitor == null) {
			delimitor = DELIM;
		}

		StringBuilder sb = new StringBuilder(1024);
		boolean isFirst = true;
		for (SelectedItem item : selectedItems) {
			if (item.getSelectionType().equals(selectionType)) {
				if (isFirst) {
					isFirst = false;
				} else {// not first
					sb.append(delimitor).append(' ');
				}

				if (item.isFreeText()) {
					sb.append(item.getData());
				} else {
					Object loadedData = item.getLoadedData();
					if (loadedData != null) {
						if (loadedData instanceof String) {
							sb.append(loadedData);
						} else if (loadedData instanceof Map) {
							// Only items whose entity name is exactly this class name get the
							// online suffix.
							boolean isOnline = "com.pa.users.repository.common.dm.RepositoryOnlineApplicationsGroup".equals(item.getEntityName());
							@SuppressWarnings("unchecked")
							Map<String, Object> mapLoadedData = (Map<String, Object>) loadedData;
							sb.append(buildApplicationGroupString(mapLoadedData, isOnline));

						} else {
							sb.append(Localizer.formatEntity(loadedData, perspectiveName));
						}
					}
				}
			}
		}
		String finalResult = sb.toString();
		if (StringUtils.hasValue(finalResult)) {
			return finalResult;
		} else {
			return emptyValueText;
		}
	}

	public static String buildDisplayStringForApplicationGroupFromSelectedItems(Selection selection,
			SelectionType selectionType, String emptyValueText, String delimitor) {
		return buildDisplayStringForApplicationGroupFromSelectedItems(selection, selectionType, emptyValueText,
				delimitor, "asSelectedEntity");
	}
	
	
	private static String buildApplicationGroupString(Map<String, Object> mapLoadedData, boolean isOnline) {
		String apString = (String) mapLoadedData.get("name");
		if(isOnline) {
			apString +=  Localizer.getMessage("application_group_online");
		}
		
		boolean anyOperation = false;
		StringBuffer sb = new StringBuffer();
		// These three flags are unboxed directly, so the map must hold a Boolean under each key;
		// only analyzeDownload may be absent.
		if((Boolean)mapLoadedData.get("analyzeCutOrCopy")) {
			anyOperation = true;
			sb.append(Localizer.getMessage("application_group_resource_endpoint_operation_cut_copy"));
		}
		
		if((Boolean)mapLoadedData.get("analyzePaste")) {
			if(anyOperation) {
				sb.append(", ");
			}else {
				anyOperation = true;
			}
			sb.append(Localizer.getMessage("application_group_resource_endpoint_operation_paste"));
		}
		
		if((Boolean)mapLoadedData.get("analyzeFileAccess")) {
			if(anyOperation) {
				sb.append(", ");
			}else {
				anyOperation = true;
			}
			sb.append(Localizer.getMessage("application_group_resource_endpoint_operation_file_access"));
		}
		
		if(mapLoadedData.containsKey("analyzeDownload")) {
			if((Boolean)mapLoadedData.get("analyzeDownload")) {
				if(anyOperation) {
					sb.append(", ");
				}else {
					anyOperation = true;
				}
				sb.append(Localizer.getMessage("application_group_resource_endpoint_operation_download"));
			}
		}
		
		String label = apString;
		if(StringUtils.hasValue(sb.toString())) {
			label += " (" + sb.toString() + " )";
		}
		
		// The status is compared as text through String.valueOf, so any value whose string form is
		// DELETED adds the deleted marker.
		if (mapLoadedData.containsKey("synchronizationStatus")) {
			String synchronizationStatus = String.valueOf(mapLoadedData.get("synchronizationStatus"));
			if ("DELETED".equals(synchronizationStatus)) {
				label += Localizer.getMessage("repository_resource_deleted", "(deleted)");
			}
		}
		
		return label;
	}
	
	
}
