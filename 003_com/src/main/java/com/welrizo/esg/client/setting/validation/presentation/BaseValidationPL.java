/*
 * Base presentation layer that holds the ValidationFacade used by its subclasses for
 * validation-setting calls; the facade must be set before any subclass method that uses it runs.
 */
package com.welrizo.esg.client.setting.validation.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.validation.facade.ValidationFacade;

public class BaseValidationPL<T> extends BasePL<T> {
	
	private ValidationFacade validationFacade;

	public ValidationFacade getValidationFacade() {
		return validationFacade;
	}

	public void setValidationFacade(ValidationFacade validationFacade) {
		this.validationFacade = validationFacade;
	}

}
