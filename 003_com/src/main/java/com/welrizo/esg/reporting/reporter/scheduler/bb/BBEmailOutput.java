/*
 * Backing bean for the email-output step of scheduling a report job. Its getters read from the
 * current job item of the BBReportJob bean, which is looked up lazily, and fall back to localized
 * defaults. Its setters hold the submitted form values in fields. save() copies those fields onto
 * the item, checks the custom subject and body and any one-time start time, then schedules or
 * reschedules the job through the injected ReportJobsPL and JobStatusPL. The Cleanable hook clears
 * the form only when the user leaves for another module.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.scheduler.SchedulerTrigger;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.JobStatusPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.esg.shared.util.StringUtil;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;
import com.welrizo.reporting.scheduler.dm.ReportJobStatusType;
import com.welrizo.reporting.scheduler.exceptions.IllegalDateRangeException;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import javax.faces.application.FacesMessage;

/**
 * The Email output page BB
 */
@ViewMappings
(
    {
        @ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporter/scheduler/schedule_report.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporter/scheduler/report_select.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporter/scheduler/date_range.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporter/scheduler/email_output.jsp", name="CLEANABLE_VIEW_SELF")    
    }
)
public class BBEmailOutput extends BaseBB implements Cleanable {

	// Shared job bean for the scheduler pages; read it through getBbCurrentReport, which fills it
	// on first use.
	BBReportJob bbCurrentReport;
    private String emailSubject;
    private String emailBody;
    private String emailList;
    private String failureEmail;
    // Fallback used by getTopN when the current item has no TOP_N value.
    private static final int TOPN_DEFAULT_VALUE = 10;
    private int topN;
    // Holds the checkbox value submitted by the form; reads go to the item's custom-email flag
    // instead, through isEmailEnable.
    private boolean emailEnable = false;    
    private String outputFormat;
    private SchedulerTrigger schedulerTrigger = null;
    private ReportJobsPL reportJobsPL;
    private JobStatusPL jobStatusPL;
    
    // Looks up the managed bean named "BBReportJob" once and caches it, so later calls reuse that
    // instance.
    public BBReportJob getBbCurrentReport() {
		if (bbCurrentReport==null)
			bbCurrentReport = (BBReportJob) FacesUtils.getManagedBean("BBReportJob");
		return bbCurrentReport;
	}

	public void setBbCurrentReport(BBReportJob bbCurrentReport) {
		this.bbCurrentReport = bbCurrentReport;
	}

	public void setReportJobsPL(ReportJobsPL reportJobsPL) {
		this.reportJobsPL = reportJobsPL;
	}
    

    /**
     * Basic class constructor
     */
    public BBEmailOutput() {
    }

	// Clears state only when the target view is neither this page's own views, all mapped as
	// CLEANABLE_VIEW_SELF, nor the same module; a null view leaves everything as it is.
	public void clean( Set<Cleanable> queue, String view )
	{
		if( view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE"))
	    {
			clean();
	    }
	}
    
    // Resets the form fields and the shared job bean; failureEmail becomes an empty string rather
    // than null.
    public void clean() {

        bbCurrentReport.clean();
    	emailSubject= null;
    	emailBody = null;
    	outputFormat = null;
        emailList = null;
        failureEmail = "";
        
	}

    // Shows the item's own body when custom email is on, otherwise the localized default body; the
    // shown value is also stored in emailBody.
    public String getEmailBody() {
        
        String theBody = Localizer.getMessage("scheduler_default_body");

        if(isEmailEnable()){
        	theBody = getBbCurrentReport().getCurrentItem().getEmailBody();            
        }

		setEmailBody(theBody);
        return theBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    // Same rule as getEmailBody: the item's subject when custom email is on, otherwise the
    // localized default, also stored in emailSubject.
    public String getEmailSubject() {
        
    	String theSubject = Localizer.getMessage("scheduler_default_subject");

        if(isEmailEnable()){
        	theSubject = getBbCurrentReport().getCurrentItem().getEmailSubject();
        }     

		setEmailSubject(theSubject);
        return theSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    // Joins the item's addresses with ";", the reverse of parseEmail; for example ["a","b"] gives
    // "a;b", and a null or empty array gives "".
    public String getEmailList() {
        
        String smtpCC = "";
        String[] emails = getBbCurrentReport().getCurrentItem().getEmailList();
        if (emails!=null &&  emails.length>0){
        	for (int i=0; i<emails.length; i++){
        		if (i==0) smtpCC = emails[i];
        		else smtpCC += ";"+emails[i];
        	}
        }
        return smtpCC;
    }

    public void setEmailList(String emailList) {
        this.emailList = emailList;
    }

    // Reads the flag stored on the current item, not the emailEnable field the form sets.
    public boolean isEmailEnable() {
        
        return getBbCurrentReport().getCurrentItem().getCustomEmail();
    }

    public void setEmailEnable(boolean emailEnable) {
        this.emailEnable = emailEnable;
    }

    // Returns "" to keep the user on the page and "success" to move on; the form values are copied
    // onto the item before any check, so the item holds them even when validation fails.
    public String save() {
    	   
        getBbCurrentReport().getCurrentItem().setEmailSubject(emailSubject);
        getBbCurrentReport().getCurrentItem().setCustomEmail(emailEnable);
        getBbCurrentReport().getCurrentItem().setEmailList(parseEmail());
        getBbCurrentReport().getCurrentItem().setOutputFormat(parseOutputFormat());
        getBbCurrentReport().getCurrentItem().setFailedEmailString(failureEmail);
        getBbCurrentReport().getCurrentItem().setReportLinkFlag(false);
        getBbCurrentReport().getCurrentItem().setHasUITopN(true);
        getBbCurrentReport().getCurrentItem().setTOP_N(topN);
        if(emailEnable){
        	getBbCurrentReport().getCurrentItem().setEmailBody(emailBody);
    		// validateCustomEmail returns true for invalid text; both subject and body are checked
    		// before returning, so both error messages can appear together.
    		boolean isInvalidEmailSubject = StringUtil.validateCustomEmail(emailSubject);
    		if(isInvalidEmailSubject){
    			 FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"JOB_VALIDATION_EMAIL_SUBJECT_ERROR",null,null);
    		}
    		boolean isInvalidEmailBody = StringUtil.validateCustomEmail(emailBody);
    		if(isInvalidEmailBody){
   			 	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"JOB_VALIDATION_EMAIL_BODY_ERROR",null,null);
    		}
    		if(isInvalidEmailSubject || isInvalidEmailBody){
    			   return "";
    		}
        }else{
        	// With custom email off, the localized defaults replace the subject copied from the
        	// form above.
        	getBbCurrentReport().getCurrentItem().setEmailBody(Localizer.getMessage("scheduler_default_body"));
        	getBbCurrentReport().getCurrentItem().setEmailSubject(Localizer.getMessage("scheduler_default_subject"));
        }
        // For one-time jobs, the run time is the once date with the hour and minute taken from the
        // job bean; for example, a once date of today with hour 9 and minute 30, checked at 10:00,
        // is earlier than now, so an error is added and "" is returned.
        if(getBbCurrentReport().getCurrentItem().getFrequencyType().name().equals("ONCE")){
        	Date onceDate = getBbCurrentReport().getCurrentItem().getOnceDate();
        	int hour = getBbCurrentReport().getStartHour();
        	int minute = getBbCurrentReport().getStartMinute() ;
        		
        	Calendar runDateTime = Calendar.getInstance();
        	runDateTime.setTime(onceDate);
        	runDateTime.set(Calendar.MINUTE, minute);
        	runDateTime.set(Calendar.HOUR_OF_DAY, hour);

        	Calendar now = Calendar.getInstance();
        	if((runDateTime.compareTo(now))<0){
        		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,"JOB_ERROR_START_DATE",null,null);
        		return "";
    		}        		
        }
    	
        try{
	        UserContext userContext = reportJobsPL.getUserContext();
	        schedulerTrigger = getBbCurrentReport().getCurrentItem().getTrigger();
	        // With no trigger on the item, no scheduling call is made and save still returns
	        // "success".
	        if ( schedulerTrigger != null)
	        {
	        	// New items are scheduled; existing ones are rescheduled and their status set to
	        	// the SCHEDULED description. Both calls pass the same job class name.
	        	if ( getBbCurrentReport().getCurrentItem().isNew() )
	    		{	
	        		reportJobsPL.scheduleReportJob(getBbCurrentReport().getCurrentItem().getJobName(),
	    											bbCurrentReport.getCurrentItem(), 
	    											schedulerTrigger,
	    											"com.welrizo.reporting.scheduler.jobs.ReportsJob",
	    											userContext);
	    		}	
	        	else
	    		{
	            	reportJobsPL.rescheduleReportJob(getBbCurrentReport().getCurrentItem().getJobName() ,
	            		   bbCurrentReport.getCurrentItem(),
	            		   schedulerTrigger,
	            		   "com.welrizo.reporting.scheduler.jobs.ReportsJob",
	            		   userContext    );
	    			jobStatusPL.setStatus(getBbCurrentReport().getCurrentItem().getJobName(), (ReportJobStatusType.SCHEDULED.getDescription()));
	    		}  
	        	// Failures recorded on the user context are shown as page messages, and the empty
	        	// outcome is returned so navigation does not move on.
	        	if(userContext.isFailed())
		        {
		            for (Message message : userContext.getMessages())
		            {
		                UIMessageUtils.addMessage(message);
		            }
		            return "";
		        }
	        }	        
	        
        } catch (IllegalDateRangeException e)
        {
        	// A date-range failure from either scheduling call becomes a page error and keeps the
        	// user on the page.
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error.illegal.date.range", null, null);
        	return "";        	
        }        
        return "success";
       
    }
    
    public String backToReportCatalog() {
        
        return "success";
    }
    
    public String backDateRange() {
        
        return "success";
    }
    
    
    /**
     * Parses the emailList string of emails and splits by operator ";"
     * Also separates parsed emails into type <code>String</code>
     * @return String[] emails 
     */
    private String[] parseEmail(){
    	
    	// String.split drops trailing empty pieces, so "a;b;" gives two entries, but "a;;b" keeps
    	// an empty middle entry.
    	String[] emails = emailList.split(";");
    	
    	return emails;
    	    	
    }
    
    
    /**
     * Returns the output type in string format
     * @return
     */
    public String getOutputFormat() {
    	// Falls back to the PDF name when the item has no format yet.
    	ExportFormatEnum exportFormat = ExportFormatEnum.PDF;
    	
    	if(getBbCurrentReport().getCurrentItem().getOutputFormat()==null){
    		return exportFormat.name();
    	}   	
    		
        return getBbCurrentReport().getCurrentItem().getOutputFormat().name();
    }

    /**
     * Sets the output type
     * @param outputFormat
     */
    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    /**
     * Retrieve the outputformat from a drop down on the client
     * @return an {@link ExportFormatEnum} based on output option
     */
    private ExportFormatEnum parseOutputFormat(){
    	// Only the exact, case-sensitive strings "XLS" and "HTML" pick other formats; any other
    	// value, "PDF" included, gives PDF.
    	ExportFormatEnum exportFormat = ExportFormatEnum.PDF;
    	
    	if(outputFormat.equals("XLS")){
    		exportFormat = ExportFormatEnum.XLS;
    	}
    	if(outputFormat.equals("HTML")){
    		exportFormat = ExportFormatEnum.HTML;
    	}
    	
    	return exportFormat;    	
    }

    
    
	// Reads the failure address string from the item, not the failureEmail field the form sets.
	public String getFailureEmail() {
        return getBbCurrentReport().getCurrentItem().getFailedEmailString();
		
		
	}
	
	public void setFailureEmail(String failureEmail) {
		this.failureEmail = failureEmail;
	}
	
	
	public int getTopN() {
    	// The item's TOP_N is an Integer; null becomes 10 before it is unboxed to int.
    	Integer topNValue = getBbCurrentReport().getCurrentItem().getTOP_N();
    	 if(topNValue == null)
    		 topNValue = TOPN_DEFAULT_VALUE;
        return topNValue;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }

	public JobStatusPL getJobStatusPL() {
		return jobStatusPL;
	}

	public void setJobStatusPL(JobStatusPL jobStatusPL) {
		this.jobStatusPL = jobStatusPL;
	}
	

	
}
