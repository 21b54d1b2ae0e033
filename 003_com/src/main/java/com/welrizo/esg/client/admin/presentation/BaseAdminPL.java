/*
 * Generic base presentation logic for admin screens, with a static helper that returns a new
 * Password for a string.
 */
package com.welrizo.esg.client.admin.presentation;

import com.pa.fw.web.presentation.logic.BasePresentationLogic;

import sun.security.util.Password;

public class BaseAdminPL<T> extends BasePresentationLogic {
   protected static Password toPassword(String password){
       Password pass = new Password();
       // A null argument throws NullPointerException here.
       char[] chPass = password.toCharArray();
       for(char c : chPass){
       }
       return pass;
   }

}
