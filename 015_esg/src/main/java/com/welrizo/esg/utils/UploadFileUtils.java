package com.welrizo.esg.utils;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.common.message.stream.UnicodeReader;
import com.welrizo.esg.common.message.util.Mime2Java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class contains several static methdos for parsing uploaded file.
 */
public class UploadFileUtils {
	private static final Logger logger = Logger.getLogger(UploadFileUtils.class);
	
	/**
     * Parse the uploaded file
     * @param importFileName  
     * @param inputStream
     * @param list
     * @param maxAllowedLines
     * @param logFile
     * @param validator
     * @return, 0:Success, 1:Found wrong lines, -1:Cannot parse the content of the uploaded file
     */
	public static int  parseUploadFile(String importFileName, InputStream inputStream, List<String> list, int maxAllowedLines, String logFile, ContentFormatValidator validator)
	{  
		int parseResult = 0;
		BufferedReader in = null;
		try
		{
			inputStream.mark(inputStream.available());
			String defaultCharset = Mime2Java.getDefaultJavaCharset();
			
			//Automatically removes UTF8 BOM, UTF16BE BOM and UTF16LE BOM by particular UnicodeReader
			in = new BufferedReader(new UnicodeReader(inputStream, defaultCharset));
			
			int count = 0; // line count
			int successCount = 0; //valid line count
			int failedCount = 0; //invalid line count
			int lineNumber = 0; //current line number
			String value = ""; // the content of current line
			StringBuilder errorLines = new StringBuilder("");
			
			while ((value = in.readLine()) != null)
		    {  
				// Blank lines still advance lineNumber, so reported line numbers match the file,
				// but they are neither counted nor validated.
				lineNumber++;
		        if(value.trim().equals(""))
		        {
		        	continue;
		        }
		        count++;
		        String result = validator.validationCheck(value);
		        // Any result other than "success", ignoring case, is taken as the error text for
		        // that line.
		        if(result.equalsIgnoreCase("success")){
		        	successCount++;
		        	list.add(value);
		        }
		        else{
		        	failedCount++;
		        	parseResult = 1;
		        	errorLines.append("Line " + lineNumber + ":" + result + "\r\n");
		        }
				// Only valid lines count toward the limit. Once it is reached, the rest of the
				// file is never read, so later errors go unreported. A limit of zero or less stops
				// after the first non-blank line.
				if(successCount >= maxAllowedLines){
					break;
				}
		    }  
			
			String summary = createSummary(count, successCount, failedCount, maxAllowedLines);
			// The summary is placed in front of the valid lines added above.
			list.add(0, summary);
			createLogFile(importFileName, logFile, summary, errorLines.toString());
		}
		catch(Exception ex)
		{
			logger.error(ex,ex);
			// Any failure, including a null validator result, skips the summary and the log file.
			parseResult = -1;
		}finally{
			try{
				if(in!=null){in.close();}
				inputStream.close();
			}catch(IOException e){
				logger.error(e, e);
			}
		}
		return parseResult;
	}
	
	
	/**
	 * Create a summary string by given statistics number
	 * @param allCount
	 * @param successCount
	 * @param failedCount
	 * @param maxAllowedLines
	 * @return
	 */
	private static String createSummary(int allCount, int successCount, int failedCount, int maxAllowedLines){
		String summary = "";
		// Once the limit is reached, the first parameter is the limit rather than the total. For
		// example, limit 100 with 100 valid and 3 failed gives {100, 100, 3} to the
		// exceed_with_error message.
		if(successCount >= maxAllowedLines){
			if(failedCount>0){
				Object[] param = {maxAllowedLines, successCount, failedCount};
				summary = Localizer.getMessageWithUnnamedParams("parse_importfile_summary_exceed_with_error", param);
			}else{
				Object[] param = {maxAllowedLines, successCount};
				summary = Localizer.getMessageWithUnnamedParams("parse_importfile_summary_exceed_success", param);
			}
		}else{
			if(failedCount>0){
				Object[] param = {allCount, successCount, failedCount};
				summary = Localizer.getMessageWithUnnamedParams("parse_importfile_summary_with_error", param);
			}else{
				Object[] param = {allCount, successCount};
				summary = Localizer.getMessageWithUnnamedParams("parse_importfile_summary_success", param);
			}
		}
		return summary;
	}
	
	/**
	 * Write the parsing result to the log file, replacing its previous content
	 * @param importFileName
	 * @param logFile
	 * @param summary
	 * @param errorLines
	 */
	private static synchronized void createLogFile(String importFileName, String logFile, String summary, String errorLines){
		// Synchronized on the class so concurrent imports do not write the log at the same time.
		// FileOutputStream truncates an existing file.
		FileOutputStream fop = null;
		try{
			File file = new File(logFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			fop = new FileOutputStream(file);
			
			StringBuilder tmp = new StringBuilder("");
			tmp.append(importFileName).append("\r\n");
		    tmp.append(summary).append("\r\n");
		    tmp.append(errorLines);
		    	
		    // The bytes use the platform default charset.
		    fop.write(tmp.toString().getBytes());
		    fop.flush();
		    fop.close();
			
		} catch (Throwable e) {
			logger.error(e, e);
		}finally{
			try{
			   if (fop != null) {
				  fop.close();
			   }
			}catch(Throwable e){
				logger.error(e, e);
			}
		}
	}
	
	
	/**
     * Get the import log file path
     * @param logFileName
     */
    public static String  getImportLogFilePath(String logFileName){
    	// Used when there is no context class loader or it has no root resource.
    	String result = "c:/"+logFileName;
		try{
			if(Thread.currentThread() != null && Thread.currentThread().getContextClassLoader()!=null && Thread.currentThread().getContextClassLoader().getResource("/") != null){
				String classpath = Thread.currentThread().getContextClassLoader().getResource("/").toString();
				// The folder the "file:" URL names, kept through "tomcat". A classes folder under
				// /app/tomcat/webapps therefore gives /app/tomcat/logs/ plus the name.
				classpath = new File(new URI(classpath)).getPath();
				int i = classpath.indexOf("tomcat");
				classpath = classpath.substring(0,i+6);
				classpath = classpath + "/logs/";
				result = classpath + logFileName;
			}
		}catch(Exception e){
			logger.error(e, e);		
		}
		
		return result;
    }
	
	
    /**
     * Download uploaded file log
     * @param fullpath
     * @param fileName
     */
	public static void downloadImportLogFile(String fullpath, String fileName){
		InputStream is = null;
		try {
			String charset = WebMailUtil.getFileCharset(fullpath);
			String downloadFileName = WebMailUtil.getDecodeFileName(fullpath);
			is = new FileInputStream(downloadFileName);
			WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
		}catch(Exception exception){
			logger.error(exception, exception);
		}finally{
			try {
				if (is != null) {
					is.close();
				}
			}catch(Exception exception){
				logger.error(exception, exception);
			}
		}
	}
	
}
