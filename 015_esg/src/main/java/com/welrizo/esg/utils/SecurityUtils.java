package com.welrizo.esg.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 
 * Some common utilities for data security.
 * 
 */
public class SecurityUtils {
	
	public static Logger logger = Logger.getLogger(SecurityUtils.class);
	/**
	 * The reluctant quantifier stops at the first closing tag, so each passwd parameter is masked
	 * on its own. The dot does not match line breaks, so a value spread over lines is left as it
	 * is.
	 */
	public static final String CONFIGD_PASSWORD_PATTERN = "<Param Name=\"passwd\">(.)*?</Param>";
	
	public static final String CONFIGD_PASSWORD_REPLACED = "<Param Name=\"passwd\">******</Param>";

	public static final String SECURITYCHARS = "******";
	
	
	private static final String REG_EXPR_NUMBER = ".*[0-9].*";
	private static final String REG_EXPR_LOWER_CASE = ".*[a-z].*";
	private static final String REG_EXPR_UPPER_CASE = ".*[A-Z].*";
	private static final String REG_EXPR_SPEC_CHAR = ".*[!\\\"#$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~].*";

	
	
	/**
	 * Filter password content from data stream of socket gettting from config d.  
	 * @param target : orginal content transfered from the socket of config D 
	 * @return : the content which has been filtered for data security. If the orginal content is null or blank, just return it unchanged.
	 * 
	 * e.g <Param Name="passwd">secret</Param>  --->  <Param Name="passwd">******</Param>
	 */
	public static String filterConfigDPassword(String target){
		
		if(null != target && target.trim().length() !=0){
			//filter passwords
			target = target.replaceAll(CONFIGD_PASSWORD_PATTERN, CONFIGD_PASSWORD_REPLACED);
			
			logger.info("after filtered: " + target);
			return target;
		}
		
		logger.info("orginal data is null, return null!");
		return target;
	}
	
	
	/**
	 * Replace the matched security data with ******.
	 * If the original data is blank or the pattern is blank, means that does not do any replacement, just return the orginal data.
	 * Other cases, return replaced data!
	 * 
	 * @param originalData : orginal data
	 * @param pattern : specified pattern to match the security data within the orginal data
	 * 
	 * @return :A string that has matches pattern replaced by ******
	 * 
	 */
	public static String replaceSecuityData(String originalData, String pattern){
		
		if(originalData == null || originalData.trim().length() == 0 ){
			logger.info("orginalData is empty!");
			return originalData;
		}else if(pattern == null || pattern.trim().length() == 0){
			logger.info("pattern is empty! no action, return orginalData!");
			return originalData;
		}
		
		// The pattern is a regular expression, and every match becomes exactly six asterisks
		// whatever its length.
		String result = originalData.replaceAll(pattern, SECURITYCHARS);
		logger.info("reuslt:" + result);
		return result;
	}
	
	/**
	 * Filter password content from map of connection.
	 * @param connectionMap
	 * @return dumpMap :the Map which has been filtered for data security. Return original Map for some special cases, 
	 * for example the connectionMap is null or blank.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,String> filterQlogPassword(Map<String, String> connectionMap){
		// A null or empty map comes back as the same instance, not a copy.
		if(connectionMap == null || connectionMap.size() == 0){
			logger.info("connectionMap is empty!");
			return connectionMap;
		}
		
		
		//filter rules are now being considered Here! Especially the key " PWD " and "Q_PWD", just let "******" value being shown in UI.
		
		Map<String, String> dumpMap = new HashMap<String, String>();
		Map.Entry<String,String> item = null;
		Iterator<Entry<String, String>> itemList = connectionMap.entrySet().iterator();
		
		while(itemList.hasNext()){
			item = itemList.next(); 
			
			String key = item.getKey();
			String value = item.getValue();
			
			// The key is matched ignoring case, a null key is never masked, and the key is stored
			// unchanged.
			if( key != null && ("PWD".equalsIgnoreCase(key) || "Q_PWD".equalsIgnoreCase(key)) ){
				logger.info("PWD or Q_PWD value is hidden for security issues!");
				value = SECURITYCHARS;
			}
			
			//just clone the key value again and return
			dumpMap.put(item.getKey(), value);
		}
		
		// A new HashMap is returned, so the caller's map is left untouched. Its iteration order is
		// HashMap's, not the input's.
		return dumpMap;
	}
	
	
	/**
	 * Verfity the password strength 
	 * @param pwd
	 * @return true: if password is strong enough
	 * 	       false: if the pwd is not strong enough!
	 */
	public static boolean verfityPasswordStrong(String pwd){
		//password should be 8~15 length (trimmed), should have one number, one lower case, one upper case and one special char.
		
		if(pwd == null || pwd.trim().length() < 8 
				|| pwd.trim().length() > 15){
			return false;
		}
		
		// condition 1: one number.
		Pattern pattern = Pattern.compile(REG_EXPR_NUMBER);
		Matcher matcher = null;
		
		// Length is counted after trimming, but the patterns run on the untrimmed value. Each
		// needs a full match, so the leading and trailing .* let the class appear anywhere.
		matcher = pattern.matcher(pwd);
		if(!matcher.matches()) {
			return false;
		}
			
		//condition 2: one lower case
		pattern = Pattern.compile(REG_EXPR_LOWER_CASE);
		matcher = pattern.matcher(pwd);
		if(!matcher.matches()) {
			return false;
		}
		
		//condition 3: about one upper case
		pattern = Pattern.compile(REG_EXPR_UPPER_CASE);
		matcher = pattern.matcher(pwd);
		if(!matcher.matches()) {
			return false;
		}
		
		//condition 4: one special char
		pattern = Pattern.compile(REG_EXPR_SPEC_CHAR);
		matcher = pattern.matcher(pwd);
		if(!matcher.matches()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Get a disguise string made of one random number (1-99) per character of the original password.
	 * If it happens to equal the original password, it is generated again.
	 */
	public static String createDisguisePassword(String passwd) throws Exception {
		StringBuffer sb = new StringBuffer();
		int max = 100;
		int min = 1;
		int value = 0;
		
		if(passwd == null){
			return "";
		}
		// Math.random() is below 1, so this yields 1 to 99. Each character adds one or two digits,
		// so "abc" could become "74299" and the length rarely matches the password.
		value = (int)(Math.random()*(max - min)) + min;
		for(int i = 0; i < passwd.length(); i++){
			sb.append(value);
			value = (int)(Math.random()*(max - min)) + min;
		}
		
		// Check again
		if (sb.toString().equals(passwd)) {
			sb.setLength(0);
			for(int i = 0; i < passwd.length(); i++){
				value = (int)(Math.random()*(max - min)) + min;
				sb.append(value);
			}
		}
		
		return sb.toString();
	}
	
	
}
