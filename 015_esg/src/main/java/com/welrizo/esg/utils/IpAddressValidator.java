package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;

/**
 * Validates the lines of an imported IP address list: each line is one IP address or subnet.
 */
public class IpAddressValidator extends BasicContentFormatValidator {

	public IpAddressValidator(ArrayList<String> scannedLines) {
		super(scannedLines);
	}

	@Override
	public String validationCheck(String line) {
		String result = super.validationCheck(line);
		if (SUCCESS.equalsIgnoreCase(result) && !ValidateUtils.isIpOrSubnet(line.trim())) {
			result = Localizer.getMessage("invalid_ip_address");
		}
		return result;
	}
}
