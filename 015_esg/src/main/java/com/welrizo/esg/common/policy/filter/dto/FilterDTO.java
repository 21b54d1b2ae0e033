/*
 * Base for the filter settings classes, holding identity (id, name, description), usage state, URL
 * database options and an error code. Subclasses override getType to supply the tag that
 * getKeyType turns into a label key. isNew treats a missing or blank id as a new filter, and clone
 * copies only the identity and usage fields.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.base.dto.BaseReferDTO;

import java.io.Serializable;

public class FilterDTO extends BaseReferDTO implements Serializable {
    protected String id;
    protected String name;
    protected boolean used = false;
    /**
     * Transient, so Java serialization leaves it out and a deserialized filter reads false; clone
     * still copies it explicitly.
     */
    protected transient boolean selected = false;
    protected int referredCount;
    protected String description;

    /**
     * Defaults are "local", an empty IP and port, and the string "no" for the force setting; none
     * of them is validated here.
     */
    private String urlDbOptions = "local";
    private String urlDbIp = "";
    private String urlDbPort = "";
    private String setURLDataBaseForce = "no";
    private int errorCode = -1;
    
    
    public String getUrlDbOptions() {
        return urlDbOptions;
    }

    public void setUrlDbOptions(String urlDbOptions) {
        this.urlDbOptions = urlDbOptions;
    }


    public String getUrlDbIp() {
        return urlDbIp;
    }

    public void setUrlDbIp(String urlDbIp) {
        this.urlDbIp = urlDbIp;
    }

    public String getUrlDbPort() {
        return urlDbPort;
    }

    public void setUrlDbPort(String urlDbPort) {
        this.urlDbPort = urlDbPort;
    }

    public String getSetURLDataBaseForce() {
        return setURLDataBaseForce;
    }

    public void setSetURLDataBaseForce(String setURLDataBaseForce) {
        this.setURLDataBaseForce = setURLDataBaseForce;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Builds a plain FilterDTO, not an instance of the caller's subclass, holding only id, name,
     * used, selected, referredCount and description. The URL database fields, errorCode and
     * disclaimerDefaultContent stay at their defaults.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        FilterDTO filterDTO = new FilterDTO();
        try {
            filterDTO.setId(this.getId());
            filterDTO.setName(this.getName());
            filterDTO.setUsed(this.isUsed());
            filterDTO.setSelected(this.isSelected());
            filterDTO.setReferredCount(this.getReferredCount());
            filterDTO.setDescription(this.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return filterDTO;
    }

    /**
     * Returns the empty string here, so getKeyType yields "label.filter.type." unless a subclass
     * overrides it; for example, AttachmentDTO gives "label.filter.type.attachment".
     */
    public String getType() {
        return "";
    }

    public String getKeyType() {
        return "label.filter.type." + getType();
    }

    public void setKeyType() {
    }

    /**
     * Declared on the base, so every filter type carries this flag, which starts true.
     */
    private boolean disclaimerDefaultContent = true;

    public boolean isDisclaimerDefaultContent() {
        return disclaimerDefaultContent;
    }

    public void setDisclaimerDefaultContent(boolean disclaimerDefaultContent) {
        this.disclaimerDefaultContent = disclaimerDefaultContent;
    }

    /**
     * A blank id counts as new: "   " trims to "" and returns true, while "7" returns false.
     */
    public boolean isNew() {
        return (this.getId() == null || this.getId().trim().equals(""));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getReferredCount() {
        return referredCount;
    }

    public void setReferredCount(int referredCount) {
        this.referredCount = referredCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
