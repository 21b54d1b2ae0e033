/*
 * Lists the header-modification operations; PLEASESELECT is HeaderModifyDTO's placeholder default.
 */
package com.welrizo.esg.common.policy.action.dto;

public enum HeaderModifyType {

	PLEASESELECT,
	ADDORREWRITE, REMOVE,REMOVEIFCONTAIN, FINDREPLACE,ADDORAPPEND,ADDORPREPPEND 

}
