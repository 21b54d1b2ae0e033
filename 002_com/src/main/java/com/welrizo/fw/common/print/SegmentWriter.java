package com.welrizo.fw.common.print;

import java.util.List;

/**
 * This interface is used to provide support for printing additional information outside the invoking page markup.
 */
public interface SegmentWriter {
	
	/**
	 * returns a URL pointing to an image to be placed on the top of the current segment
	 */
	public String getHeaderURL();
	
	/**
	 * returns text lines to be printed in the footer of the current segment.
	 */
	public List<String> getFooterText();
}
