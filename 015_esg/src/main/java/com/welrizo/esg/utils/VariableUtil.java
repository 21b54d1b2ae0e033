package com.welrizo.esg.utils;

import java.text.SimpleDateFormat;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class VariableUtil {
	
	final static Logger logger = Logger.getLogger(VariableUtil.class);

	/**
	 * Look up a variable in the initial JNDI context.
	 * @param <T>
	 * @param lookup
	 * @return the found value, or null if it cannot be located
	 */
	@SuppressWarnings(value={"unchecked"})
	public static <T> T getInitialContectVariable(String lookup) {
		
		InitialContext ic = null;
		T o = null;
			
		try {
			ic = new InitialContext();
			o = (T) ic.lookup(lookup);
		}catch(NamingException e){
			// A missing name is logged and null is returned. The unchecked cast means a wrong type
			// fails only at the caller's assignment.
			logger.error("Cannot locate value for::"+ lookup,e);
		}finally{
			if(ic != null){
				try {
					ic.close();
				}catch(NamingException e){
					logger.error("Cannot close context for::"+ lookup,e);
				}
			}
		}
		
		return o;
	}
	
	public static String formatDate(String datePattern){
		long curTime = System.currentTimeMillis();
		// Uses the default locale and time zone.
		SimpleDateFormat simple = new SimpleDateFormat(datePattern);
		return simple.format(curTime);
	}
	
}
