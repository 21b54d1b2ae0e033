/*
 * Displayable menu node that holds an action, a target, an onclick script, an optional list of
 * child menus and name/value parameters. Children and parameters are created lazily on the first
 * addButtonMenuItem or addParam call, so getItems and getParams return null until then. The param
 * name and value accessors fall back to empty collections or null instead.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ButtonMenu extends DisplayableElement {
    private static final long serialVersionUID = 1694144969613183958L;

    private String action;

    private String target;

    private String onclick;

    private List<ButtonMenu> items;

    private Map<String, String> params;

    public ButtonMenu() {
        super();

    }

    /**
     * Define a button menu using a given key
     * @param name
     */
    public ButtonMenu(String name) {
        setDisplayKey(name);
    }

    /**
     * Adopts the given items list as is, without copying it; the single parameter is added only
     * when both its name and value are non-null.
     */
    public ButtonMenu(String name, List<ButtonMenu> items, String action, String target, String onclick,
            String paramName, String paramValue) {

        setDisplayKey(name);
        this.items = items;
        this.action = action;
        this.target = target;
        this.onclick = onclick;
        if (paramName != null && paramValue != null) {
            addParam(paramName, paramValue);
        }
    }

    /**
     * Unlike the other constructors, this one routes the action through setAction, so a value
     * starting with '{' gets the '#' prefix.
     */
    public ButtonMenu(String Id, String parent, String displayKey, String clearAction,
            String target, String onclick) {
        super();
        setId(Id);
        setParent(parent);
        setDisplayKey(displayKey);
        setAction(clearAction);
        setTarget(target);
        setOnclick(onclick);
    }

    public ButtonMenu addButtonMenuItem(ButtonMenu item) {
        if (items == null) {
            items = new LinkedList<ButtonMenu>();
        }

        items.add(item);
        return item;
    }

    public List<ButtonMenu> getItems() {
        return items;
    }

    public void setItems(List<ButtonMenu> items) {
        this.items = items;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        // An action beginning with '{' becomes an expression by prefixing '#': for example
        // {bean.clear} is stored as #{bean.clear}; null or any other value is stored unchanged.
        if (null != action && action.startsWith("{")) {
            this.action = "#" + action;
        } else {
            this.action = action;
        }
    }

    /**
     * @return the params
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @param params the params to set
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void addParam(String paramName, String paramValue) {
        if (params == null) {
            // A HashMap, so getParamNames and getParamValues do not follow insertion order; adding
            // an existing name overwrites its value.
            params = new HashMap<String, String>();
        }

        params.put(paramName, paramValue);
    }

    public Set<String> getParamNames() {
        if (params != null) {
            // Returns a live view of the map, so removing through it changes the params.
            return params.keySet();
        }

        return Collections.emptySet();
    }

    public Collection<String> getParamValues() {
        if (params != null) {
            return params.values();
        }

        return Collections.emptySet();
    }

    public String getParamValue(String key) {
        if (params != null) {
            return params.get(key);
        }

        return null;
    }
}
