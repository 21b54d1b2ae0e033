package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;

/**
 * Validates the lines of an imported email address list: each line is one address, wildcards
 * allowed (see AddressUtils.isValidEmail).
 */
public class EmailAddressValidator extends BasicContentFormatValidator {

	public EmailAddressValidator(ArrayList<String> scannedLines) {
		super(scannedLines);
	}

	@Override
	public String validationCheck(String line) {
		String result = super.validationCheck(line);
		if (SUCCESS.equalsIgnoreCase(result) && !AddressUtils.isValidEmail(line.trim())) {
			result = Localizer.getMessage("invalid_email_address");
		}
		return result;
	}
}
