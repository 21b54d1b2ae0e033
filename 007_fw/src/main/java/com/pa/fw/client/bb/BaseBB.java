package com.pa.fw.client.bb;

import com.pa.fw.client.compbinding.ComponentsMap;
import com.pa.fw.client.compbinding.ComponentsSecurityListener;
import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.admin.dm.Admin;

import java.util.Map;

import javax.faces.component.UIComponent;

import org.apache.log4j.Logger;

/**
 * set of methods that the BB classes have or thay they need to implement.
 */

public class BaseBB implements ComponentsSecurityListener {

    public static final String DEFAULT_PAGE_SECURITY_KEY = "DEFAULT_PAGE_SECURITY_KEY";

    public static final int NUMBER_OF_CHARS_IN_REPORT_TABLE_COL = 13;

    /** Logger for this class */
    protected Logger logger = Logger.getLogger(getClass());

    private ComponentsMap<UIComponent> componentsMap = null;

    public BaseBB() {
        // create a new components map
        componentsMap = new ComponentsMap<UIComponent>();
        componentsMap.addListener(this);
    }

    public Map<String, UIComponent> getComponentsMap() {
        return componentsMap;
    }

    public void setComponentsMap(ComponentsMap<UIComponent> componentsMap) {
        this.componentsMap = componentsMap;
    }

    public String getDefaultPageSecurityKey() {
        return DEFAULT_PAGE_SECURITY_KEY;
    }

    /*********************************************************
     * implementation of the ComponentsSecurityListener class
     ********************************************************/
    @Override
    public void componentSecured(UIComponent comp, String key) {
    }


    /**
     * Return the value for
     * how to display the string (right, center hold its positions)
     */

    public int getStringTruncateDisplayStyle() {

    	return 3;
    }

    /**
     * return the max number of charecter length that a string will be displayed un the table
     */
    public int getMaxStringLengthDisplayStyle() {
    	return NUMBER_OF_CHARS_IN_REPORT_TABLE_COL ;
    }

    /**
     * Tells whether the module permission makes elements read-only for the logged in user.
     * @return Boolean
     */
    public Boolean getActionPermission(){
        Admin loginUser = BBSessionContext.getBBSessionContextInstance().getLoginUser();
        Boolean readOnly =  PermissionService.isElementReadOnly(loginUser, getModulePermission());
        return readOnly;
    }

    public String getModulePermission(){
        return "DSS_MODULES_UNDEFINED";
    }
}
