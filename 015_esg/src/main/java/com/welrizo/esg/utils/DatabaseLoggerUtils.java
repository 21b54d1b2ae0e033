/*
 * Formats one info-level log entry per call for a stored procedure, an SQL statement or a set of
 * output parameters, and writes it to the logger the caller passes in. Every entry has the
 * statement text, the parameters when given, and the stack frame of the method that called into
 * this class, so the log shows where the database call came from. Any exception while building the
 * entry is logged as an error and never reaches the caller.
 */
package com.welrizo.esg.utils;

import org.apache.log4j.Logger;

public class DatabaseLoggerUtils {
	/**
	 * Tag text placed after "Call ESG " or "Get ESG " to mark the kind of statement.
	 */
	private static final String SP_TYPE="STORED PROCEDURE";
	private static final String SQL_TYPE="SQL STATEMENT";
	/**
	 * 
	 * @param sp
	 * @param params
	 * @param logger
	 */
	public static void logStoredProcedure(String sp,Object[] params,Logger logger){
		try
		{
			StringBuffer log=new StringBuffer();
			StackTraceElement[] st=Thread.currentThread().getStackTrace();
			log.append("Call ESG "+SP_TYPE+":Prepared Stored Procedure Name:"+sp+";\r\n");
			if(params!=null){
				// Each parameter is followed by a semicolon, so {5, "abc", null} prints
				// 5;abc;null;.
				for(Object obj:params){
					log.append(obj+";");
				}
			}else{
				log.append("No params.");
			}
			if(st==null){
				log.append("\r\nNo more stack information!");
			}else{
				// Index 2 is the frame of whoever called this method; when the array is shorter,
				// every frame is printed instead.
				if(st.length>=3){//0 to current thread,1 to here,2 to the parent caller.
					log.append("\r\n"+(st[2]));
				}else{
					for(StackTraceElement s:st){
						log.append("\r\n"+s);
					}					
				}				
			}
			log.append("\r\n");
			logger.info(log.toString());
		}catch(Exception e){
			// Failures while building the message are swallowed here, so logging cannot interrupt
			// the database call being logged.
			logger.error(e, e);
		}
		
	}
	
	/**
	 * 
	 * @param sp
	 * @param logger
	 */
	public static void logStoredProcedure(String sp,Logger logger)
	{
		try
		{
			StringBuffer log=new StringBuffer();
			StackTraceElement[] st=Thread.currentThread().getStackTrace();
			log.append("Call ESG "+SP_TYPE+":Stored Procedure Statement:"+sp+";\r\n");			
			if(st==null){
				log.append("No more stack information!");
			}else{
				if(st.length>=3){//0 to current thread,1 to here,2 to the parent caller.
					// The statement line already ends in a line break, so the frame starts on the
					// next line without an extra one.
					log.append(st[2]);
				}else{
					for(StackTraceElement s:st){
						log.append(s+"\r\n");
					}					
				}				
			}
			log.append("\r\n");
			logger.info(log.toString());
		}catch(Exception e){
			logger.error(e, e);
		}
	}


	
	/**
	 * 
	 * @param sqlStatment
	 * @param params
	 * @param logger
	 */
	public static void logSQL(String sqlStatment,Object[] params,Logger logger) {
		try
		{
			StringBuffer log=new StringBuffer();
			StackTraceElement[] st=Thread.currentThread().getStackTrace();
			log.append("Call ESG "+SQL_TYPE+":Prepared SQL:"+sqlStatment+";\r\n");
			if(params!=null){
				for(Object obj:params){
					log.append(obj+";");
				}
			}else{
				log.append("No params.");
			}
			if(st==null){
				log.append("\r\nNo more stack information!");
			}else{
				if(st.length>=3){//0 to current thread,1 to here,2 to the parent caller.
					log.append("\r\n"+(st[2]));
				}else{
					for(StackTraceElement s:st){
						log.append("\r\n"+s);
					}					
				}				
			}
			log.append("\r\n");
			logger.info(log.toString());
		}catch(Exception e){
			logger.error(e, e);
		}
	}

	/**
	 *
	 * @param sqlStatment
	 * @param logger
	 */
	public static void logSQL(String sqlStatment,Logger logger)
	{
		try
		{
			StringBuffer log=new StringBuffer();
			StackTraceElement[] st=Thread.currentThread().getStackTrace();
			log.append("Call ESG "+SQL_TYPE+":SQL Statement:"+sqlStatment+";\r\n");
			if(st==null){
				log.append("No more stack information!");
			}else{
				if(st.length>=3){//0 to current thread,1 to here,2 to the parent caller.
					log.append(st[2]);
				}else{
					for(StackTraceElement s:st){
						log.append(s+"\r\n");
					}					
				}				
			}
			log.append("\r\n");
			logger.info(log.toString());
		}catch(Exception e){
			logger.error(e, e);
		}
	}


	/**
	 * log output parameters
	 * @param outputParams
	 * @param logger
	 */
	public static void logOutputParam(String statment,Object[] outputParams, Logger logger) {
		try
		{
			StringBuffer log=new StringBuffer();
			StackTraceElement[] st=Thread.currentThread().getStackTrace();
			log.append("Get ESG "+SP_TYPE+" Output Parameters:SQL Statement:"+statment+";\r\n");
			// Output parameters are listed in array order, each followed by a semicolon; a null
			// array is logged as No output params.
			if(outputParams!=null){
				for(Object obj:outputParams){
					log.append(obj+";");
				}
			}else{
				log.append("No output params.");
			}
			if(st==null){
				log.append("\r\nNo more stack information!");
			}else{
				if(st.length>=3){//0 to current thread,1 to here,2 to the parent caller.
					log.append("\r\n"+(st[2]));
				}else{
					for(StackTraceElement s:st){
						log.append("\r\n"+s);
					}					
				}				
			}
			log.append("\r\n");
			logger.info(log.toString());
		}catch(Exception e){
			logger.error(e, e);
		}
	}	
	
}
