/*
 * Abstract base for named items that hold a name, a description and an ID of type T, plus in-use
 * and has-default flags. The constructor stores all three values through the protected setters, so
 * subclasses can change how they are set, and each subclass supplies isDefault.
 */
package com.welrizo.esg.common.base.ico;

public abstract class BaseNamedOMICO<T> {
    protected String name;
    protected String description;
    protected T objectID;

    /**
     * Starts false until setInUsed is called.
     */
    protected boolean inUsed;

    protected boolean hasDefault = false;

    public BaseNamedOMICO(final String itemName, final String itemDescription, final T objectID) {
        setName(itemName);
        setDescription(itemDescription);
        setObjectID(objectID);
    }

    public abstract boolean isDefault();

    public boolean isInUsed() {
        return inUsed;
    }

    public void setInUsed(boolean inUsed) {
        this.inUsed = inUsed;
    }

    public T getObjectID() {
        return objectID;
    }

    protected void setObjectID(T inObjectID) {
        objectID = inObjectID;
    }

    public String getName() {
        return name;
    }

    protected void setName(String inName) {
        name = inName;
    }

    public String getDescription() {
        return description;
    }

    protected void setDescription(String inDescription) {
        description = inDescription;
    }

    public boolean isHasDefault() {
        return hasDefault;
    }

}
