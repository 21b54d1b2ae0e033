package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseListBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.scheduler.JobDetails;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobHistoryPL;
import com.welrizo.esg.reporting.reporter.scheduler.presentation.ReportJobsPL;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The Job History view BB
 */
@ViewMappings
(
    {
    	@ViewMapping(view="/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/verticalMenuRight.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/menus/toolboxPopup.jsp", name="CLEANABLE_VIEW_SELF"),
        @ViewMapping(view="/pages/reporter/scheduler/ReportJobHistory.jsp", name="CLEANABLE_VIEW_SELF")
    }
)
public class BBJobHistory extends BaseListBB<JobHistoryDTO> implements Cleanable {
    
    /**
     * Job history presentation layer object for retrieving and sorting report jobs data.
     */
    private ReportJobHistoryPL historyPL;
    private String jobName = null;
    private String jobNameDesc = null;
    
    // Number of Job history shown on a single page
    private static final int PAGE_SIZE = 25;
    
    /** The reportJobsPL. */
    private ReportJobsPL reportJobsPL;
    
    /**
     * Sets the job history pl.
     * 
     * @param historyPL the historyPL to set
     */
    public void setHistoryPL(ReportJobHistoryPL historyPL) {
        this.historyPL = historyPL;
    }
    
    public void setReportJobsPL(ReportJobsPL reportJobsPL) {
        this.reportJobsPL = reportJobsPL;
    }
    
    
    public String getDatePattern() {
        return WebDateUtil.getLongPattern();
    }
    
    /**
     * Clean the bb.
     * @see com.pa.fw.client.cleanup.Cleanable#clean(java.util.Set, java.lang.String)
     */
    @Override
    public void clean( Set<Cleanable> queue, String view )
    {
        // Only leaving for another view or module clears the selected job. A null view clears
        // nothing.
        if( view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) //User is not navigating within the same view, so clean
        {
                clean();
        }
    }
    
    /**
     * clean session specific data whose life span is a user session on a particular page. 
     */
    @Override
    public void clean() {
     
    	// The base list state is reset first, then the selected job and its cached description.
    	super.clean();
        //restore initial state
        jobName = null;
        jobNameDesc = null;
    }

    /*(non-Javadoc)
     * @see com.pa.fw.client.bb.BaseListBB#getEntityName()
     */
    @Override
    public String getEntityName() {
        return "JobHistoryDetails";
    }

    /*(non-Javadoc)
     * @see com.pa.fw.client.bb.BaseListBB#getListCount()
     */
    @Override
    public long getListCount( ) 
    {    	
    	List<JobHistoryDTO> retVal = new LinkedList<JobHistoryDTO>();
    	String submitNameTemp = FacesUtils.getParameter("itemId");
    	// The count is taken from a fresh fetch of the whole history for jobName on every call.
    	retVal = historyPL.getJobHistory(jobName);
    	return retVal.size();    	
    }

    @Override
    public List<JobHistoryDTO> getList(long firstRow, int maxRows) 
    {
    	List<JobHistoryDTO> retVal = new LinkedList<JobHistoryDTO>();
    	String submitNameTemp = FacesUtils.getParameter("itemId");
		// The requested page of the history for the selected job is returned, as fetched by historyPL.
		retVal = historyPL.getJobHistory(jobName);
		int fromRow = (int) Math.min(firstRow, retVal.size());
		int toRow = (int) Math.min((long) fromRow + maxRows, retVal.size());
    	return new LinkedList<JobHistoryDTO>(retVal.subList(fromRow, toRow));
    }

    @Override
    public String getDefaultSortingColumnName() {
        // The default sort column must name a property of JobHistoryDTO.
        return "taskName";
    }
    
    
    /**
    * Gets the history presentation layer object for retrieving job history data
    * @return historyPL
    */

   public ReportJobHistoryPL getHistoryPL()
   {
       return historyPL;
   }
      
    /**
     * Returns the number of items shown on a single page of the viewdata table
     * @return PAGE_SIZE
     */
    public int getMaxNumberOfRowsInPagedData() {
        // Each page of the history table holds 25 rows.
        return PAGE_SIZE;
    }
    
    /**
    * returns the jobname assigned to a report job
    * @return String
    */
    public String getJobName()
    {
        return jobName;
    }
    
    // This is an action method rather than a setter. It takes the job name from the "itemId"
    // request parameter and always returns "success".
    public String setJobName()
    {
    	String jobHistoryName = FacesUtils.getParameter("itemId");
    	jobName = jobHistoryName;
    	jobNameDesc = null;
        return "success";
    }
	
	public String getJobNameDesc()
    {
		// The description is fetched once per job selection and then cached. clean() clears it so
		// the next lookup reads the job's "name" attribute again.
		if(jobNameDesc==null){
			UserContext userContext = reportJobsPL.getUserContext();			
			JobDetails theJob = reportJobsPL.getJobDetails(jobName, userContext	);
			jobNameDesc = (String) theJob.getAttribute("name");
			// Lookup failures are reported as page messages. The value read from the job is kept
			// either way.
			if(userContext.isFailed())
	        {
	            for (Message message : userContext.getMessages())
	            {
	                UIMessageUtils.addMessage(message);
	            }
	        }
		}
        return jobNameDesc;
    }
	
	public void setJobNameDesc(String jobNameDesc)
    {
		this.jobNameDesc = jobNameDesc;
    }
    
    /**
     * Return to the Schedule Job queue view
     * @return String
     */
    public String backToJobQueue() {
        
        return "success";
    }
	
	
}
