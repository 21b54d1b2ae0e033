/*
 * Button that also acts as a container of named sub-buttons, kept in insertion order. Buttons are
 * added through the ButtonContainer method and read back by name, as an iterator over entries, or
 * as a map; both read views are unmodifiable.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ButtonMenuConfig extends ButtonConfig implements ButtonContainer {

    private static final long serialVersionUID = 4223223317890064489L;

    private Map<String, ButtonConfig> buttons = new LinkedHashMap<String, ButtonConfig>();

    public ButtonMenuConfig() {
        super();
    }

    public ButtonMenuConfig(String id) {
        super(id);
    }

    public ButtonMenuConfig(String id, String displayKey) {
        this(id);
        setDisplayKey(displayKey);
    }

    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
        // Adding under an existing name replaces the earlier button but keeps its position; the
        // method always returns true.
        buttons.put(buttonName, buttonConfig);
        return true;
    }

    public ButtonConfig findButton(String buttonName) {
        return buttons.get(buttonName);
    }

    public Iterator<Map.Entry<String, ButtonConfig>> getMenuButtons() {
        return Collections.unmodifiableSet(buttons.entrySet()).iterator();
    }

    public Map<String, ButtonConfig> getMenuButtonsMap() {
        return Collections.unmodifiableMap(buttons);
    }
}
