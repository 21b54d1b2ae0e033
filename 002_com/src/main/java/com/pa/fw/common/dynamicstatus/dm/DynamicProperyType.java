/*
 * Lists the four kinds of value a DynamicProperty can hold, and maps a type code to one of them by
 * comparing constant names with the upper-cased code.
 */
package com.pa.fw.common.dynamicstatus.dm;

import com.pa.util.values.StringUtils;

public enum DynamicProperyType
{
   DATE,

   STR,

   NUM,

   BOOL;

   public static final DynamicProperyType[] propertyTypes;
   
   static {
      propertyTypes = DynamicProperyType.values();
   }
   
   /**
    * Returns null when StringUtils.hasValue rejects the code or no name matches; for example "num"
    * gives NUM.
    */
   public static DynamicProperyType translate(String code)
   {
       DynamicProperyType dynamicProperyType = null;
       if (StringUtils.hasValue(code)) {
           for (int i = 0; i < DynamicProperyType.propertyTypes.length; i++) {
               if (DynamicProperyType.propertyTypes[i].name().equals(code.toUpperCase())) {
                   dynamicProperyType = DynamicProperyType.propertyTypes[i];
                   break;
               }
           }
       }
       return dynamicProperyType;
   }   

}
