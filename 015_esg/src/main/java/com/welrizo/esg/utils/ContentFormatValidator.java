package com.welrizo.esg.utils;

/**
 * Defines the interface to validate the text content
 * 
 */
public interface ContentFormatValidator {
	/**
	 * Implementations return this exact string on success. DomainObjectValidator compares it
	 * case-insensitively.
	 */
	public static final String SUCCESS = "success";

    /**
     * Validates whether the text is valid
     * 
     * @param text      as validating content
     * @return result   SUCCESS if the validation is passed, otherwise a message describing the failure
     */
	public String validationCheck(String text);						    

}
