package com.pa.fw.client.components.radio;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enum to hold the images of RadioButton
 * 
 * 
 */

public enum RadioType {
	/*
	 * Values in enum constants are immutable(no setters method should be
	 * provided )
	 */

	TRUE("true", "checked.gif", true), FALSE("false", "unchecked.gif", false), DISABLED_UNCHECKED(
			"disabled false", "disabled_unchecked.gif");

	private final String itemName;
	private final String imgSrc;
	/**
	 * Prefix joined with the file name by getImgSrc, e.g. TRUE gives
	 * "images/common/components/radio/checked.gif".
	 */
	private final String IMG_SRC = "images/common/components/radio/";
	private final boolean isSelected;

	/*
	 * Build the enum list as unmodifiableList to prevent any additional items
	 * to be added from other classes
	 */
	public static final List<RadioType> RadioTypeValues = Collections
			.unmodifiableList(Arrays.asList(RadioType.values()));

	/**
	 * Constructors for this enum
	 * 
	 * 
	 */

	private RadioType(String name, String imgSrc) {
		itemName = name;
		this.imgSrc = imgSrc;
		// Constants built with two arguments are never selected.
		isSelected = false;
	}

	private RadioType(String name, String imgSrc, boolean isSelected) {
		itemName = name;
		this.imgSrc = imgSrc;
		this.isSelected = isSelected;
	}

	/**
	 * Methods to get values of all the enum types
	 * 
	 * 
	 */

	public String getItemName() {
		return itemName;
	}

	public String getImgSrc() {
		return IMG_SRC + imgSrc;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * Methods to get object of all the enums based on certain field
	 * 
	 * 
	 */

	public static RadioType getEnumByName(String itemName) {
		// Returns null when nothing matches, including for a null argument. If names repeated, the
		// last match would win.
		RadioType resultEnum = null;
		for (RadioType curEnum : RadioTypeValues) {
			if (curEnum.getItemName().equals(itemName)) {
				resultEnum = curEnum;
			}
		}
		return resultEnum;
	}

	public static RadioType getEnumByImgSrc(String imgSrc) {
		// Compares against the full prefixed path that getImgSrc returns, not the bare file name.
		RadioType resultEnum = null;
		for (RadioType curEnum : RadioTypeValues) {
			if (curEnum.getImgSrc().equals(imgSrc)) {
				resultEnum = curEnum;
			}
		}
		return resultEnum;
	}

}
