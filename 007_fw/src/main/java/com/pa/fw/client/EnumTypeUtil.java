package com.pa.fw.client;

import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.common.DisplaySorted;
import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Static utility class to be used with enums whose display strings
 * are defined in the properties bundles.
 */
public class EnumTypeUtil {

    /**
     * Get a list of SelectItem representing the values of the given enum array.
     * Each select item label will have the string value from the properties file
     * The key is constructed by using the enum name as well as the key
     *
     * @param enumValues the enum array
     * @param selectItemsList the list where the method should append the items. Can also be null.
     * @return the initially not null list in which the values have been appended
     */
    public static List<SelectItem> getEnumSelectItems(Enum<?>[] enumValues, List<SelectItem> selectItemsList) {
        // Labels are always looked up here; use the three-argument overload with false to leave
        // them unset.
        return getEnumSelectItems(enumValues, selectItemsList, true);
    }

    /**
     * Get a list of SelectItem representing the values of the given enum array.
     * Each select item label will have the string value from the properties file (if addLabel is true).
     * The key is constructed by using the enum name as well as the key
     *
     * @param enumValues the enum array
     * @param selectItemsList the list where the method should append the items. Can also be null.
     * @param addLabel a flag that will indicate if the label should be set for each select item
     * @return the initially not null list in which the values have been appended
     */
    public static List<SelectItem> getEnumSelectItems(Enum<?>[] enumValues, List<SelectItem> selectItemsList, boolean addLabel) {
        List<SelectItem> selectItems = selectItemsList;

        // A null list is replaced by a new one sized to the array; otherwise items are appended to
        // the caller's list, and that same instance is returned.
        if (selectItems == null)
            selectItems = new ArrayList<SelectItem>(enumValues.length);

        for (Enum<?> enumValue : enumValues) {
            SelectItem selectItem = new SelectItem();
            selectItem.setValue(enumValue);
            if (addLabel)
                selectItem.setLabel(getEnumBundleValue(enumValue));
            selectItems.add(selectItem);
        }
        return selectItems;
    }

     /**
     * Get a list of SelectItem representing the values of the given enum array.
     * The name of the enum strings will be used as value of the select items
     * Each select item label will have the string value from the properties file (if addLabel is true).
     * The key is constructed by using the enum name as well as the key
     *
     * @param enumValues the enum array
     * @param selectItemsList the list where the method should append the items. Can also be null.
     * @param addLabel a flag that will indicate if the label should be set for each select item
     * @return the initially not null list in which the values have been appended
     */
    public static List<SelectItem> getEnumSelectItemsValuesAsStrings(Enum<?>[] enumValues, List<SelectItem> selectItemsList, boolean addLabel) {
        List<SelectItem> selectItems = selectItemsList;

        if (selectItems == null) {
            selectItems = new ArrayList<SelectItem>(enumValues.length);
        }

        for (Enum<?> enumValue : enumValues) {
            SelectItem selectItem = new SelectItem();
            // The value is the constant's name, e.g. "RED" rather than the constant, so it can be
            // matched back with getEnumByName.
            selectItem.setValue(enumValue.name());
            if (addLabel)
                selectItem.setLabel(getEnumBundleValue(enumValue));
            selectItems.add(selectItem);
        }
        return selectItems;
    }

    /**
     * Obtain the enum select items with the first item being the localized "select" entry.
     * The strings for all the enums should be defined in the bundles if this is to work
     * @param enumValues the enum values from which the select items should be generated
     * @return the list of select items that represent the enum array
     */
    public static List<SelectItem> getEnumSelectItemsWithFirstEmptyItem(Enum<?>[] enumValues) {
        // One extra slot for the leading select entry.
        List<SelectItem> selectItems =  new ArrayList<SelectItem>(enumValues.length + 1);

        // EMPTY is the value because it equals no constant of the listed enum, so the select entry
        // cannot be taken for a real choice.
        SelectItem selectItem = new SelectItem();
        // empty value
        selectItem.setValue(EmptyType.EMPTY);

        selectItem.setLabel(Localizer.getMessage("common_select", "select"));
        selectItems.add(selectItem);

        // The enum items are appended after the select entry, which keeps it first.
        return getEnumSelectItems(enumValues, selectItems, true);
    }

    /**
     * Obtain the enum select items strings from an enum class
     * @param clz class of the enum.
     * @return the List of SelectItem representing the enum constants
     */
    public static <T extends Enum<?>> List<SelectItem> getEnumSelectItems(Class<? extends T> clz) {
		// The generic bound does not stop raw calls from passing another class, so the class is
		// checked at runtime; getEnumConstants returns null for a non-enum.
		if(Enum.class.isAssignableFrom(clz)) {
			Enum<?>[] enums = clz.getEnumConstants();
			return getEnumSelectItems(enums, null, true);
		}
		else
			throw new IllegalArgumentException(clz.getName() + " is not an Enum");
    }
    
    /**
     * Obtain the enum button menu strings from an enum class
     * @param clz class of the enum.
     * @return the List of Button Menu representing the enum constants
     */
    public static <T extends Enum<?>> List<ButtonMenu> getEnumButtonMenu(Class<? extends T> clz) {
		if(Enum.class.isAssignableFrom(clz)) {
			Enum<?>[] enums = clz.getEnumConstants();
			List<ButtonMenu> buttonMenu = new ArrayList<ButtonMenu>();
			for (Enum<?> currentItem : enums) {			
				// The label comes from getEnumBundleKey; unlike getEnumBundleValue, a lookup
				// exception is not caught here.
				buttonMenu.add(new ButtonMenu(Localizer.getMessage(getEnumBundleKey(currentItem))));
			} 
			return buttonMenu;
		}
		else
			throw new IllegalArgumentException(clz.getName() + " is not an Enum");
    }

  /**
     * Obtain the enum select items strings from an enum class
     * The name of the enum strings will be used as value of the select items
     * Each select item label will have the string value from the properties file.
     * The key is constructed by using the enum name as well as the key
     *
     * @param clz class of the enum
     * @return the List of SelectItem representing the enum constants
     */
     public static <T extends Enum<?>> List<SelectItem> getEnumSelectItemsValuesAsStrings(Class<? extends T> clz) {
		if(Enum.class.isAssignableFrom(clz)) {
			Enum<?>[] enums = clz.getEnumConstants();
			List<SelectItem> selectItems = new ArrayList<SelectItem>(enums.length);

            for (Enum<?> enumValue : enums) {
                SelectItem selectItem = new SelectItem();
                selectItem.setValue(enumValue.name());
                // getEnumStr is called directly, so a lookup exception propagates instead of
                // falling back to toString().
                selectItem.setLabel(Localizer.getEnumStr(enumValue));
                selectItems.add(selectItem);
            }
			return selectItems;
		}
		else
			throw new IllegalArgumentException(clz.getName() + " is not an Enum");
    }


    /**
     * Obtain the String from the properties bundle that corresponds to the given enum
     * The key is constructed by using the enum name as well as the key
     * If the lookup throws an exception, the enum's string representation is used instead.
     *
     * @param enumValue the enum for which we want to obtain the string value
     * @return the string in the bundle properties that correspond to the enum. If an exception is thrown,
     * it will return a string representation of the enum.
     */
    public static String getEnumBundleValue(Enum<?> enumValue) {
        String result = null;
        try {
            result = Localizer.getEnumStr(enumValue);
        } catch (Exception e) {
            // Any exception, including runtime ones, triggers the fallback.
            result = enumValue.toString();
        }
        return result;
    }

    /**
     * Get the bundle key for the enum instance.
     *
     * @param type the type for which we need to find the key
     * @return the key which is enum classname + .name() with dots replaced by "_"
     */
    public static String getEnumBundleKey(Enum<?> type) {
        // A null constant has no key.
        if(type == null)
            return null;

        // For constant RED of class com.x.Color the key is "com_x_Color_RED".
        return (type.getDeclaringClass().getName() + "." + type.name()).replace('.', '_');
    }


    /**
     * Get the value of the enum
     * @param clz the enum class
     * @param intVal the ordinal of the value
     * @param <T> the enum type generics
     * @return the actual value
     */
    public static <T extends Enum<?>> T getEnum(Class<? extends T> clz, int intVal) {
		// Linear scan; an ordinal with no constant, including a negative one, returns null.
		T[] enums = clz.getEnumConstants();
		for(T type : enums) {
			if(type.ordinal() == intVal)
				return type;
		}
		return null;		
	}

    /**
     * Get the value of the enum
     * @param clz the enum class
     * @param name the name
     * @param <T> the enum type generics
     * @return the actual value
     */
    public static <T extends Enum<?>> T getEnumByName(Class<? extends T> clz, String name) {
		T[] enums = clz.getEnumConstants();
		for(T type : enums) {
			// Exact, case-sensitive match; an unknown or null name returns null instead of
			// throwing as Enum.valueOf does.
			if(type.name().equals(name))
				return type;
		}
		return null;		
	}

    /**
     * Method for getting an array of SelectItem instances for a given enum
     * @param clazz the enum class (the values where will be fetched with the getEnumConstants() method
     * @return the array of SelectItem having value
     */
    public static SelectItem[] getEnumSelectItemsArray(Class<? extends Enum<?>> clazz) {
		Enum<?>[] constants = clazz.getEnumConstants();
		SelectItem[] result = new SelectItem[constants.length];
		int t = 0;
		for(Enum<?> e : constants) {
			// Items are built in declaration order.
			result[t++] = new SelectItem(e, Localizer.getEnumStr(e));
		}

		// Only enums annotated with DisplaySorted are reordered by label; others keep declaration
		// order.
		if(clazz.isAnnotationPresent(DisplaySorted.class)) {
			return sortSelectItems(result);
		}
		else
			return result;
	}

    /**
     * Sort a list of SelectItems by label.
     * @param items the array which should be sorted
     * @return a sorted SelectItem instance
     */
    public static SelectItem[] sortSelectItems(SelectItem[] items) {
		// Arrays.asList wraps the given array, so sorting also reorders the caller's array in
		// place; the returned array is a copy.
		List <SelectItem> itemsList = Arrays.asList(items);
		Collections.sort(itemsList, new Comparator<SelectItem>(){
			@Override
			public int compare(SelectItem o1, SelectItem o2) {
				// Every label must be non-null. String.compareTo is case-sensitive and compares
				// char values, so "Zebra" sorts before "apple".
				return (o1.getLabel().compareTo(o2.getLabel()));
			}});
		
		return itemsList.toArray(new SelectItem[0]);
	}

}
