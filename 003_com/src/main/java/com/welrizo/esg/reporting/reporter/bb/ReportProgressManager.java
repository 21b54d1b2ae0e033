package com.welrizo.esg.reporting.reporter.bb;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 * Model bean, it's used to manage the bean ReportProgressIndicatorBean
 */
public class ReportProgressManager {
    static final Logger logger = Logger
            .getLogger(ReportProgressManager.class);
    /**
     * These fields are captured by initRendering and reused later, possibly from the keep-alive
     * thread.
     */
    private Application application;
    
	private FacesContext context;
	private ValueBinding valueBinding;
	private ReportProgressIndicatorBean currentBean;   
	
	/**
	 * Stops the progress bar and clears the progress bean.
	 *
	 */
	public void cleanupBeanAction(ActionEvent event) { 
		stopRendering();
		reinitializeBean();
	}
	
	/**
	 * Relies on initRendering having run first; otherwise currentBean and valueBinding are null.
	 */
	public void cleanupBean() { 
		stopRendering();
		reinitializeBean();
	}	
	
	/**
	 * When report is started, need invoke the function 
	 * to look up the ReportProgressIndicatorBean, and init the progress bar
	 * @param reportName
	 */
	public void initRendering(String reportName) {
		// The request's FacesContext is kept only as a fallback; reinitializeBean prefers the
		// context of the request that is current when cleanup runs.
		context = FacesContext.getCurrentInstance();
    	application = context.getApplication();
		valueBinding = application.
        	createValueBinding("#{ReportProgressIndicatorBean}");
		currentBean = (ReportProgressIndicatorBean)valueBinding.getValue(context);
		currentBean.setName(reportName);
		currentBean.initRendering();
	}
	
	/**
	 * Stop the progress bar
	 *
	 */
	private void stopRendering() {
		currentBean.stopRendering();
	}

	/**
	 * Clean up the progress bean
	 *
	 */
	private void reinitializeBean() {
		try {
			// The flags are reset on the old instance first, which other holders may still
			// reference, so no stale state is left even when the bean cannot be cleared. Then null
			// is stored under the scoped bean name so the next lookup builds a fresh bean.
			currentBean.setReportComplete(false);
			currentBean.setCanceledReport(false);
			currentBean.setRenderProgressBar(true);
			FacesContext current = FacesContext.getCurrentInstance();
			valueBinding.setValue(current != null ? current : context, null);
			logger.info("set ReportProgressIndicatorBean to null");	
		} catch(Throwable t) {			
			logger.error("clean up failed for ReportProgressIndicatorBean", t); 
		}
	}
}
