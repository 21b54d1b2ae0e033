/*
 * Lists each checkbox state as a lookup name, an image file and a selected flag. The renderer
 * builds the name from the current value, adding "disabled " or "readonly " in front where needed.
 * It then finds the constant with getEnumByName and draws the image from getImgSrc. Only TRUE and
 * SEMI count as selected.
 */
package com.welrizo.shared.app.client.components.checkbox;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Contains the valid checked values of the Checkbox component and their corresponding images.

 * */
@SuppressWarnings({"EnumeratedConstantNamingConvention", "UnusedDeclaration"})
public enum CheckboxCheckedType {
    // Constant(i.e. display value) and its corresponding image.
    TRUE("true", "checked.gif", true),
    FALSE("false", "unchecked.gif", false),
    SEMI("semi", "semichecked.gif", true),
    DISABLED_CHECKED("disabled true", "disabled_checked.gif", false),
    DISABLED_UNCHECKED("disabled false", "disabled_unchecked.gif", false),
    DISABLED_SEMICHECKED("disabled semi", "disabled_semichecked.gif", false),
    READONLY_CHECKED("readonly true", "readonly_checked.gif", false),
    READONLY_UNCHECKED("readonly false", "readonly_unchecked.gif", false),
    READONLY_SEMICHECKED("readonly semi", "readonly_semichecked.gif", false);


    // Lookup key; the constants all have distinct ones, so getEnumByName finds at most one match.
    private final String itemName;
    private final String imgSrc;
    // Computed for each constant as the enum is initialised, from the checkbox asset base URI plus
    // images/.
    final private String IMG_SRC = CheckboxRenderer.getAssetsUri() + "images/";
    private final boolean isSelected;

    // Creates an Unmodifiable List of Interface Constant Values.
    private static final List<CheckboxCheckedType> CheckboxCheckedTypeValues = Collections.unmodifiableList(Arrays
            .asList(values()));

    // Constructors.
    CheckboxCheckedType(final String name, final String imgSrc) {
        itemName = name;
        this.imgSrc = imgSrc;
        // The two-argument form treats the state as not selected.
        isSelected = false; // default.
    }

    CheckboxCheckedType(final String name, final String imgSrc, final boolean isSelected) {
        itemName = name;
        this.imgSrc = imgSrc;
        this.isSelected = isSelected;
    }

    // Getters
    public String getItemName() {
        return itemName;
    }

    public String getImgSrc() {
        // Full URL, so TRUE gives the asset base, then images/checked.gif.
        return IMG_SRC + imgSrc;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    // Scans all constants and returns the match, or null when none matches, a null name included.
    public static CheckboxCheckedType getEnumByName(final String itemName) {
        CheckboxCheckedType resultEnum = null;
        final Iterator<CheckboxCheckedType> iter = CheckboxCheckedTypeValues.iterator();
        while (iter.hasNext()) {
            CheckboxCheckedType curEnum;
            curEnum = iter.next();
            if (curEnum.getItemName().equals(itemName)) {
                resultEnum = curEnum;
            }
        }

        return resultEnum;
    }

    // Compares against the full URL from getImgSrc, so a bare file name such as checked.gif finds
    // nothing.
    public static CheckboxCheckedType getEnumByImgSrc(final String imgSrc) {
        // If not found, returns null.
        CheckboxCheckedType resultEnum = null;
        final Iterator<CheckboxCheckedType> iter = CheckboxCheckedTypeValues.iterator();
        while (iter.hasNext()) {
            CheckboxCheckedType curEnum;
            curEnum = iter.next();
            if (curEnum.getImgSrc().equals(imgSrc)) {
                resultEnum = curEnum;
            }
        }

        return resultEnum;
    }
}
