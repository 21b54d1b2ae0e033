/*
 * Serializable holder for one combobox option: a label, a value, an image source and
 * empty/disabled flags. Serializable matters because Combobox.saveState puts the option collection
 * straight into its saved state.
 */
package com.pa.fw.client.components.combo;

import java.io.Serializable;

public class ComboElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String value;
    private String imageSrc;
    private boolean isEmpty;
    /**
     * The renderer reads only this flag and the label: disabled entries are left out of the
     * generated script array.
     */
    private boolean isDisabled;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
