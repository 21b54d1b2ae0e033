/*
 * Menu column holding an ordered list of button configs, plus an optional description, image,
 * render type and a starting number for button numbering. Unlike the map-based containers, buttons
 * are appended to a list, so the button name passed to addButtonConfiguration is ignored and
 * duplicates are kept.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.ArrayList;
import java.util.List;

public class InnerMenuColumn extends DisplayableElement implements ButtonContainer {

    private static final long serialVersionUID = 5955359763945961887L;

    private List<ButtonConfig> columnButtons = new ArrayList<ButtonConfig>();

    /**
     * Null until set; stored as given with no range check.
     */
    private Integer buttonNumberingStart = null;

    private String description = null;

    private String imageSource = null;
    private String renderType = null;

    /**
     * Column creator.
     * @param columnId
     */
    public InnerMenuColumn(String columnId) {
        // The no-arg super() call leaves the display key unset; the two-argument constructor adds
        // it.
        super();
        setId(columnId);
    }

    /**
     * @param columnId
     * @param displayKey
     */
    public InnerMenuColumn(String columnId, String displayKey) {
        this(columnId);
        setDisplayKey(displayKey);
    }

    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
        // Returns the result of List.add, which for this ArrayList is true; a null config is
        // appended as well.
        return columnButtons.add(buttonConfig);
    }

    /**
     * @return the columnButtons
     */
    public List<ButtonConfig> getColumnButtons() {
        return columnButtons;
    }

    /**
     * @param columnButtons the columnButtons to set
     */
    public void setColumnButtons(List<ButtonConfig> columnButtons) {
        // getColumnButtons returns this list itself, so callers that change it change the column.
        this.columnButtons = columnButtons;
    }

    public boolean containsButtons() {
        // True only for a non-null, non-empty list, so a null list set through setColumnButtons
        // counts as having no buttons.
        if (columnButtons != null && !columnButtons.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * @return the buttonNumberingStart
     */
    public Integer getButtonNumberingStart() {
        return buttonNumberingStart;
    }

    /**
     * @param buttonNumberingStart the buttonNumberingStart to set
     */
    public void setButtonNumberingStart(Integer buttonNumberingStart) {
        this.buttonNumberingStart = buttonNumberingStart;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the imageSource
     */
    public String getImageSource() {
        return imageSource;
    }

    /**
     * @param imageSource the imageSource to set
     */
    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * @return the renderType
     */
    public String getRenderType() {
        return renderType;
    }

    /**
     * @param renderType the renderType to set
     */
    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }
}
