/*
 * Lists the reporting dimensions, each with a resource key, an English display name, a numeric id
 * held as a string and a searchable flag. Callers resolve constants by display name, by id, or by
 * database id through a lazily built map, and get fixed groups of dimensions as EnumSets. A static
 * map shared across the JVM records a query column count per dimension.
 */
package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;

import java.util.EnumSet;
import java.util.HashMap;

public enum DimensionEnum  {
	NONE("REPORTING_DIMENSION_ENUM_NONE","None","0",false),
	DATE("REPORTING_DIMENSION_ENUM_DATE","Date","1",false),
	TIME("REPORTING_DIMENSION_ENUM_TIME","Time","2",false),
	USER_NAME("REPORTING_DIMENSION_ENUM_USER_NAME","User Name","3",true),
	GROUP_NAME("REPORTING_DIMENSION_ENUM_GROUP_NAME","Group Name","4",true),
	URL_HOST("REPORTING_DIMENSION_ENUM_URL_HOST","URL","5",true),
	CATEGORY("REPORTING_DIMENSION_ENUM_CATEGORY","Category","6",false),
	PROTOCOL("REPORTING_DIMENSION_ENUM_PROTOCOL","Protocol","7",false),
	ACTION("REPORTING_DIMENSION_ENUM_ACTION","Action","8",false),
	DOMAIN("REPORTING_DIMENSION_ENUM_DOMAIN","Domain Name","9",true),
	SOURCE_SERVER_IP("REPORTING_DIMENSION_ENUM_SOURCE_SERVER_IP","Source Server IP","10",false),
	SOURCE_IP("REPORTING_DIMENSION_ENUM_SOURCE_IP","Source IP","11",false),
	RISK_CLASS("REPORTING_DIMENSION_ENUM_RISK_CLASS","Risk Class","12",false),
	/**
	 * The sender and recipient entries share display names with each other and with DOMAIN, so
	 * name lookups cannot tell them apart; only their ids differ.
	 */
	SENDER_ADDRESS("SENDER_ADDRESS","Email Address","176",false),
	SENDER_DOMAIN("SENDER_DOMAIN","Domain Name","180",false),
	RECIPIENT_ADDRESS("RECIPIENT_ADDRESS","Email Address","178",false),
	RECIPIENT_DOMAIN("RECIPIENT_DOMAIN","Domain Name","182",false),
	MESSAGE_TYPE("MESSAGE_TYPE","Message Type","154",false),
	;	
	
	 private boolean searchable = false;
	 private String resource_name = "";
	 private String name = "";
	 private String uiId = "0";
	 /**
	  * Filled only through setDimQueryColumnCount; a dimension that was never set reads back as
	  * zero.
	  */
	 private static HashMap<DimensionEnum,Integer> dimQueryColumnCount = new HashMap<DimensionEnum,Integer>();
	 /**
	  * Stays null until the first getDimension call, which builds it through loadMap.
	  */
	 private static HashMap<Integer,DimensionEnum> dbMapping = null;
	 
	 DimensionEnum(String resource_name,String name,String uiId,boolean isSearchable) {
		 this.resource_name = resource_name;
		 this.name = name;
		 this.uiId = uiId;
		 this.searchable = isSearchable;		
		 String i18nName ="";
		// Any failure from the Localizer is caught here so that building a constant cannot throw,
		// which would otherwise break initialisation of the whole enum.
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
	 }
	 public boolean isSearchable() {
		 return this.searchable;
	 }
	 public String toString() {
		 return this.getName();
	 }
	 public String getId() {
		 return this.uiId ;
	 }
	 
	 public String getName() {
		 return this.name;
	 } 
	 
	 public int getUniqueId() {
		 // Every declared id is a decimal literal, so parsing cannot fail for these constants.
		 return Integer.parseInt (this.uiId);
	 } 
	 
	 public static void setDimQueryColumnCount (DimensionEnum theDimension, int nColumns) {
		 Integer theInt = nColumns;
		 dimQueryColumnCount.put(theDimension,theInt);
	 }
	 
	 public static int getDimQueryColumnCount (DimensionEnum theDimension) {
		 int nColumns=0;
		 Integer theInt = dimQueryColumnCount.get(theDimension);
		 if (theInt != null) {
			 nColumns = theInt.intValue();			 
		 }
		 return nColumns;
	 }	 
	 
	
	 /**
	  * Only the five mapped database ids resolve; any other value, such as 5, yields null rather
	  * than NONE.
	  */
	 public static DimensionEnum getDimension(Integer dbId)
	 {
		 loadMap();
		 return dbMapping.get(dbId);
	 }
	 
	 /**
	  * The loop has no break, so the last matching constant wins: "Domain Name" resolves to
	  * RECIPIENT_DOMAIN and "Email Address" to RECIPIENT_ADDRESS; no match, or null, gives NONE.
	  */
	 public static DimensionEnum getEnumByName (String theName) {
		 DimensionEnum theDimension =NONE;
		 for (DimensionEnum d:DimensionEnum.values()) {
			 String dName = d.getName();
			 if (dName.equalsIgnoreCase(theName)) {
				 theDimension=d;
			 }
		 }
		 return  theDimension;
	 }
	 
	 /**
	  * Stops at the first constant whose parsed id matches, so 176 gives SENDER_ADDRESS; an
	  * unknown id gives NONE.
	  */
	 public static DimensionEnum getEnumById (int theId) {
		 DimensionEnum theDimension =NONE;
		 for (DimensionEnum d:DimensionEnum.values()) {
			 if (d.getUniqueId()==theId) {
				 theDimension=d;
				 break;
			 }
		 }
		 return  theDimension;
	 }
	 
	 /**
	  * Each call builds a new EnumSet, so callers may change the result freely; this set includes
	  * USER_NAME, which getWhoContainerDefinition leaves out.
	  */
	 public static EnumSet<DimensionEnum> getWhoDefinition () {
		 return EnumSet.of(
				 DimensionEnum.GROUP_NAME,
				 DimensionEnum.DOMAIN,
				 DimensionEnum.USER_NAME);
	 }	 
	 public static EnumSet<DimensionEnum> getSenderContainerDefinition () {
		 return EnumSet.of(
				 DimensionEnum.SENDER_ADDRESS,
				 DimensionEnum.SENDER_DOMAIN);
	 }
	 public static EnumSet<DimensionEnum> getRecipientContainerDefinition () {
		 return EnumSet.of(
				 DimensionEnum.RECIPIENT_ADDRESS,
				 DimensionEnum.RECIPIENT_DOMAIN);
	 }	 
	 public static EnumSet<DimensionEnum> getPolicyTypeContainerDefinition () {
		 return EnumSet.of(
				 DimensionEnum.MESSAGE_TYPE);
	 }
	 
    public static EnumSet<DimensionEnum> getWhoContainerDefinition () {
		 return EnumSet.of(
				 DimensionEnum.GROUP_NAME,
				 DimensionEnum.DOMAIN);
	 }
    public static EnumSet<DimensionEnum> getWhatDefinition () {
		 return EnumSet.of(
				 DimensionEnum.CATEGORY,DimensionEnum.RISK_CLASS);
	 }	
    
	/**
	 * Synchronized so that concurrent first calls build the map only once; its keys equal the uiId
	 * values of the constants they map to.
	 */
	private static synchronized void loadMap() {
		if (dbMapping == null) {
			dbMapping = new HashMap<Integer, DimensionEnum>();
			dbMapping.put(176, DimensionEnum.SENDER_ADDRESS);
			dbMapping.put(180, DimensionEnum.SENDER_DOMAIN	);
			dbMapping.put(178, DimensionEnum.RECIPIENT_ADDRESS);
			dbMapping.put(182, DimensionEnum.RECIPIENT_DOMAIN);
			dbMapping.put(154, DimensionEnum.MESSAGE_TYPE);
			
			
		}
	}
	
} // enumDimension
