/*
 * Reads the concurrent-search settings from concurrent_search.properties in the configFile folder
 * under catalina.base and copies them into a LogViewSearchParamsDTO. updateConfiguredParams first
 * calls needReload, which compares the file's modification time with the one stored on the DTO and
 * records the new one, and the file is parsed only when they differ. Each key goes through the
 * static parsing helpers and falls back to the DEFAULT constants, then the job count is capped at
 * MAXCONCURRENTJOBS and the timeout at MAXTIMEOUTSECONDS. The values are written to the DTO in a
 * finally block, so a failure partway through still applies whatever was gathered.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.TimeUnit;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class PropertiesLoader {
	public static final boolean DEFAULTCONCURRENTSEARCH = false;
	public static final int DEFAULTCONCURRENTJOBS = 5;
	public static final boolean DEFAULTAUTOTIMESLICE = false;
	public static final int DEFAULTTIMESLICEVALUE = 1;
	public static final TimeUnit DEFAULTTIMESLICEUNIT = TimeUnit.Day;
	public static final int DEFAULTTIMEOUTVALUE = 2;
	public static final TimeUnit DEFAULTTIMEOUTUNIT = TimeUnit.Second;
	
	public static final int MAXCONCURRENTJOBS = 10;
	/**
	 * The cap is checked after the configured timeout is converted to seconds, and a clamped
	 * timeout is always stored with unit Second.
	 */
	public static final int MAXTIMEOUTSECONDS = 5 * 60;//5 mins
	
	private static final Logger logger = Logger.getLogger(PropertiesLoader.class);
	
	public static void updateConfiguredParams(LogViewSearchParamsDTO searchParams) {
		boolean enableConcurrent = DEFAULTCONCURRENTSEARCH;
		int concurrentJobs = DEFAULTCONCURRENTJOBS;
		boolean autoTimeSlice = DEFAULTAUTOTIMESLICE;
		int timeSliceValue = DEFAULTTIMESLICEVALUE;
		TimeUnit timeSliceUnit = DEFAULTTIMESLICEUNIT;
		
		int timeoutValue = DEFAULTTIMEOUTVALUE;
		TimeUnit timeoutUnit = DEFAULTTIMEOUTUNIT;
		
		File propsFile = null;
		// Gates the finally block, so the DTO is written only after needReload says yes; the
		// missing-file and unchanged-file returns leave every DTO setting as it was.
		boolean reload = false;
		try{
			String path = System.getProperty("catalina.base")+File.separator+"configFile"+File.separator+"concurrent_search.properties";

			propsFile = new File(path);
			
			if(!propsFile.exists()) {
				LogUtil.logCommonMessage("Failed to load "+path);
				logger.warn("Failed to load "+path);
				return;
			} else {
				// needReload has already stored the new timestamp on the DTO, so if parsing fails
				// below, the next call skips the file until it is modified again.
				if(PropertiesLoader.needReload(propsFile, searchParams)) {
					reload = true;
				} else {
					reload = false;
					return;
				}
			}
			
			Properties props = new Properties();
			InputStream in = null;
			try{
				in = new BufferedInputStream(new FileInputStream(propsFile));
				props.load(in);
			}catch (Exception e) {
				e.printStackTrace();
				logger.warn(e.getMessage(), e);
			}finally{
				if(in != null){
					try{
						in.close();
					}catch (Exception e) {
						e.printStackTrace();
					}
					in = null;
				}
			}
			
			
			String concurrentSearchStr = props.getProperty("concurrent_search");
			String concurrentJobsStr = props.getProperty("concurrent_jobs");
			String autoTimeSliceStr = props.getProperty("auto_timeslice");
			String timeSliceStr = props.getProperty("timeslice");
			String timeoutStr = props.getProperty("timeout");
			
	
			if(concurrentSearchStr != null) {
				enableConcurrent = getBoolean(concurrentSearchStr);
			}
			if(concurrentJobsStr != null) {
				concurrentJobs = getInteger(concurrentJobsStr, DEFAULTCONCURRENTJOBS);
				// Applied only when the key is present, because the default 5 is already under the
				// cap.
				concurrentJobs = checkConcurrentJobsMaxValue(concurrentJobs);
			}
			if(autoTimeSliceStr != null) {
				autoTimeSlice = getBoolean(autoTimeSliceStr);
			}
	
			// A value such as 10m is split into 10 and m; a string not of that shape yields the
			// default value and unit Day.
			if(timeSliceStr != null)
				timeSliceValue = getInteger(getValue(timeSliceStr), DEFAULTTIMESLICEVALUE);
			if(timeSliceStr != null)
				timeSliceUnit = getTimeSlice(getUnit(timeSliceStr));
			
			if(timeoutStr != null)
				timeoutValue = getInteger(getValue(timeoutStr), DEFAULTTIMEOUTVALUE);
			if(timeoutStr != null) 
				timeoutUnit = getTimeSlice(getUnit(timeoutStr));
			
			// Example: timeout=10m is 600 seconds, over 300, so it becomes 300 Second. An
			// unparsable value like abc gets the default 2 with unit Day, which is 172800 seconds,
			// and is clamped the same way.
			if(timeoutStr != null && timeoutStr != null) {
				boolean ret = checkTimeoutMaxValue(timeoutUnit, timeoutValue);
				if(ret) {
					timeoutValue = MAXTIMEOUTSECONDS;
					timeoutUnit =TimeUnit.Second;
				}
			}
		}catch(Throwable  e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}finally{
			// Also runs after a caught Throwable, so values parsed before the failure are applied
			// and the rest keep their defaults.
			if(reload) {
				searchParams.setAutoTimeSlice(autoTimeSlice);
				searchParams.setEnableConcurrent(enableConcurrent);
				searchParams.setConcurrentTaskSize(concurrentJobs);
				searchParams.setTimeSliceValue(timeSliceValue);
				searchParams.setTimeSliceUnit(timeSliceUnit.getValue());
				searchParams.setTimeout(timeoutValue);
				searchParams.setTimeoutUnit(timeoutUnit.getValue());
			}
		}
		
	}
	
	/**
	 * Only reports and logs the overflow; the caller does the clamping.
	 */
	private static boolean checkTimeoutMaxValue(TimeUnit timeoutUnit, int timeoutValue) {
		int timeoutSeconds = getTimeoutSeconds(timeoutUnit, timeoutValue);
		if(timeoutSeconds > MAXTIMEOUTSECONDS) {
			LogUtil.logCommonMessage("timeoutSeconds:"+timeoutSeconds+" is greater than max value:"+MAXTIMEOUTSECONDS+" seconds, it will use "+MAXTIMEOUTSECONDS+" seconds");
			return true;
		}
		return false;
	}
	
    /**
     * Second, and any unit not listed, returns the value unchanged; 2 Hour gives 7200.
     */
    private static int getTimeoutSeconds(TimeUnit timeoutUnit, int timeout) {
        if (timeoutUnit == TimeUnit.Day) {
            return 24 * 3600 * timeout;
        }
        
        if (timeoutUnit == TimeUnit.Hour) {
            return 3600 * timeout;
        }
        
        if (timeoutUnit == TimeUnit.Minute) {
            return 60 * timeout;
        }
        return timeout;
    }
	
	/**
	 * Only the upper bound is enforced; zero or negative counts pass through unchanged.
	 */
	private static int checkConcurrentJobsMaxValue(int concurrentJobs) {
		if(concurrentJobs > MAXCONCURRENTJOBS) {
			LogUtil.logCommonMessage("concurrent jobs: "+concurrentJobs+" is greater than "+MAXCONCURRENTJOBS+", so it will trim to "+MAXCONCURRENTJOBS);
			return MAXCONCURRENTJOBS;
		}
		return concurrentJobs;
	}
	
	/**
	 * A stored time of 0 means never loaded; in that case or when the times differ, the new
	 * timestamp is saved on the DTO and true is returned. A null file returns false without
	 * touching the DTO.
	 */
	public  static boolean needReload(File file, LogViewSearchParamsDTO searchParams) {
		if(file == null) {
			LogUtil.logCommonMessage("file is empty, no need to reload it!");
			return false;
		}
		long fileLastModified = file.lastModified();
		if(searchParams.getLastModifiedTime() == 0) {
			searchParams.setLastModifiedTime(fileLastModified);
			LogUtil.logCommonMessage("Confile file("+file+") changed or first time load, need to reload it!");
			return true;
		} else if(searchParams.getLastModifiedTime() != fileLastModified) {
			searchParams.setLastModifiedTime(fileLastModified);
			LogUtil.logCommonMessage("Confile file("+file+") changed or first time load, need to reload it!");
			return true;
		} else {
			LogUtil.logCommonMessage("Confile file("+file+") is not change, no need to reload it!");
			return false;
		}
	}
	
	  public static String getValue(String str) {
	        // Anchored pattern of one or more digits followed by exactly one character from the
	        // class: 10m gives 10, while 10min or m10 give null.
	        Pattern pattern = Pattern.compile("^([0-9]+)([a-z|A-Z]{1})$");
	        Matcher matcher = pattern.matcher(str);
	        if(matcher.find()) {
	            return matcher.group(1);
	        }
	        return null;
	    }
	    
	    /**
	     * Same pattern as getValue, returning the single trailing unit character instead of the
	     * digits.
	     */
	    public static String getUnit(String str) {
	        Pattern pattern = Pattern.compile("^([0-9]+)([a-z|A-Z]{1})$");
	        Matcher matcher = pattern.matcher(str);
	        if(matcher.find()) {
	            return matcher.group(2);
	        }
	        return null;
	    }
	    
	    /**
	     * Null input, text that is not an integer, or a number outside int range all give
	     * defaultValue.
	     */
	    public static int getInteger(String str, int defaultValue) {
	        try {
	            if(str == null) {
	                return defaultValue;
	            }
	            return Integer.parseInt(str);
	        } catch (NumberFormatException e) {
	            return defaultValue;
	        }
	    }
	    
	    /**
	     * Null, or anything other than a single s, m, h or d in either case, falls back to Day.
	     */
	    public static TimeUnit getTimeSlice(String str) {
	        if(str == null) {
	            return TimeUnit.Day;
	        } else if (str.matches("[s|S|m|M|h|H|d|D]")) {
	            if(str.matches("[s|S]")) {
	                return TimeUnit.Second;
	            }
	            if(str.matches("[m|M]")) {
	                return TimeUnit.Minute;
	            }
	            if(str.matches("[h|H]")) {
	                return TimeUnit.Hour;
	            }
	            if(str.matches("[d|D]")) {
	                return TimeUnit.Day;
	            }
	            return TimeUnit.Day;
	        } else {
	            return TimeUnit.Day;
	        }
	    }
	    
	    /**
	     * The whole string must match, so ENABLE or text with spaces falls through to the default
	     * false.
	     */
	    public static boolean getBoolean(String str) {
	        if(str == null) {
	            return false;
	        }
	        if(str.matches("enable|Enable")) {
	            return true;
	        } else if(str.matches("disable|Disable")) {
	            return false;
	        }
	        return DEFAULTCONCURRENTSEARCH;
	    }
		
}
