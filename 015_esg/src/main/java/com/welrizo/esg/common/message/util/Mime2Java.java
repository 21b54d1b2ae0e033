package com.welrizo.esg.common.message.util;

import com.sun.mail.util.LineInputStream;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Utility class to handle mime charset -- java charset conversions.
 * This class loads a resource named <code>charset.properties</code>
 * which must be in the same package as this class to initialize the
 * mapping tables.
 *
 */

public class Mime2Java {

	public static Logger logger = Logger.getLogger(Mime2Java.class);

    private static String defaultJavaCharset;
    private static String defaultMIMECharset;
    private static Map mime2java;
    private static Map java2mime;
    /**
     * One byte that is decoded only to test whether the JVM accepts a charset name.
     */
    private static final byte[] probe = { (byte)'a' };

    // load the mapping tables
    static {
	InputStream is = null;
	// Both tables come from this one stream, in file order. The first block is java to mime, then
	// a "--" line, then mime to java. Swapping the two loads would swap the tables.
	try {
		is = Mime2Java.class.getResourceAsStream("charset.properties");
	    is = new LineInputStream(is);
	    // the first table we load maps java -> mime
	    java2mime = new HashMap(20);
	    loadMappings((LineInputStream)is, java2mime);
	    // the second table we load maps mime -> java
	    mime2java = new HashMap(10);
	    loadMappings((LineInputStream)is, mime2java);
	} catch (Exception ex) {
		logger.error(ex,ex);
		ex.printStackTrace();
	} finally {
		GenericObjectCloseUtil.close(is);
	}
    }

    /**
     * Convert a MIME charset name to a valid Java charset name.<br>
     * <br>
     * @param charset  charset string in MIME
     * @return java charset
     */
    public static String javaCharset(String charset) {
    	return javaCharset(charset,true);
    }

    /**
     * Convert a MIME charset name to a valid Java charset name and determine
     * whether this charset is supported by Java.
     * @param charset  charset string in MIME
     * @param useDefaultIfNotSupportedByJava 
     * 					use default charset if not supported by java
     * @return java charset
     */
    public static String javaCharset(String charset, boolean useDefaultIfNotSupportedByJava) {
		
    	if (mime2java == null || (charset == null)) {
    		// no mapping table, or no charset string
    		return getDefaultJavaCharset();
    	}
    	
    	// Keys are stored lower case, so the lookup lowercases too. A table entry wins over any
    	// name Java itself accepts.
    	String alias = (String)mime2java.get(charset.toLowerCase());
    	if (alias != null) {
    		// Yes, known mime charset alias
    		return alias;
    	} 

    	if (isJavaSupportedCharset(charset)) {
    		// a Java supported charset
    		return charset;
    	} else if (!useDefaultIfNotSupportedByJava) {
    		return charset;
    	}
    	
    	// Try guessing the Java charset.
    	alias = guessJavaCharset(charset);
    	if (alias != null) {
    		return alias;
    	}
    	
    	// No guesses, return default java charset
    	return getDefaultJavaCharset();
    }

    /**
     * Convert a Java charset name to a valid MIME charset name.<br>
     * <br>
     * @param charset Java charset string
     * @return MIME charset
     */
    public static String mimeCharset(String charset) {
    	
    	// A null input, a missing table or an unmapped name all come back unchanged.
    	if (java2mime == null || (charset == null)) {
    		return charset;
    	}
    	
    	String alias = (String)java2mime.get(charset.toLowerCase());
    	return alias == null ? charset : alias;
    }

    /**
     * Set the default java charset
     * @param charset default java charset
     */
    public static void setDefaultJavaCharset(String charset) {
		defaultJavaCharset = charset;
    }
    
    /**
     * Set the default mime charset
     * @param charset default mime charset
     */
    public static void setDefaultMIMECharset(String charset) {
    	defaultMIMECharset = charset;
    }
 
    /**
     * Get the default JAVA charset name
     * @return default JAVA charset
     */
    public static String getDefaultJavaCharset() {

    	// The value is worked out on the first call and then cached. setDefaultJavaCharset
    	// replaces it at any time.
    	if (defaultJavaCharset == null) {

    		String mimeCharset = null;
    		 

    		// get System MIME charset property
    		try {
    			mimeCharset = System.getProperty("mail.mime.charset");
    		} catch (SecurityException ex) {
    			logger.error(ex,ex);
    		}

    		// convert to java charset
    		if (mimeCharset != null && mimeCharset.length() > 0) {
    			String alias = (mime2java == null) ? null : (String)mime2java.get(mimeCharset.toLowerCase());
    			if (alias == null && isJavaSupportedCharset(mimeCharset))
    				alias = mimeCharset;
    			if (alias == null)
    				alias = guessJavaCharset(mimeCharset);
    			if (alias != null) {
    				defaultJavaCharset = alias;
    				return defaultJavaCharset;
    			}
    		}

    		// default java charset from system property 
    		try {
    			// "8859_1" is used only when file.encoding is absent.
    			defaultJavaCharset = System.getProperty("file.encoding", "8859_1");
    		} catch (SecurityException sex) {
    			logger.error(sex,sex);

    			// If system properties can't be read, use the encoding of a reader built with the
    			// platform default. The stream is never read.
    			class NullInputStream extends InputStream {
    				public int read() {
    					return 0;
    				}
    			}
    			InputStreamReader reader = new InputStreamReader(new NullInputStream());
    			defaultJavaCharset = reader.getEncoding();
    			if (defaultJavaCharset == null)
    				defaultJavaCharset = "8859_1";
    		}
    	}
    	return defaultJavaCharset;
    }

    /**
     * Get the default mime charset
     * @return the default mime charset
     */
    public static String getDefaultMIMECharset() {
	
    	// The property is read once. If it is absent, the name is derived from the default Java
    	// charset through java2mime.
    	if (defaultMIMECharset == null) {

			try {
				defaultMIMECharset = System.getProperty("mail.mime.charset");
			} catch (SecurityException ex) {
				logger.error(ex,ex);
			}
    	}
    	
    	if (defaultMIMECharset == null) {
    		defaultMIMECharset = mimeCharset(getDefaultJavaCharset());
    	}
    	
    	return defaultMIMECharset;
    }

    /**
     * Load the mappings from Java to mime (or vice versa) into the
     * specified map. The mapping file consists of lines with 
     * white-space separated words. The first word is the key, which is
     * stored in lower case; the second word is the value. Lines with
     * fewer than two words are logged and skipped. Subsequent words
     * on the line are ignored. Empty lines and lines that begin with
     * a '#' character are ignored as comments.
     * <p>
     * A table ends when a line that both begins and ends with "--"
     * is encountered, or at the end of the stream.
     * 
     * @param is the input stream from which to read the mappings
     * @param table the map to fill
     */
    private static void loadMappings(LineInputStream is, Map table) {
	String currLine;
	
	// Each call reads until "--" or the end of the stream. The second call carries on from where
	// the first stopped.
	while (true) {
	    try {
		currLine = is.readLine();
	    } catch (IOException ioex) {
	    	// A read error ends the current table early but keeps the entries already loaded.
	    	logger.error(ioex, ioex);
		break;
	    }
	    
	    // quit loop when line starts and ends with "--"
	    // this is our guard on reading past the end
	    // of the current table.
	    if (currLine == null || (currLine.startsWith("--") && currLine.endsWith("--"))) {
		break;
	    }
	    
	    // ignore empty or commented out lines
	    if ((currLine.trim().length() == 0) || (currLine.startsWith("#"))) {
		continue;
	    }
	    
	    // extract charset specifications from current line and add to table
	    StringTokenizer tk = new StringTokenizer(currLine);
	    // A one-word line is logged and skipped, and words after the second are ignored. A
	    // repeated key overwrites the earlier value, and values keep their case.
	    try {
	    	String  key = tk.nextToken();
	    	String value = tk.nextToken();
	    	table.put(key.toLowerCase(), value);
	    } catch (NoSuchElementException nex) {
	    	logger.error(nex, nex);
	    }
	}
    }
	
	/**
	 * Determines if the given charset is supported by Java.
	 * @param charset
	 * @return true if supported
	 */
    private static boolean isJavaSupportedCharset(String charset) {

		try {
			// Every unsupported name is logged at error level before false is returned.
			new String(probe, charset);
			return true;
		} catch (UnsupportedEncodingException e) {
			// Not supported
			logger.error(e,e);
			return false;
		}
    }
    
	/**
	 * Attempt to guess the Java charset.  This assumes that if the
	 * charset isn't know by Java, the name is similar to one of the java names.
	 * 
	 * @param charset
	 * @return java charset or null if guessing failed
	 */
    private static String guessJavaCharset(String charset) {

		// The first substring match wins, in the order below. For example, "iso-8859-15" gives
		// "8859_1" and "euc-kr" gives "KSC5601". A name containing both "cn" and "tw" gives "GBK".
		charset = charset.toLowerCase();

		if (charset.indexOf("8859") != -1)
			return "8859_1";
		else if (charset.indexOf("hz") != -1) // chinese
			return "HZ";
		else if (charset.indexOf("china") != -1 || // chinese
				charset.indexOf("chinese") != -1 || // chinese
				charset.indexOf("cn") != -1 || // chinese
				charset.indexOf("gb") != -1) // chinese
			return "GBK";
		else if (charset.indexOf("tw") != -1) // Taiwanese
			return "Big5";
		else if (charset.indexOf("jp") != -1) // Japanese
			return "ISO2022JP";
		else if (charset.indexOf("kr") != -1) // Korean
			return "KSC5601";
		else
			return null;
    }
    
}
