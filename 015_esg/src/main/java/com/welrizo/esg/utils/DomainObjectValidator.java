/*
 * Validates one scanned line as a domain name. When the base check returns success, ignoring case,
 * it applies the 255-character limit, the allowed-character check and the domain syntax check in
 * that order. It returns the first localized failure message, or success; an exception yields a
 * generic message.
 */
package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;

public class DomainObjectValidator extends BasicContentFormatValidator {

	private static final int MAX_DOMAIN_NAME_LENGTH = 255;
	
	public DomainObjectValidator(ArrayList<String> scannedLines) {
		super(scannedLines);
	}

	public String validationCheck(String line) {
		String result = super.validationCheck(line);
		try {
			if ( SUCCESS.equalsIgnoreCase(result) ) {
				if ( line.length() > MAX_DOMAIN_NAME_LENGTH) {
					Object[] param = { MAX_DOMAIN_NAME_LENGTH };
					result = Localizer.getMessageWithUnnamedParams("characters_exceed_max_length", param);
				}
				else if ( !AddressUtils.isValidDomainChar(line) ) {
					result = Localizer.getMessage("invalid_domain_characters");		
				}
				else if ( !AddressUtils.isValidDomain(line))
				{
					result = Localizer.getMessage("invalid_domain");
				}					
			}
		}	
		catch(Exception e) {
			logger.error(e, e);
			result = Localizer.getMessage("unknown_issue_while_parsing_lines");				
		}
		return result;
	}
}
