package com.pa.fw.client.forensics.util;

public class Util {
	
	/**
	 * @param str
	 * @return encoded html tags
	 */
	public static String encodeHTML (String str)
    {
        // null and "" are returned unchanged.
        if (str  == null ||str.length() == 0)
            return str ;
        
        int textLenght = str.length();
        // Twice the length as a starting capacity; entities can make the result longer and the
        // builder grows as needed.
        StringBuilder buffer = new StringBuilder(textLenght * 2);
        for(int i =0 ; i < textLenght ; i++)
        {
            char ch = str.charAt(i);
            // '&' is encoded as well, so existing entities are encoded again: "&lt;" becomes
            // "&amp;lt;".
            if(ch == '&')
                buffer.append("&amp;");
            else if(ch == '<')
                buffer.append("&lt;");
            else if(ch == '>')
                buffer.append("&gt;");
            else if(ch == '\"')
                buffer.append("&quot;");
            else if(ch == '\'')
                buffer.append("&#39;");
            else
                buffer.append(ch);
        }
        
        return buffer.toString();
	}
	
	/**
	 * Generates HTML page with simply wrapped content using HTML pre tag 
	 * 
	 * @param content
	 *            - the content to be wrapped (usually plain text)
	 * @param charSet
	 *            - target charset in which to coding the html page was read
	 * @return
	 */
	public static String formatPlainTextToHtmlText(String content,
			String charSet) {
	
		if (content == null) {
			// A null content fails immediately; a null charSet falls back to UTF-8.
			throw new NullPointerException("content or body is Null");
		}
	
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html><head>");
		buffer.append("<meta HTTP-EQUIV='content-type' CONTENT='text/html");
		// Specify default charset
		if (charSet == null) {
			charSet = "UTF-8";
		}
		// Encoded because the charset sits inside a single-quoted attribute.
		buffer.append("; charset=").append(encodeHTML(charSet));
		buffer.append("'></head>");
	
		buffer.append("<body>");
		buffer.append("<pre>");
		buffer.append(encodeHTML(content));
		buffer.append("</pre>");
		buffer.append("</body></html>");
	
		return buffer.toString();
	}
	

	/**
	 * Returns the extension of the given file name, or null if it has none.
	 * 
	 * @param fileName
	 * @return String file extension
	 */
	public static String getFileExtension(String fileName) {
		if (fileName != null && fileName.indexOf('.') > -1) {
			// Uses the last dot: "a.tar.gz" gives "gz", "name." gives "", ".profile" gives
			// "profile".
			String fileExtension = fileName.substring(fileName
					.lastIndexOf('.') + 1);
			return fileExtension;
		}
	
		return null;
	}

	
	/**
	 * @param contentType
	 * @return String
	 */
	public static String getGeneralContentType(String contentType) {
		if (contentType != null && contentType.indexOf('/') > -1) {
			String generalContentType = contentType.substring(0, contentType
					.lastIndexOf('/') + 1);
			generalContentType = generalContentType + "*";
	
			return generalContentType;
		}
	
		else
			return null;
	}
	
	/**
	 * this replace the html code(after &) with a short string (not including the
	 * '&' and ';') so that later we won't execute the string in the javascript
	 */
	public static String encodeHtmlTags(String value) {
	
		if (value == null)
			return value;
	
		// Only these five entities are mapped; "&#39;" from encodeHTML is left as is.
		value = value.replaceAll("&nbsp;", "__NBSP__");
	
		value = value.replaceAll("&amp;", "__AMP__");
		value = value.replaceAll("&lt;", "__LT__");
		value = value.replaceAll("&gt;", "__GT__");
	
		value = value.replaceAll("&quot;", "__QU__");
	
		return value;
	}
	
	/**
	 * @param value
	 * @return decoded a value for html tags
	 */
	public static String decodeHTMLTags(String value) {
		if (value == null)
			return value;
	
		// Reverses encodeHtmlTags; text that already contained a marker such as "__LT__" also
		// becomes an entity, so the round trip is not exact.
		value = value.replaceAll("__NBSP__", "&nbsp;");
		value = value.replaceAll("__AMP__", "&amp;");
		value = value.replaceAll("__LT__", "&lt;");
		value = value.replaceAll("__GT__", "&gt;");
		value = value.replaceAll("__QU__", "&quot;");
	
		return value;
	}
}
