/*
 * Lists the fields a dimension search can target, each tied to a parent DimensionEnum, with
 * several fields sharing one parent: ids 10 to 13 belong to USER_NAME, 20 and 21 to GROUP_NAME, 30
 * and 31 to DOMAIN, and 40 to URL_HOST. Lookup by display name or by id falls back to NONE.
 */
package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;

public enum DimensionSearchFieldEnum  {
	NONE("REPORTING_SEARCH_DIMENSION_ENUM_NONE","None","0",DimensionEnum.NONE),
	USER_NAME("REPORTING_SEARCH_DIMENSION_ENUM_USER_NAME","User Name","10",DimensionEnum.USER_NAME),
	USER_LOGIN("REPORTING_SEARCH_DIMENSION_ENUM_USER_LOGIN","User Login","11",DimensionEnum.USER_NAME),
	USER_IP("REPORTING_SEARCH_DIMENSION_ENUM_IP_USER_NAME","IP Address","12",DimensionEnum.USER_NAME),
	USER_DOMAIN("REPORTING_SEARCH_DIMENSION_ENUM_IP_USER_DOMAIN","User Domain","13",DimensionEnum.USER_NAME),
	GROUP_NAME("REPORTING_SEARCH_DIMENSION_ENUM_GROUP_NAME","Group Name","20",DimensionEnum.GROUP_NAME),
	GROUP_DOMAIN("REPORTING_SEARCH_DIMENSION_ENUM_GROUP_DOMAIN","Group Domain","21",DimensionEnum.GROUP_NAME),
	DOMAIN("REPORTING_SEARCH_DIMENSION_ENUM_DOMAIN","Domain Name","30",DimensionEnum.DOMAIN),
	LDAP_OU("REPORTING_SEARCH_DIMENSION_ENUM_LDAP_OU","LDAP OU","31",DimensionEnum.DOMAIN),
	URL_HOST("REPORTING_SEARCH_DIMENSION_ENUM_URL_HOST","URL","40",DimensionEnum.URL_HOST);
	
	 private String resource_name = "";
	 private String name = "";
	 private String uiId = "0";
	 DimensionEnum parentDimension = DimensionEnum.NONE;
   
	 
	 DimensionSearchFieldEnum(String resource_name,String name,String uiId,DimensionEnum parentDimension) {
		 this.resource_name = resource_name;
		 this.name = name;
		 this.uiId = uiId;
		 this.parentDimension = parentDimension;
		 String i18nName ="";
		 try
		 {
			 i18nName= Localizer.getMessage(this.resource_name); 
		 }
		 catch (NullPointerException npe)
		 {
			 // no i18n key ...
			 i18nName="";
		 } 
		 catch (Exception e)
		 {
			 i18nName="";
		 }
		 
		 // Only a non-empty Localizer result replaces the English name; a failed or empty lookup
		 // keeps it. Because this runs once when the enum is initialised, the chosen text stays
		 // fixed for the life of the class.
		 if (i18nName.length() > 0) this.name = i18nName;		 
	 }

	 public String toString() {
			return this.name;
	 }
	 public String getId() {
		 return this.uiId ;
	 }
	 
	 public String getName() {
		return this.name;
	 }
	 
	 public int getUniqueId() {
		 return Integer.parseInt (this.uiId);
	 } 

	 public DimensionEnum getParentDimension() { 
		 return parentDimension;
	 }
	 
	 /**
	  * Compares against the possibly localised name, ignoring case, and stops at the first match;
	  * when localisation has replaced a name, its English literal no longer matches and NONE is
	  * returned.
	  */
	 public static DimensionSearchFieldEnum getEnumByName (String theName) {
		DimensionSearchFieldEnum theDimension =NONE;
		 for (DimensionSearchFieldEnum d:DimensionSearchFieldEnum.values()) {
			 String dName = d.getName();
			 if (dName.equalsIgnoreCase(theName)) {
				 theDimension=d;
				 break;
			 }
		 }
		 return  theDimension;
	 }
	 
	 /**
	  * For example, 31 gives LDAP_OU; an id that is not declared gives NONE.
	  */
	 public static DimensionSearchFieldEnum getEnumById (int theId) {
		DimensionSearchFieldEnum theDimension =NONE;
		 for (DimensionSearchFieldEnum d:DimensionSearchFieldEnum.values()) {
			 if (d.getUniqueId()==theId) {
				 theDimension=d;
				 break;
			 }
		 }
		 return  theDimension;
	 }

}
