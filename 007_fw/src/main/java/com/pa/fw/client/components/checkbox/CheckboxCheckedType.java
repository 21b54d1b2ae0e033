/*
 * Lists the checkbox states, each pairing an item name used as the string value with an image file
 * and a selected flag. The two static lookups map a name or a full image path back to its
 * constant. Only TRUE and SEMI report selected; disabled and readonly states report not selected
 * even when drawn as checked.
 */
package com.pa.fw.client.components.checkbox;

import com.pa.fw.client.components.HtmlUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CheckboxCheckedType {

    TRUE("true", "checked.gif", true),
    FALSE("false", "unchecked.gif", false),
    SEMI("semi", "semichecked.gif", true),
    DISABLED_CHECKED("disabled true", "disabled_checked.gif", false),
    DISABLED_UNCHECKED("disabled false", "disabled_unchecked.gif", false),
    DISABLED_SEMICHECKED("disabled semi", "disabled_semichecked.gif", false),
    READONLY_CHECKED("readonly true", "readonly_checked.gif", false),
    READONLY_UNCHECKED("readonly false", "readonly_unchecked.gif", false),
    READONLY_SEMICHECKED("readonly semi", "readonly_semichecked.gif", false);

    private final String itemName;
    private final String imgSrc;
    /**
     * Built per constant from the application prefix; getImgSrc prepends it, so image lookups must
     * use the full path.
     */
    private final String IMG_SRC = HtmlUtil.APPLICATION_PREFIX + "/rs-ldr/::cp::web-resources/components/checkbox/images/";
    private final boolean isSelected;

    CheckboxCheckedType(String name, String imgSrc) {
        itemName = name;
        this.imgSrc = imgSrc;
        isSelected = false;
    }

    CheckboxCheckedType(String name, String imgSrc, boolean isSelected) {
        itemName = name;
        this.imgSrc = imgSrc;
        this.isSelected = isSelected;
    }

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
     * Declared after the constants, so values() is complete when this list is built; both lookups
     * scan it in declaration order.
     */
    public static final List<CheckboxCheckedType> CheckboxCheckedTypeValues = Collections.unmodifiableList(Arrays.asList(values()));

    /**
     * Item names are distinct, so at most one constant matches; a null or unknown name returns
     * null.
     */
    public static CheckboxCheckedType getEnumByName(String itemName) {
        CheckboxCheckedType resultEnum = null;
        for (CheckboxCheckedType curEnum : CheckboxCheckedTypeValues) {
            if (curEnum.getItemName().equals(itemName)) {
                resultEnum = curEnum;
            }
        }
        return resultEnum;
    }
    
    /**
     * Compares against the prefixed path from getImgSrc, so a bare file name such as "checked.gif"
     * matches nothing and returns null.
     */
    public static CheckboxCheckedType getEnumByImgSrc(String imgSrc) {
        CheckboxCheckedType resultEnum = null;
        for (CheckboxCheckedType curEnum : CheckboxCheckedTypeValues) {
            if (curEnum.getImgSrc().equals(imgSrc)) {
                resultEnum = curEnum;
            }
        }
        return resultEnum;
    }
}
