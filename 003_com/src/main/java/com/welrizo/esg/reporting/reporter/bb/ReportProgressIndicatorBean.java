/*
 * Backs a report progress page: it runs one report from parameters left in the HTTP session and
 * keeps the flags and localized status text that drive the progress bar.
 * createReportActionListener stamps the session attribute "Report_window_time_out", starts a
 * ReportWindowKeepAliveListener thread and then calls runReport on the request thread, and
 * reportProgressAction refreshes the same stamp. Once the stamp is more than 3 seconds old, the
 * thread calls ReportProgressManager.cleanupBean, which stops rendering and stores null for the
 * scoped bean so the next lookup builds a new one. The cached session and currentBean fields are
 * shared by the request thread and that worker thread.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ReportProgressIndicatorBean extends BaseBB {
    private static final long serialVersionUID = -1150611477004564599L;
    final static Logger logger = Logger.getLogger(ReportProgressIndicatorBean.class);
    
	/**
	 * The three flags below are reset together by initRendering, stopRendering and clean; the bar
	 * starts visible and hides once a run ends.
	 */
	private boolean renderProgressBar = true;
	private boolean reportComplete = false;
	private boolean canceledReport = false;
	/**
	 * Cached on first use and read by the keep-alive thread, which keeps using it after the
	 * request that set it has ended.
	 */
	private HttpSession session ;
	/**
	 * Looked up lazily from the "#{ReportProgressManager}" binding; on the
	 * createReportActionListener path it is set before the keep-alive thread starts.
	 */
	private ReportProgressManager currentBean;
	private String reportStatus = "";
	// Report complete status, used to represent report status complete.
	private static final int REPORT_COMPLETE = 0;
	/**
	 * Codes passed to setCompleteStatus; each one picks a localized message key.
	 */
	private static final int REPORT_CANCELED = 1;
	private static final int REPORT_ERROR = 2;
	private static final int INVALID_DATES = 3;
	// report empty status, which is used when a report progress is being reset or stopped
	private static final int EMPTY_STATUS = 99;
	/**
	 * Last report name read from the parameter holder; it is kept after the holder is removed so
	 * getName can still return it.
	 */
	private String name = "";

	public boolean isCanceledReport() {
		return canceledReport;
	}
	public void setCanceledReport(boolean canceledReport) {
		this.canceledReport = canceledReport;
	}
	
	public String getReportStatus() {
		return reportStatus;
	}
	public void setReportStatus(String reportStatus) {
		this.reportStatus = reportStatus;
	}
	public boolean isReportComplete() {
		return reportComplete;
	}
	public void setReportComplete(boolean reportComplete) {
		this.reportComplete = reportComplete;
	}

	/**
	 * Refreshes the activity stamp that the keep-alive thread checks, and shows the bar again
	 * unless the report has completed.
	 */
	public void reportProgressAction(ActionEvent event) {
		if ( !reportComplete) {
			renderProgressBar = true;
		}
		
		/* 
		* This session specific dynamic time out is used to indicate the current user window activity
		*/
		if( session == null ){
		    // getSession(false) returns the existing session without creating a new one.
		    session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		}
		Calendar c = Calendar.getInstance();
		session.setAttribute("Report_window_time_out",c.getTimeInMillis());
	}
	
	public void resetRendering(ActionEvent event) {
		initRendering();
	}
	
	public boolean isRenderProgressBar() {
		return renderProgressBar;
	}
	public void setRenderProgressBar(boolean renderProgressBar) {
		this.renderProgressBar = renderProgressBar;
	}
	
	/**
	 * The stamp is written before the thread starts so the thread's first read finds a current
	 * value; runReport then runs on this request thread, so the listener returns only after the
	 * report finishes.
	 */
	public void createReportActionListener(ActionEvent event) {
		
	    if( session == null){
	        session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
	    }
		if( currentBean == null ){
			currentBean = (ReportProgressManager)FacesContext.getCurrentInstance().getApplication().
	        createValueBinding("#{ReportProgressManager}").getValue(FacesContext.getCurrentInstance());
		}
		
		/* 
		 * This session specific dynamic time out is used to indicate the current user window activity.
		 * Each progress action updates this time out.
		 * A thread checks this time out value to determine the client window state.
		 */
		  Calendar c = Calendar.getInstance();
		  session.setAttribute("Report_window_time_out",c.getTimeInMillis());
		  //threading to check this object to determine if client side window was exited or this 
		  //session object should be removed.
		  new Thread( new ReportWindowKeepAliveListener()).start();
		  
		  runReport();
	}
	
	/**
	 * Delegates to ReportProgressManager.cleanupBean; when called from the keep-alive thread,
	 * currentBean is already set, so the lookup that needs a current FacesContext is skipped.
	 */
	public void cleanCurrentBean(){ 
		  if(currentBean ==null){
			  	currentBean = (ReportProgressManager)FacesContext.getCurrentInstance().getApplication().
				createValueBinding("#{ReportProgressManager}").getValue(FacesContext.getCurrentInstance());
		  }
		  currentBean.cleanupBean();
	}
	 
	/**
	 * Polls the session stamp once a second and cleans up the progress state when the stamp goes
	 * stale or the session is invalidated.
	 */
	class ReportWindowKeepAliveListener implements Runnable {
		public void run(){
			try{
					
				 if( session != null ){  
					logger.info("ReportWindowKeepAliveListener get session successfully.");
					long currentTime;
					long time;
					 while( true ){	 
						 Calendar c = Calendar.getInstance();						 
						  currentTime = c.getTimeInMillis();	 
						 try {
							 // HttpSession.getAttribute throws IllegalStateException on an
							 // invalidated session; the loop then ends and cleanup still runs
							 // below it.
							 time = (Long) session.getAttribute("Report_window_time_out");
						 } catch (IllegalStateException ise) {
							 logger.info("Session invalidated, ReportWindowKeepAliveListener stops polling.");
							 break;
						 }
						 
						logger.info("time interval:"+(currentTime - time));
						
						// Stop once the time out has not been refreshed for 3 seconds or lies in the future
						if( currentTime - time > 3000 || currentTime - time < 0){	
							// Example: a stamp at 10000 ms read at 13500 ms gives 3500, above
							// 3000, so polling stops; a negative gap means the stamp was written
							// after currentTime was taken.
							break;
						}		
						
						 // With a one-second sleep, a stale stamp is noticed about 3 to 4 seconds
						 // after the last refresh.
						 Thread.currentThread().sleep(1000);
					  }
					 logger.info("ReportWindowKeepAliveListener clean object ReportProgressIndicatorBean begin!");
					  cleanCurrentBean();
					 logger.info("ReportWindowKeepAliveListener clean object ReportProgressIndicatorBean successfully!");
				 }
			}catch(InterruptedException e){
				// An interrupt ends the thread without calling cleanCurrentBean.
				logger.info("InterruptedException happen on ReportWindowKeepAliveListener"+e.getStackTrace());
			}
		}
	}
	
	/**
	 * Marks the report as complete and hides the progress bar.
	 */
	private void setRenderComplete() {
		reportComplete = true;
		renderProgressBar = false;
	}
	
	/**
	 * EMPTY_STATUS and any unknown code both clear the text.
	 */
	private void setCompleteStatus(int status) {
		switch (status) {
		case REPORT_COMPLETE:
			reportStatus = Localizer.getMessage("reports_progress_message_5");    
			break;
		case REPORT_CANCELED:
			reportStatus = Localizer.getMessage("reports_progress_message_6");  
			break;
		case REPORT_ERROR:
			reportStatus = Localizer.getMessage("reports_progress_message_4");  		
			break;
		case INVALID_DATES:					
			reportStatus = Localizer.getMessage("reports_progress_message_7");  	
			break;
		case EMPTY_STATUS:
			reportStatus = "";
			break;
		default:
			reportStatus = "";			
			break;
		}		
	}
	
	/**
	 * Returns the navigation outcome. It is "success" unless the generator returns another value
	 * or an exception sets "failure".
	 */
	public String  runReport() {		

		// Stays "success" on a validation error, because the generator is not called in that case.
		String strNavigationState = "success";
		
		name = "";
		
		String fileFormat = "";
		
		Date startDate = null;
		
		Date endDate = null;
		
		int theReportId = 0;
		
		int topN = 0;
		
		BBReportGenerator bbReportGenerator = (BBReportGenerator) FacesUtils
												.getManagedBean("reportGenerator") ;
							
		// The holder is removed from the session right after its values are copied, so a second
		// run in the same session finds no parameters and fails validation with REPORT_ERROR.
		ReportParameterHolder paramHolder = this.getReportParams();
		
		boolean hasError = false;
		
		if(paramHolder != null){
			name = paramHolder.getReportName();
			fileFormat = paramHolder.getReportFormat();
			startDate = paramHolder.getStartDate();
			endDate = paramHolder.getEndDate();
			theReportId = paramHolder.getReportId();
			topN = paramHolder.getTopN();
			
			this.cleanUpParamHolder();
		}
		
		// Missing dates or a report id of 0 give REPORT_ERROR; a start date later than the end
		// date gives INVALID_DATES. Either one skips the generator.
		if ((startDate == null) || (endDate == null) || (theReportId == 0)) {
			hasError = true;
			this.setCompleteStatus(REPORT_ERROR);    	
		} else if (startDate.compareTo(endDate) > 0) {
			hasError = true;
			this.setCompleteStatus(INVALID_DATES);    					
		}
		
		try {					
			if (!hasError) {		
				ExportFormatEnum theExportFormat = ExportFormatEnum.asEnum(fileFormat);
				
			    logger.info("Create report ID: .."+theReportId);
			    
				// Its return value becomes the navigation outcome.
				strNavigationState = bbReportGenerator.runReport(name, theReportId, theExportFormat, topN, startDate, endDate);
				
			    logger.info("Complete report ID: .."+theReportId);
			    
			}

		} catch (Throwable t) {				
		    // Any throwable from the format lookup or from generation, errors included, is logged
		    // and mapped to "failure" with REPORT_ERROR status.
		    logger.error("Failed running the report : ", t);
			strNavigationState="failure"; 
			hasError = true;
			this.setCompleteStatus(REPORT_ERROR);
		} finally {			

			if (hasError) {
			    logger.info("Failed to generate reportID: " + theReportId);
			} else {
				// Reached whenever no error was flagged, even if the generator returned an outcome
				// other than "success".
				this.setCompleteStatus(REPORT_COMPLETE);    	
			}
			
			// Runs whatever the outcome, marking the report complete and hiding the bar.
			this.clean();
		}
		return strNavigationState;
	}
	
	/**
	 * Prepares for a new run: bar shown, not complete, not canceled, status cleared.
	 * ReportProgressManager.initRendering calls it.
	 */
	public void initRendering() {
		reportComplete = false;
		renderProgressBar = true;
		canceledReport = false;  
		setCompleteStatus(EMPTY_STATUS);
	}
	
	/**
	 * Same as initRendering except that the report is marked complete and the bar is hidden;
	 * ReportProgressManager.cleanupBean reaches it through stopRendering.
	 */
	public void stopRendering(){		 
		 reportComplete = true;
		 renderProgressBar = false;
		 canceledReport = false;   
		 setCompleteStatus(EMPTY_STATUS); 	 
	}
	
	/**
	 * Re-reads the name from the session holder when one exists; otherwise returns the cached
	 * value.
	 */
	public String getName() {
		ReportParameterHolder paramHolder = this.getReportParams();
		if(paramHolder != null){
			name = paramHolder.getReportName();
			
		}
		
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Streams the named file under filePath to the response as a PDF attachment, then marks the
	 * JSF response complete so no page is rendered after it. Each I/O step catches its own
	 * IOException, and the output stream is flushed and closed only when it was obtained.
	 */
	private void showReport(String filePath, String fileName){
		
		reportComplete = false;
		renderProgressBar = true;

		 FacesContext context = FacesContext.getCurrentInstance();
		 HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		 int read = 0;
		 // Copy buffer; each write uses only the count just read, so a short final read is not
		 // padded.
		 byte[] bytes = new byte[100024];

		 response.setContentType("application/pdf");
		 response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");

		 FileInputStream fis = null;
		  OutputStream os = null;
		  try {
		   try {
		    fis = new FileInputStream(new File(filePath, fileName));
		   } catch (FileNotFoundException e) {
		    e.printStackTrace();
		   }
		   try {
		    os = response.getOutputStream();
		   } catch (IOException e) {
		    e.printStackTrace();
		   }
		   try {
		    if(os != null)
		    {
			    while ((read = fis.read(bytes)) != -1) {
				     os.write(bytes, 0, read);
				    }
		    }
		 
		   } catch (IOException e) {
		    e.printStackTrace();
		   }

		   try {
			   if (os != null)
			   {
				   os.flush();
			   }
		    
		   } catch (IOException e) {
		    e.printStackTrace();
		   }
		   
		   try {
			   if (os != null)
			   {
				   os.close();
			   }
		   } catch (IOException e) {
			   e.printStackTrace();
		   }
		   
		  } finally {
		   // The input stream is closed in finally even when a step above fails.
		   GenericObjectCloseUtil.close(fis);
		  }
		  FacesContext.getCurrentInstance().responseComplete();
	}
	
	/**
	 * Unlike stopRendering, this leaves reportStatus alone so the final status stays visible, and
	 * it also removes the parameter holder.
	 */
	public void clean(){
		reportComplete = true;
		renderProgressBar = false;
		canceledReport = false;
		
		this.cleanUpParamHolder();
	}
	
	/**
	 * Reads the parameters stored under "REPORT_PARAM_HOLDER"; returns null when none are present.
	 */
	public ReportParameterHolder getReportParams(){
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		return (ReportParameterHolder)session.getAttribute("REPORT_PARAM_HOLDER");
	}
	
	private void cleanUpParamHolder(){	
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
		session.removeAttribute("REPORT_PARAM_HOLDER");	
	}
	
	
}
