package com.pa.fw.client.adapters;

import com.pa.fw.common.dm.BaseDMWithIdAndName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/** Adapter to make list of select items from list of dm objects, optionally preceded by
 * default entries of another type.
 */
public class SelectItemsBaseDMWithIdAdapter {

	/**
	 * @param items
	 *            list of BaseDMWithIdAndName objects
	 * @param defaultEntries
	 *            entry name and value
	 * @param itemMaxLength
	 *            max length of displayed name. If greater than allowed - append
	 *            "..." at the end of name. If null then append name as it is
	 * @return list of select items, default entries first
	 */
	public static <T extends BaseDMWithIdAndName<?>, O> List<SelectItem> getSelectItems(
			List<T> items, Map<String, O> defaultEntries, Integer itemMaxLength) {
		List<SelectItem> selectItems = new ArrayList<SelectItem>();

		SelectItem selectItem = null;

		// Default entries come first, in the map's own iteration order, so a HashMap gives no
		// fixed order. The map key becomes the label and the map value becomes the item value.
		if (defaultEntries != null) {
			for (String entryKey : defaultEntries.keySet()) {
				selectItem = new SelectItem(defaultEntries.get(entryKey),
						entryKey);
				selectItems.add(selectItem);
			}
		}

		if (items != null) {
			for (BaseDMWithIdAndName<?> dm : items) {
				String name = dm.getName();
				// Keeps itemMaxLength characters and then adds "...", so the label can be up to
				// itemMaxLength + 3 long. For example, max 5 turns "Administrator" into
				// "Admin...". Names must be non-null when a limit is given.
				if (itemMaxLength != null && name.length() > itemMaxLength) {
					name = name.substring(0, itemMaxLength) + "...";
				}
				// The item value is the dm object itself, not its id.
				selectItem = new SelectItem(dm, name);
				selectItems.add(selectItem);
			}
		}
		return selectItems;
	}
}
