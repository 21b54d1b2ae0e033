/*
 * Backing bean for a report browsing page. It loads report files through the injected
 * ReportFileManagerPL, narrows them by one of five search options, streams a chosen report's file
 * back as a download, deletes reports, and lists reports due for purge. The shared state is
 * reportsList together with hasData. getReportsList reloads every report only while the list is
 * null, or empty with hasData false. Search, refresh and purge actions replace the list and set
 * hasData, so an empty result is kept and not reloaded; deleting or cleaning resets both so the
 * next read reloads. searchByOption decides both which finder runs and which input fields are
 * rendered.
 */
package com.welrizo.esg.reporting.reporter.scheduler.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.esg.reporting.reporter.presentation.ReportFileManagerPL;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.reporting.reporter.common.data.ReportFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.richfaces.model.Ordering;
import org.springframework.util.CollectionUtils;

/**
 * Every mapped view is named CLEANABLE_VIEW_SELF, which clean(Set, String) treats as a reason to
 * keep the bean's state.
 */
@ViewMappings(value = {
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/reporter/scheduler/reportBrowsingPage.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBReportsList extends BaseBB implements Cleanable{
	// Cached table rows. Null means not loaded yet; getReportsList fills it on the next read.
	List<ReportFile> reportsList=null;
	private String noOfReportsToPurge;
	private String warningDays;
	private String reportsShelfLife;

	private String searchByOption;
	private List<SelectItem> searchByColumnList=null;
	private String searchByField;
	private Date searchByStartDate;
	
	private String findByReportName;
	private String findByJobName;
    private Date findByCreateDateStart;
    private Date findByCreateDateEnd;
	private Date purgeDate;
	private String findByRequestor;
	
	private boolean renderDateSection;
	private boolean renderFindByReportName;
	private boolean renderFindByJobName;
	private boolean renderFindByRequestor;
	private boolean renderFindByPurgeDate;
    private boolean renderFindByCreateDate;
	
	// Chooses what refreshActionListener reloads: the purge list when true, otherwise the current
	// search.
	boolean showReportsToBePurged=false;
	ReportFile selectedRow;
	private ReportFileManagerPL fileManagerPL;
	private Ordering sortDefaultOrder=Ordering.DESCENDING;
	// search option values
	private static final String REPORT_NAME="1";
	private static final String JOB_NAME="2";
	private static final String CREATE_DATE="3";
	private static final String REQUESTOR_NAME="4";
	private static final String PURGE_DATE="5";
	
	// Tells an empty list that came from a search apart from one that was never loaded, so an
	// empty search result is not replaced by all reports.
	private boolean hasData;
	
	// searchByOption is left null here, yet searchBy, cleanUpSearchField and
	// setSearchOptionRendering call equals on it, so a value must be submitted before they run.
	public BBReportsList() {
		setReportColumnList();
		renderFindByReportName=true;
		hasData	 = false;
	}

	public String getSearchByField() {
		return searchByField;
	}

	public void setSearchByField(String searchByField) {
		this.searchByField = searchByField;
	}


	
	public boolean isRenderFindByCreateDate() {
		return renderFindByCreateDate;
	}

	public void setRenderFindByCreateDate(boolean renderFindByCreateDate) {
		this.renderFindByCreateDate = renderFindByCreateDate;
	}

	public String getFindByReportName() {
		return findByReportName;
	}

	public void setFindByReportName(String findByReportName) {
		this.findByReportName = findByReportName;
	}

	public String getFindByJobName() {
		return findByJobName;
	}

	public void setFindByJobName(String findByJobName) {
		this.findByJobName = findByJobName;
	}
	public Date getFindByCreateDateStart() {
		return findByCreateDateStart;
	}

	public void setFindByCreateDateStart(Date findByCreateDateStart) {
		this.findByCreateDateStart = findByCreateDateStart;
	}

	public Date getFindByCreateDateEnd() {
		return findByCreateDateEnd;
	}

	public void setFindByCreateDateEnd(Date findByCreateDateEnd) {
		this.findByCreateDateEnd = findByCreateDateEnd;
	}


	public Date getPurgeDate() {
		return purgeDate;
	}

	public void setPurgeDate(Date findByPurgeDate) {
		this.purgeDate = findByPurgeDate;
	}

	public String getFindByRequestor() {
		return findByRequestor;
	}

	public void setFindByRequestor(String findByRequestor) {
		this.findByRequestor = findByRequestor;
	}

	public boolean isRenderFindByReportName() {
		return renderFindByReportName;
	}

	public void setRenderFindByReportName(boolean renderFindByReportName) {
		this.renderFindByReportName = renderFindByReportName;
	}

	public boolean isRenderFindByJobName() {
		return renderFindByJobName;
	}

	public void setRenderFindByJobName(boolean renderFindByJobName) {
		this.renderFindByJobName = renderFindByJobName;
	}

	public boolean isRenderFindByRequestor() {
		return renderFindByRequestor;
	}

	public void setRenderFindByRequestor(boolean renderFindByRequestor) {
		this.renderFindByRequestor = renderFindByRequestor;
	}

	public boolean isRenderFindByPurgeDate() {
		return renderFindByPurgeDate;
	}

	public void setRenderFindByPurgeDate(boolean renderFindByPurgeDate) {
		this.renderFindByPurgeDate = renderFindByPurgeDate;
	}
    
    public ReportFileManagerPL getFileManagerPL() {
		return fileManagerPL;
	}

	public void setFileManagerPL(ReportFileManagerPL fileManagerPL) {
		this.fileManagerPL = fileManagerPL;
	}

	
	public ReportFile getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(ReportFile selectedRow) {
		this.selectedRow = selectedRow;
	}

	

	public List<SelectItem> getSearchByColumnList() {
		return searchByColumnList;
	}

	public void setSearchByColumnList(List<SelectItem> searchByColumnList) {
		this.searchByColumnList = searchByColumnList;
	}

	public String getSearchByOption() {
		return searchByOption;
	}

	public void setSearchByOption(String searchByOption) {
		this.searchByOption = searchByOption;
	}

	/**
     * Returns all reports.
     */
    private List<ReportFile> getAllReportsData() {
    	return fileManagerPL.findAll();
    }

	// Values are the option constants, which searchBy and the rendering methods compare against;
	// labels are fixed English text.
	private void setReportColumnList(){
		searchByColumnList=new ArrayList<SelectItem>();
		searchByColumnList.add(new SelectItem(REPORT_NAME,"Report Name"));
		searchByColumnList.add(new SelectItem(JOB_NAME, "Job Name"));
		searchByColumnList.add(new SelectItem(CREATE_DATE, "Creation Date"));
		searchByColumnList.add(new SelectItem(REQUESTOR_NAME,"Requestor"));
		searchByColumnList.add(new SelectItem(PURGE_DATE,"Purge Date"));
	}
    
	// Reloads if needed, then applies the role permission on every call. Example: null list leads
	// to findAll; an empty list with hasData true (an empty search) is returned as it is.
	public List<ReportFile> getReportsList() {
		if(reportsList==null || (CollectionUtils.isEmpty(reportsList) && !hasData)){
			reportsList=getAllReportsData();
		} 
		
		// The admin comes from the file manager's user context, and the role is looked up through
		// the rolePL managed bean on each call.
		AdminDTO admin = (AdminDTO) fileManagerPL.getUserContext().getAdmin();
		
		RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
		RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
		
		if(roleDTO != null){
			PermissionDTO permission = roleDTO.getPermission();
			// Under the manage-specific report permission only reports whose owner equals the
			// admin's name are kept. Non-matching rows are collected first and removed afterwards,
			// because removing inside the for-each loop would throw
			// ConcurrentModificationException.
			if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {
				if(reportsList != null && reportsList.size()>0){
					String adminName = admin.getName();
					List<ReportFile> removed = new ArrayList<ReportFile>();
					for(ReportFile report : reportsList){
						if(!report.getOwner().equals(adminName)){
							removed.add(report);
						}
					}
					// This changes the cached list in place, so later reads and actions see only
					// the admin's own reports.
					reportsList.removeAll(removed);
				}
			}
		}

		return reportsList;
	}
    
	// Counts rows whose selected flag is set; going through getReportsList can trigger a load and
	// the owner filter.
	public int getSelectedRowCount() {
		int count=0;
		List<ReportFile> reportfiles=getReportsList();
		if(reportfiles!=null && reportfiles.size()>0){
			for(ReportFile reportFile:reportfiles){
				if(reportFile.isSelected()){
					count++;
				}
			}
		}
		return count;
	}

	
	// The value is discarded; the count is always recomputed from the rows.
	public void setSelectedRowCount(int SelectedRowCount) {
		
	}


	// getReportsList runs twice here, so the role lookup and owner filter run twice per call.
	public int getRowCount() {
		List<ReportFile> list=getReportsList();
		if(list==null) return 0;
		return getReportsList().size();
	}
	
	public void setRowCount(int rowCount) {

	}

	public void setReportsList(List<ReportFile> reportsList) {
		this.reportsList = reportsList;
	}

	public String showReportsAction(){
		return "reportsBrowsingPage";
	}
	
	// hasData is set after reloading so that an empty result stays on screen instead of being
	// swapped for all reports.
	public void refreshActionListener(ActionEvent e){
		if(showReportsToBePurged){
			showPurgeReports();

		} else {
			searchBy();	
		}
		hasData = true;
	}
	
	// Needs selectedRow to be set by the table before the call. When the file is missing only a
	// debug log is written and no message reaches the user; the empty outcome keeps the current
	// view.
	public String showReportListener(){
		String filePath="";
		String fileName="";
		String reportName="";
		
		filePath=selectedRow.getPath();
		reportName=selectedRow.getReportName();
		fileName=selectedRow.getName();
		
		
        
		if (isFileValid(filePath,fileName,reportName)) {
        	showReport(filePath,fileName,reportName);
        }else{
        	String errorMessage = Localizer.getMessage("reports_review_file_not_found");
        	logger.debug(errorMessage + " :" +reportName +" "+filePath+" "+fileName);

        }
		return "";
	}
	

	
	
	// The delete result of each selected report is ignored. Afterwards the list is dropped and
	// hasData cleared so the next getReportsList reloads from the store.
	public void deleteReportAction(){
		
		List<ReportFile> reportfiles=getReportsList();
		if(reportfiles!=null && reportfiles.size()>0){
			for(ReportFile reportFile:reportfiles){
				if(reportFile.isSelected()){
						fileManagerPL.delete(reportFile);
				}
			}
		}
		this.cleanUpReportsList();
		hasData = false;
	}

	// Joins path, platform separator and name, then only checks existence. Example on Unix: "/r"
	// and "a.pdf" give "/r/a.pdf".
	private boolean isFileValid(String filePath, String fileName,String reportName) {
		boolean isValid = true;
		String fileSeparator = File.separator;
		StringBuffer file = new StringBuffer(filePath).append(fileSeparator).append(
				fileName);
		if (file != null && file.length() > 0) {
			File test = new File(file.toString());
			if (!test.exists()) {
				isValid = false;
				
			}
		} else {
			isValid = false;
		}

		return isValid;
	}
	
	// Copies the file to the servlet response in 1024-byte chunks, bypassing normal page
	// rendering.
	private void showReport(String filePath, String fileName,String reportName) {
		
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext()
				.getResponse();

		int read = 0;
		byte[] bytes = new byte[1024];

		// Headers are set before any body bytes, since a servlet response cannot change headers
		// once output has been written.
		setContentType(filePath, fileName,reportName, response);
		FileInputStream fis = null;

		OutputStream os = null;
		try {

			//get the file
			try {
				// File(parent, child) is used here, while the header and validity code join with
				// File.separator themselves.
				fis = new FileInputStream(new File(filePath, fileName));
			} catch (FileNotFoundException e1) {
				String errorMessage = Localizer.getMessage("reports_review_file_not_found");
				logger.debug(errorMessage + " :" +reportName +" "+filePath+" "+fileName);
				// Returning early also skips responseComplete, so the page renders normally.
				return;
			}

			//get output stream
			try {
				os = response.getOutputStream();
			} catch (IOException e1) {
				logger.debug("Failed to get output stream.");
				return;
			}
			try {
				// read returns -1 at end of file; only the count actually read is written, so a
				// last short chunk is not padded.
				while ((read = fis.read(bytes)) != -1) {
					os.write(bytes, 0, read);
				}
			} catch (IOException e1) {
				logger.debug("Reports exception ." + e1.getMessage());
			}

			try {
				os.flush();
			} catch (IOException e1) {
				logger.debug("Reports exception ." + e1.getMessage());
			}

			try {
				os.close();
			} catch (IOException e1) {
				logger.debug("Reports exception ." + e1.getMessage());
			}

		} finally {

			// The input stream is closed on every path; the output stream is closed in the try
			// block above.
			GenericObjectCloseUtil.close(fis);
		}

		// Tells JSF to skip the render phase so page markup is not appended to the file bytes.
		FacesContext.getCurrentInstance().responseComplete();
			}
	
	// The MIME type comes from the servlet context by file name, falling back to
	// application/octet-stream, so the initial text/xml value is always overwritten. The download
	// name is the report name with spaces turned into underscores plus the stored file's
	// extension: report "Sales Q1" stored as "x123.pdf" becomes "Sales_Q1.pdf".
	private void setContentType(String filePath, String fileName,String reportName, HttpServletResponse response) {
		
						
		String contentType = "text/xml"; 
		File f = new File(filePath + File.separator + fileName);
		contentType = FacesUtils.getServletContext().getMimeType(f.getName());
		if(contentType == null) {
			contentType = "application/octet-stream";
		}

		response.setHeader("Content-Type", contentType);
		// File.length gives 0 for a missing file, so the header would claim an empty body.
		response.setHeader("Content-Length", String.valueOf(f.length()));
		reportName=reportName.replace(" ","_");
		String reportNameExtension=reportName+"."+getExtension(fileName);
		response.setHeader("Content-Disposition", "attachment; filename=" + reportNameExtension);
		
		response.setContentType(contentType);
		
	}

	public boolean isShowReportsToBePurged() {
		return showReportsToBePurged;
	}

	public void setShowReportsToBePurged(boolean showReportsToBePurged) {
		this.showReportsToBePurged = showReportsToBePurged;
	}
	
	public String navigateToReportsQueue(){
		//TODO: navigate to to reports queue
		String nextPage="success";
		return nextPage;
	}
	// Queries the store on every read; the noOfReportsToPurge field set below is never read.
	public String getNoOfReportsToPurge() {
		int listSize=getReportsToPurge().size();
		return String.valueOf(listSize);
	}

	public void setNoOfReportsToPurge(String noOfReportsToPurge) {
		this.noOfReportsToPurge = noOfReportsToPurge;
	}

	// Always read from JndiUtil; the warningDays field stored by the setter is not used.
	public String getWarningDays() {
		return String.valueOf(JndiUtil.getWarningDays());//set as default value
	}

	public void setWarningDays(String daysToPurge) {
		this.warningDays = daysToPurge;
	}

	// Round-trips the JndiUtil values through strings before passing warning days and shelf life
	// to the purge query.
	private List<ReportFile> getReportsToPurge() {
		int purgeDays=Integer.valueOf(this.getWarningDays()).intValue();
		int shelfLife=Integer.valueOf(this.getReportsShelfLife()).intValue();
		List<ReportFile> reportFiles=fileManagerPL.findReportsByPurgeDays(purgeDays,shelfLife);
		
		
		return reportFiles;
	}

	
// clear empties the list object itself, so any other holder of the same reference also sees it
// empty, before the field is nulled.
private void cleanUpReportsList() {
	if(reportsList!=null){
		reportsList.clear();
		reportsList=null;
	}
}

	// Leaves purge mode so a later refresh reruns this search instead of the purge list.
	public void searchActionListener(ActionEvent event){
		searchBy();
		showReportsToBePurged=false;

	}

	
	// An option value outside the five constants leaves reportsList unchanged, but the rendering
	// is still updated and hasData set.
	private void searchBy(){
		if(this.searchByOption.equals(REPORT_NAME)){
			reportsList=this.findByReportName();
		}else  if(this.searchByOption.equals(JOB_NAME)){
			reportsList=this.searchByJobName();
		}else  if(this.searchByOption.equals(CREATE_DATE)){
			reportsList=this.findByCreateDate();
		}else  if(this.searchByOption.equals(REQUESTOR_NAME)){
			reportsList=this.findByOwner();
		}else  if(this.searchByOption.equals(PURGE_DATE)){
			reportsList=this.findByPurgeDate();
		}
		setSearchOptionRendering();
		hasData = true;
	}


	private List<ReportFile> searchByJobName() {
		return fileManagerPL.findByJobName(findByJobName);
	}

	private List<ReportFile> findByReportName() {
		return fileManagerPL.findByReportName(findByReportName);
	}
	
	
	// Both dates are needed for a range query; if either is missing all reports are returned. A
	// start after the end adds an error message and returns null. searchBy stores that null, so
	// the next getReportsList reloads every report.
	private List<ReportFile> findByCreateDate() {
		 if(findByCreateDateStart != null && findByCreateDateEnd != null) {
			if(findByCreateDateStart.after(findByCreateDateEnd)){
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "JOB_ERROR_START_END_DATE", null, null); //$NON-NLS-1$
				return null;
			}
			return fileManagerPL.findByCreateDate(findByCreateDateStart, findByCreateDateEnd);
		}else {
			return fileManagerPL.findAll();
		}        
	}

	private List<ReportFile> findByPurgeDate() {
		// With no purge date every report is returned; otherwise the date is passed along with 0
		// as the second argument.
		if(purgeDate==null) return fileManagerPL.findAll();
		return fileManagerPL.findByPurgeDate(purgeDate,0);
	}

	private List<ReportFile> findByOwner() {
		return fileManagerPL.findByOwner(findByRequestor);
	}
	
	
	// Runs when the option changes: it shows the matching fields and empties the newly chosen
	// option's field.
	public void setSearchRendering(ActionEvent  event){
		setSearchOptionRendering();
		cleanUpSearchField();
	}

	// Only the field for the current option is cleared; the others keep their values until
	// cleanAllFindByFields.
	private void cleanUpSearchField() {
		if(this.searchByOption.equals(REPORT_NAME)){		
			this.findByReportName="";
		}else  if(this.searchByOption.equals(JOB_NAME)){		
			this.findByJobName="";
		}else  if(this.searchByOption.equals(REQUESTOR_NAME)){
			this.findByRequestor="";
		}else  if(this.searchByOption.equals(CREATE_DATE)){
			this.findByCreateDateStart=null;
			this.findByCreateDateEnd=null;
		}else  if(this.searchByOption.equals(PURGE_DATE)){
			purgeDate=null;
		}
	}
	
	// Text options hide the date section and show one text field. Date options show the date
	// section with exactly one of the two date pickers.
	private void setSearchOptionRendering() {
		if(this.searchByOption.equals(REPORT_NAME) || this.searchByOption.equals(JOB_NAME) ||this.searchByOption.equals(REQUESTOR_NAME)){
			this.renderDateSection=false;
			renderFindByPurgeDate=false;
            renderFindByCreateDate=false;			
			
			if(searchByOption.equals(REPORT_NAME)){
				this.renderFindByReportName=true;
				this.renderFindByJobName=false;
				this.renderFindByRequestor=false;
				renderFindByPurgeDate=false;
			   
			} else if(searchByOption.equals(JOB_NAME)){
				this.renderFindByReportName=false;
				this.renderFindByJobName=true;
				this.renderFindByRequestor=false;
				renderFindByPurgeDate=false;
	            renderFindByCreateDate=false;
			 
			}else if(searchByOption.equals(REQUESTOR_NAME)){
				this.renderFindByReportName=false;
				this.renderFindByJobName=false;
				this.renderFindByRequestor=true;
				renderFindByPurgeDate=false;
	            renderFindByCreateDate=false;
			   
			}
		}else {
			this.renderDateSection=true;
			this.renderFindByReportName=false;
			this.renderFindByJobName=false;
			this.renderFindByRequestor=false;
		   
			if(searchByOption.equals(CREATE_DATE)){
				renderFindByCreateDate=true;
				renderFindByPurgeDate=false;
			} else if(searchByOption.equals(PURGE_DATE)){
				renderFindByCreateDate=false;
				renderFindByPurgeDate=true;
			}
		}
	}
	
	public boolean isRenderDateSection() {
		return renderDateSection;
	}

	public void setRenderDateSection(boolean renderDateSection) {
		this.renderDateSection = renderDateSection;
	}

	
	// The index is taken before deleting, and the row leaves the cached list only when the store
	// reports success; indexOf relies on ReportFile equality.
	public String deleteReport()
	  { 
	    boolean isDeleted=false;
	    int index=this.reportsList.indexOf(selectedRow);
	    isDeleted=this.deleteFile(selectedRow);
	    if(isDeleted) {
	    	this.reportsList.remove(index);
	    }
	    
	    return "";
	  }

	private boolean deleteFile(ReportFile reportFile) {
		return fileManagerPL.delete(reportFile);
	}
	
	// Search fields are cleared first so a later search starts blank.
	public void showPurgeReportsListener(ActionEvent e){
		//clear search criteria
		cleanAllFindByFields();
		showPurgeReports();
	}
	
	/**
	 * Reloads the list with the reports due for purge, or with all reports.
	 */
	private void showPurgeReports() {
		hasData = true;
		cleanUpReportsList();
		// cleanUpReportsList has just nulled the list, so each branch installs a fresh one from
		// the store.
		if(showReportsToBePurged){
			reportsList=getReportsToPurge();
		
		}else{
			reportsList=fileManagerPL.findAll();
			
		}
		
	}
	
	// Uses the FULL style of the default locale; null gives an empty string.
	private String getDateAsText(Date date){
		String dateStr="";
		if(date!=null){
			dateStr = DateFormat.getDateInstance(DateFormat.FULL).format(date);
		}
		return dateStr;
	}

	public Date getSearchByStartDate() {
		return searchByStartDate;
	}

	public void setSearchByStartDate(Date startDate) {
		this.searchByStartDate = startDate;
	}



	// Reloads all reports but leaves hasData as it was; rendering follows the current option, so
	// searchByOption must be set.
	public void resetAllSearchFieldsActionEvent(ActionEvent event){
		cleanAllFindByFields();
		setSearchOptionRendering();
		reportsList=fileManagerPL.findAll();
	}

	private void cleanAllFindByFields() {
		this.findByReportName="";
		this.findByJobName="";
		this.findByRequestor="";
        this.findByCreateDateStart=null;
        this.findByCreateDateEnd=null;
		this.purgeDate=null;
		
	}

	private void cleanAllRendering() {
		this.renderDateSection=false;
		this.renderFindByReportName=false;
		this.renderFindByJobName=false;
		this.renderFindByRequestor=false;
        this.renderFindByCreateDate=false;
		this.renderFindByPurgeDate=false;
	}

	// Hides every search field, clears all criteria and drops the list so the next read reloads
	// everything.
	private void clean() {
		cleanAllRendering();
		cleanAllFindByFields();
		reportsList=null;
		hasData = false;
	}
	// Always read from JndiUtil.getMaxDays; the setter's field is ignored.
	public String getReportsShelfLife() {
		return  String.valueOf(JndiUtil.getMaxDays());//default value;
	}

	public void setReportsShelfLife(String reportsShelfLife) {
		this.reportsShelfLife = reportsShelfLife;
	}
	
	// Returns the text after the last dot, or an empty string if there is none; "a.tar.gz" gives
	// "gz".
	public static String getExtension(String filename) {
		
		return FilenameUtils.getExtension(filename);
	}

	private void mockupTestData() {
	}
	
	// Keeps state for a null view, this bean's own views and the same module; any other view
	// resets the bean.
	public void clean(Set<Cleanable> queue, String view) {
		if(view == null || view.equals("CLEANABLE_VIEW_SELF") || view.equals("CLEANABLE_VIEW_SAME_MODULE")){
			return;
		}
		this.clean();
	}

	public Ordering getSortDefaultOrder() {
		return sortDefaultOrder;
	}

	public void setSortDefaultOrder(Ordering sortDefaultOrder) {
		this.sortDefaultOrder = sortDefaultOrder;
	}
}
