/*
 * Keeps the general report settings in report_general_file.properties, in the directory named by
 * the JNDI entry java:comp/env/esgConfigFileHome, and rebuilds that path on each call.
 * getGeneralDTO copies four keys (EmailAddress, SMTPServer, ReportMaxKeepDays, ReportWarningDays)
 * into a new GeneralDTO. setGeneralDTO writes those four keys back and keeps any other keys
 * already in the file. Both methods log and swallow every failure, so callers never see an
 * exception.
 */
package com.welrizo.reporting.general.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.server.manager.ConfigDManager;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.reporting.datasource.DataSourceManager;
import com.welrizo.reporting.general.dto.GeneralDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class GeneralBasicDAOImpl implements GeneralBasicDAO {

	DataSourceManager	dataSourceManager	= null;

	public Logger		logger				= Logger.getLogger(GeneralBasicDAOImpl.class);

	private ConfigDManager configManager;
	
	
	/**
	 * On a missing or unreadable file the DTO comes back with no field set, and a key absent from
	 * the file leaves its field null.
	 */
	public GeneralDTO getGeneralDTO() {
		GeneralDTO generalDTO=new GeneralDTO();
		
		Properties props = new Properties();
        String report_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "report_general_file.properties";
        File infoF = new File(report_info_file);
        InputStream in = null;
        try {
            if (!infoF.exists()) {
            	logger.info("can't find db config file"+report_info_file);
                return generalDTO;
            }
            in = new BufferedInputStream (new FileInputStream(infoF));
            props.load(in);
            if (props !=null)
            {
            	generalDTO.setEmailAddress(props.getProperty("EmailAddress"));
    			generalDTO.setSmtp(props.getProperty("SMTPServer"));
    			generalDTO.setReportShelfLife(props.getProperty("ReportMaxKeepDays"));
    			generalDTO.setWarnDays(props.getProperty("ReportWarningDays"));				
    			

            }
        } catch (Exception e) {
             // Fields are set only after load succeeds, so after any failure here the returned DTO
             // is still empty.
             logger.error(e, e);
             logger.error("load report info file failed:"+ e.getStackTrace());
        }
        finally
        {
        	// Runs on both the normal and the failed path; a close failure is logged and the DTO
        	// is still returned.
        	if (in !=null)
        		try {
        			in.close();						
				} catch (IOException e) {
					logger.error(e, e);
					logger.error("Close InputStream exception happen:"+ e.getStackTrace());
				}
        }
        return generalDTO;
	}

	/**
	 * A null DTO is ignored. The file is loaded before writing so that keys other than the four
	 * set here survive, and a missing file is first created empty so that load has something to
	 * read.
	 */
	public void setGeneralDTO(GeneralDTO DTO) {
		if (DTO != null)
		{
			Properties props = new Properties();
	        String report_info_file = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome") + File.separator + "report_general_file.properties";
	        File infoF = new File(report_info_file);
	        InputStream in = null;
	        OutputStream fos=null;
	        try {
	        	
	            if (!infoF.exists())
	            	infoF.createNewFile();
	            
	            in = new BufferedInputStream (new FileInputStream(infoF));
	            props.load(in);
	            
	            // Each value must be non-null. Properties rejects a null value with
	            // NullPointerException, which lands in the catch below before the file is opened,
	            // so the file is left as it was.
	            props.setProperty("EmailAddress", DTO.getEmailAddress());
	            props.setProperty("SMTPServer", DTO.getSmtp());
	            props.setProperty("ReportMaxKeepDays", DTO.getReportShelfLife());
	            props.setProperty("ReportWarningDays", DTO.getWarnDays());
	            // Opening this stream truncates the file, so it must stay after the load and the
	            // values above. In the other order every key not set here would be dropped.
	            fos= new FileOutputStream(infoF);
	        	// store writes every loaded key, not just the four above, after this header and a
	        	// timestamp comment line.
	        	props.store(fos, "store db and license properties");
	           
	        } catch (Exception e) {
	             // Errors are only logged and printed, so the caller cannot tell whether the
	             // settings were saved.
	             logger.error(e, e);
	             e.printStackTrace();
	             
	        }	
	        finally
	        {
	        	if (in !=null)
	        		try {
	        			in.close();							
					} catch (IOException e) {
						logger.error(e, e);
						e.printStackTrace();
					}
	        		
	        	// Closed separately from the input, so a failure closing one stream does not skip
	        	// closing the other.
	        	if (fos!=null) 
	        		try {
	        			fos.close();
					} catch (IOException e) {
						logger.error(e, e);
						e.printStackTrace();
					}
	        }
		}
		
	}

	/**
	 * Adds code as an ERROR message to the UserContext that
	 * UserContextToThreadLocalExtractorAdvice returns for the current thread; uc is dereferenced,
	 * so a context must be bound to the thread.
	 */
	protected void addMessage(String code) {
		final UserContext uc = UserContextToThreadLocalExtractorAdvice
				.getUserContext();
		uc.addMessage(code, SeverityType.ERROR);
	}

	public DataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}

	public void setDataSourceManager(DataSourceManager dataSourceManager) {
		this.dataSourceManager = dataSourceManager;
	}

	public void setConfigManager(ConfigDManager configManager) {
		this.configManager = configManager;
	}

	public ConfigDManager getConfigManager() {
		return configManager;
	}

}
