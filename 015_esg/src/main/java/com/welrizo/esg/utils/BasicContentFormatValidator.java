package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The check shared by all imported-file validators: a line that was already seen in the file
 * (ignoring case and surrounding spaces) is refused. Subclasses add their own format rules after
 * this check passes.
 */
public class BasicContentFormatValidator implements ContentFormatValidator {

	protected static final Logger logger = Logger.getLogger(BasicContentFormatValidator.class);

	/**
	 * The lines accepted so far, in normalized form.
	 */
	private final ArrayList<String> scannedLines;

	public BasicContentFormatValidator(ArrayList<String> scannedLines) {
		this.scannedLines = scannedLines == null ? new ArrayList<String>() : scannedLines;
	}

	public String validationCheck(String text) {
		String key = text == null ? "" : text.trim().toLowerCase();
		if (scannedLines.contains(key)) {
			return Localizer.getMessage("duplicated_line");
		}
		scannedLines.add(key);
		return SUCCESS;
	}
}
