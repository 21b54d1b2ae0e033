/*
 * Names and values for portal logo settings, with two static maps that translate between a logo
 * mode and its stored value in either direction.
 */
package com.welrizo.esg.server.daemonservices.comm.constants;

import java.util.HashMap;
import java.util.Map;

public class PemPortalConstants
{
    public static final String COMPANYLOGO="CompanyLogo";
    public static final String COMPANY="Company";
    public static final String FILENAME="Filename";
    public static final String FILEID="FileID";
    public static final String NOLOGO_MODE="No";
    public static final String WEBSENSELOGO_MODE="Welrizo";
    public static final String CUSTOMIZELOGO_MODE="Customize";
    public static final String LOGOMODE="Mode";
    public static final String SUCCESS="success";
    public static final String FAIL="fail";
    public static final String WEBSENSELOGO_VALUE="defaultLogo";
    public static final String CUSTONERLOGO_VALUE="customizeLogo";
    public static final String NOLOGO_VALUE="noLogo";
    public static final String WELRIZO_LOGO = "welrizo.png";
    
    /**
     * Maps a mode to its value, for example "Customize" to "customizeLogo". Value_Mode holds the
     * same three pairs reversed.
     */
    public static Map<String,String> Mode_Value=new HashMap<String, String>();
    
    public static Map<String,String> Value_Mode=new HashMap<String, String>();
    
    /**
     * Runs once when the class loads. A new mode needs a put into each map so the two stay
     * inverse.
     */
    static
    {
    	Mode_Value.put(NOLOGO_MODE,NOLOGO_VALUE);
    	Mode_Value.put(WEBSENSELOGO_MODE,WEBSENSELOGO_VALUE);
    	Mode_Value.put(CUSTOMIZELOGO_MODE,CUSTONERLOGO_VALUE);
    	
    	Value_Mode.put( NOLOGO_VALUE,NOLOGO_MODE);
    	Value_Mode.put( WEBSENSELOGO_VALUE,WEBSENSELOGO_MODE);
    	Value_Mode.put( CUSTONERLOGO_VALUE,CUSTOMIZELOGO_MODE);
    }
}
