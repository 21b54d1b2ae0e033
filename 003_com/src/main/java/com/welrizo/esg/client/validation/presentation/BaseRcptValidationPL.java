/*
 * Base presentation class that holds a ListRcptValidationConfigFacade through a getter and setter,
 * so subclasses can call the facade once it has been injected.
 */
package com.welrizo.esg.client.validation.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.validation.facade.ListRcptValidationConfigFacade;

@SuppressWarnings("rawtypes")
public class BaseRcptValidationPL<T> extends BasePL<T> {
	
	/**
	 * Stays null until the setter runs, so subclass calls made before injection fail with a
	 * NullPointerException.
	 */
	private ListRcptValidationConfigFacade  listRcptValidationConfigFacade ;

	public ListRcptValidationConfigFacade getListRcptValidationConfigFacade() {
		return listRcptValidationConfigFacade;
	}

	public void setListRcptValidationConfigFacade(
			ListRcptValidationConfigFacade validationFacade) {
		this.listRcptValidationConfigFacade = validationFacade;
	}

}
