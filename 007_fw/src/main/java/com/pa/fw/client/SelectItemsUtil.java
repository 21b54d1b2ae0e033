package com.pa.fw.client;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/** Util functions for SelectItems should be added to this class.
 * 
 */
public class SelectItemsUtil {
	
	/** Returns list of select items with options for true and false values (boolean)
	 * 
	 * @param trueLabel - label key of SelectItem for true value
	 * @param falseLabel - label key of  SelectItem for false value
	 * @param isTrueFirst - If true item for value true will be first. Else item for value false will be first
	 * @return List of select items
	 */
	public static List<SelectItem> getBooleanSelectItems(String trueLabel,
			String falseLabel, boolean isTrueFirst) {
		List<SelectItem> selectItems = new ArrayList<SelectItem>(2);
		
		// Item values are the strings "true" and "false", not Boolean objects, so a bound property
		// receives one of these two strings. The label key is passed to the localizer as both
		// arguments.
		SelectItem trueSelectItem = new SelectItem(Boolean.TRUE.toString(),
				Localizer.getMessage(trueLabel, trueLabel));
		SelectItem falseSelectItem = new SelectItem(Boolean.FALSE.toString(),
				Localizer.getMessage(falseLabel, falseLabel));
		
		if (isTrueFirst) {
			selectItems.add(trueSelectItem);
			selectItems.add(falseSelectItem);
		} else {
			selectItems.add(falseSelectItem);
			selectItems.add(trueSelectItem);
		}
		return selectItems;
	}
	
	/** Returns list of select items with options for true and false values (boolean)
	 * true - item for value true will be first.
	 * 
	 * @param trueLabel - label key of SelectItem for true value
	 * @param falseLabel - label key of  SelectItem for false value
	 * @return List of select items
	 */
	public static List<SelectItem> getBooleanSelectItems(String trueLabel,
			String falseLabel) {
		// Places the true item first.
		return getBooleanSelectItems(trueLabel, falseLabel, true);
	}
}
