/*
 * Backs the report details step of a filter wizard. On the first read of the title, description or
 * name, it copies title, description, favourite flag, top-N settings, name and logo from the
 * managed current-report bean into its own fields. It then lets the page edit those fields and
 * writes them back and validates them when a navigation action runs. The tab actions all delegate
 * to nextDetailFilter, which stores the values in the report before validating them. Logo choices
 * are rebuilt from image files found under the reports home images directory, and clean() resets
 * all state so the next read reloads from the current report.
 */
package com.welrizo.esg.reporting.reporter.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.welrizo.esg.shared.util.StringUtil;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

/**
 * this bb class provides the details filters pages and wizard.
 */
@ViewMappings({
        // The three menu views map to CLEANABLE_VIEW_SELF, which clean(queue, view) leaves
        // untouched; every wizard tab page maps to CLEANABLE_REPORT_FILTER_WIZARD, which puts this
        // bean on the cleanup queue.
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/reporter/usersGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/categoriesRiskClassesTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/senderGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/recipientGroupsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/protocolsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/actionsTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/detailsFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/policyType.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD"),
        @ViewMapping(view = "/pages/reporter/confirmFilterTab.jsp", name = "CLEANABLE_REPORT_FILTER_WIZARD")
})
public class BBDetailsFilter extends BaseBB implements Cleanable
{
    // NO_LOGO is the starting selectedLogo and the value clean() restores; a file matching this
    // name or DEFAULT_LOGO, ignoring case, gets the fixed label below instead of its base name.
    private static final String NO_LOGO="nologo.png";
    private static final String DEFAULT_LOGO="wsReporterlogo.png";
    private static final String NO_LOGO_LABEL="No Logo";
    private static final String DEFAULT_LOGO_LABEL="Belsario Logo";
    // Null means not yet loaded. Only getReportTitle, getReportDescription and getReportName
    // trigger loading, so the other getters return reset defaults until one of those has run.
    private BBCurrentReport bbCurrentReport = null;
    /**
     * Flag to indicate whether save as has been invoked.
     */
    private boolean saveAs;
    private String reportTitle = null;
    private String reportDescription = null;
    private boolean isFavorite = false;
    private boolean isTopN = false;
    private String topNValue = null;
    private boolean isTopNRendered = false;
    private String reportName = null;
    private String selectedLogo = NO_LOGO;
    private List<SelectItem> logoItems = new ArrayList<>();

    /**
     * loads the backing bean object.
     */
    private void loadBB()
    {
        // Loads only once per bean lifetime, so edits made on the page are not overwritten by
        // later reads until clean() clears this field.
        if (bbCurrentReport == null)
        {
            bbCurrentReport = (BBCurrentReport)FacesUtils.getManagedBean("BBCurrentReport");
            loadValues(bbCurrentReport);
        }


    }

    private BBCurrentReport getBBCurrentReport()
    {
        return this.bbCurrentReport;
    }

    // The view must not be null. A wizard view queues this bean for cleanup, self and same-module
    // views keep the state, and any other view resets it at once.
    public void clean(Set<Cleanable> queue, String view)
    {
        if (view.equals("CLEANABLE_REPORT_FILTER_WIZARD"))
        {
            queue.add(this);
        }
        else if (!view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE"))
        {
            clean();
        }
    }

    // Resets every field to its declared start value and drops the current-report reference, so
    // the next loading getter copies fresh values from the report.
    public void clean()
    {
        this.reportTitle = null;
        this.reportDescription = null;
        this.isFavorite = false;
        this.isTopN = false;
        this.topNValue = null;
        this.isTopNRendered = false;
        this.reportName = null;
        this.selectedLogo = NO_LOGO;
        this.logoItems = new ArrayList<>();
        this.saveAs = false;
        this.bbCurrentReport = null;
    }

    // A null report leaves the fields unchanged. selectedLogo takes whatever name the report
    // holds, replacing the NO_LOGO default.
    private void loadValues(BBCurrentReport theCurrentReport)
    {
        if (theCurrentReport != null)
        {
            this.reportName        = theCurrentReport.getReportName();
            this.reportTitle       = theCurrentReport.getReportTitle();
            this.reportDescription = theCurrentReport.getReportDescription();
            this.isFavorite        = theCurrentReport.isFavorite();
            this.isTopN            = theCurrentReport.isTopN();
            // The report's top-N flag is written back from isTopN, which setIsTopN updates;
            // isTopNRendered is set only here.
            this.isTopNRendered    = isTopN;
            // The stored int becomes text for the input field, e.g. 10 becomes "10" and an unset
            // value of 0 becomes "0".
            this.topNValue         = Integer.toString(theCurrentReport.getTopNValue());
            this.selectedLogo      = theCurrentReport.getLogoFileName();
        }
    }

    public String getReportTitle()
    {
        loadBB();
        return this.reportTitle;
    }

    public void setReportTitle(String reportTitle)
    {
        this.reportTitle = reportTitle;
    }

    public String getReportDescription()
    {
        loadBB();
        return this.reportDescription;
    }

    public void setReportDescription(String reportDescription)
    {
        this.reportDescription = reportDescription;
    }

    /**
     * This is the return to report wizard call method.
     * 
     * @return String - returns success.
     */
    public String returnToPRMain()
    {
        return "success";
    }

    /**
     * Returns to the details filter screen.
     * 
     */
    public String previousDetailFilter()
    {
	// Goes back without storing or validating anything, using the save-as flag to pick the
	// outcome.
	if(isSaveAs()){
	    return "saveAs";
	}
	else
	    return "success";
    }
    
    
    /**
     * this method checks if no logo items are available.
     */
    public boolean checkLogoMenuItems()
    {
    	// Calls getLogoItems, which rescans the logo directory, so the result is true only when no
    	// file with an accepted image extension is currently found.
    	boolean state = false;
    	List<SelectItem> currentList = getLogoItems();
    	Iterator it = currentList.iterator();
    	
    	if (it.hasNext()){
    		state = false;
    	}
    	else{
    		state = true;
    	}
		return state;
    }

    
    /**
     * this method checks required fields are valid
     * 
     * @return boolean
     */
    public boolean checkFields()
    {
        //check report title is not empty
        if ("".equals(getReportTitle()))
        {
            // Each check that fails adds one error message and returns at once, so the user sees
            // only the first problem in this order. Only an empty title is rejected here; null
            // passes.
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "presentation_reports_report_title", null, null);
            return false;
        }
        //check report name is not empty
        if("".equals(getReportName()))
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "presentation_reports_report_name", null, null);
            return false;
        }
        // At most 127 characters: a 128-character name fails.
        if(getReportName().length() > 127)
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "presentation_reports_report_name_max_size", null, null);
            return false;
        }
        // A true result from StringUtil.validateReportName is treated as a name with a disallowed
        // character.
        if(StringUtil.validateReportName(getReportName()))
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "save_as_new_report_error_invalid_character", null,null);
            return false;
        }
        // Only parseability is checked, and only when top-N is on: "12" and "-3" pass, "12a" and "
        // 5" fail.
        if(isTopN && topNValue != null)
        {
            try
            {
                Integer.parseInt(topNValue);
            }
            catch (NumberFormatException e)
            {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "presentation_reports_report_top_n", null,null);
                return false;
            }
        }
        // Runs a second directory scan, after the ones done earlier in this request.
        if(checkLogoMenuItems())
        {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "missing_report_logo", null,null);
            return false;
        }
        if(getReportDescription() != null)
        {
            // At most 512 characters: 513 fails; a null description skips this check.
            if(getReportDescription().length() > 512)
            {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "presentation_reports_report_description_max_size", null,null);
                return false;
            }
        }
        // Uniqueness is checked last, after all local checks pass. It uses the field directly,
        // which the getReportTitle call above has already loaded.
        int reportId = bbCurrentReport.getReportId();
        Boolean isUnique = bbCurrentReport.validateReportName( reportId, getReportName());
        if (!isUnique)
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "report_failed_report_name_validation", null,null);
            return false;
        }
        return true;
    }
    
    public void setSelectionState()
    {
	// Reads the field without loading it, so nothing is written when no loading getter has run
	// yet.
	BBCurrentReport theCurrentReport = this.getBBCurrentReport();
	String logoFileName = "";
        logoFileName = getSelectedLogo();
	
        if(theCurrentReport != null)
	{	
	    theCurrentReport.setReportTitle(this.getReportTitle());
	    theCurrentReport.setReportDescription(this.getReportDescription());
	    theCurrentReport.setFavorite(isFavorite);
            theCurrentReport.setLogoFileName( logoFileName );
	    theCurrentReport.setTopN(isTopN);
	    // Text that is not a valid integer leaves the stored value as it was; checkFields then
	    // refuses it. When top-N is off or no value was entered, 0 is stored.
	    if(isTopN && topNValue != null)
	    {
		// A valid number such as "25" is stored as 25.
		try
		{
		    theCurrentReport.setTopNValue(Integer.parseInt(topNValue));
		}
		catch (NumberFormatException e)
		{
		}
	    }
	    else
	    {
		theCurrentReport.setTopNValue(0);
	    }
	    theCurrentReport.setReportName(this.getReportName());
	}
    }

    /**
     * Stores the entered values in the current report and validates them.
     * 
     * @return - "saveAs" or "success" when the fields are valid, otherwise
     *         an empty String.
     */
    public String nextDetailFilter()
    {
	// Storing happens before validation, so the report holds the entered values even when
	// checkFields rejects them and an empty outcome is returned.
	setSelectionState();
	
	boolean fieldsValid = checkFields();
	//check if it is the save as button
	if(isSaveAs() && fieldsValid)
	{
	    return "saveAs";
	}
	else //check if it is the save button or next button
	    if(fieldsValid)
	    {
		return "success";
	    }
	    else
	    {
		// The empty outcome replaces a navigation case, with checkFields' error messages queued in
		// the context.
		return "";
	    }
    }

    // Every tab action runs the same store-and-validate step and returns the same outcomes,
    // whichever tab was clicked.
    public String detailsFilter()
    {
        return nextDetailFilter();
    }

    public String senderGroupsFilter()
    {
        return nextDetailFilter();
    }

    public String recipientGroupsFilter()
    {
        return nextDetailFilter();
    }

    public String policyTypeFilter()
    {
        return nextDetailFilter();
    }

    public String confirmFilter()
    {
        return nextDetailFilter();
    }

    public String usersGroupsFilter()
    {
        return nextDetailFilter();
    }

    public String categoryRiskClassesFilter()
    {
        return nextDetailFilter();
    }

    public String protocolsFilter()
    {
        return nextDetailFilter();
    }

    public String actionsFilter()
    {
        return nextDetailFilter();
    }
   
    public boolean getIsFavorite()
    {
	return isFavorite;
    }
    public void setIsFavorite(boolean isFavorite)
    {
	this.isFavorite = isFavorite;
    }
    // Reflects the report's top-N flag as it was at load time; it does not follow setIsTopN.
    public boolean getIsTopNRendered()
    {
	return isTopNRendered;
    }
    
    public void setIsTopN(boolean isTopN)
    {
	this.isTopN = isTopN;
    }
    public boolean getIsTopN()
    {
	return this.isTopN;
    }
    
    public String getTopNValue()
    {
	return this.topNValue;
    }
    
    public void setTopNValue(String topNValue)
    {
	this.topNValue = topNValue;
    }
    
    public String getReportName()
    {
	loadBB();
	return reportName;
    }
    
    public void setReportName(String reportName)
    {
	this.reportName = reportName;
    }

    public String getSelectedLogo()
    {
        return selectedLogo;
    }


    public void setSelectedLogo(String selectedLogo)
    {
        this.selectedLogo = selectedLogo;
    }

    /**
     * Return the full path to where all the report logos are stored.
     */
    private String getReportsLogoDir()
    {
        // Looks up the reports home through JNDI under java:comp/env and appends the images
        // subdirectory.
        String root=(String)ReportingUtil.getInitialContectVariable("java:comp/env/reportsHome");
        return root+File.separator+"images";
    }

    /**
     * Directory is valid if it exists, does not represent a file, and can be read.
     */
    private void validateDirectory(File aDirectory) throws FileNotFoundException
    {
        if (aDirectory == null) {
          throw new IllegalArgumentException("Directory should not be null.");
        }
        if (!aDirectory.exists()) {
          throw new FileNotFoundException("Directory does not exist: " + aDirectory);
        }
        if (!aDirectory.isDirectory()) {
          throw new IllegalArgumentException("Is not a directory: " + aDirectory);
        }
        if (!aDirectory.canRead()) {
          throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
        }
    }

    /**
     * Recursively lists all files and directories below startDir, sorted.
     * @throws FileNotFoundException if startDir does not exist
     */
    public  List<File> getFileListing(File startDir) throws FileNotFoundException
    {
        // Throws before listing when the directory is missing, not a directory or unreadable.
        validateDirectory(startDir);

        List<File> result = new ArrayList<>();

        File[] filesAndDirs = startDir.listFiles();
        // Every entry is added, and each non-file entry is listed recursively. Each level sorts
        // its own list, and the caller sorts again, so the final order is by full path, e.g.
        // images/a.png, images/sub, images/sub/b.png.
        List<File> filesDirs = Arrays.asList(filesAndDirs);
        for(File file : filesDirs) {
          result.add(file); //always add, even if directory
          if ( ! file.isFile() ) {
            List<File> deeperList = getFileListing(file);
            result.addAll(deeperList);
          }
        }
        Collections.sort(result);
        return result;
      }


    // Matches the text after the last dot, ignoring case, against the accepted extensions:
    // "logo.PNG" matches png. A name without a dot is compared as a whole, so a file named "gif"
    // also matches.
    public boolean validateImage(File file)
    {
	boolean validImage = false;
	    String fileName = file.getName();
	    String[] tokens = fileName.split ("\\.");
	    int extnIndx = tokens.length - 1;
	    String[] extensions = {"bmp","jpg","jpeg","jpe","jfif","png","gif","ttf"};
	    for(int i =0; i < extensions.length; i++)
	    {
		if (tokens[extnIndx].equalsIgnoreCase(extensions[i]))
		    validImage = true;
	    }
	return validImage;
    }
    
    public List<SelectItem> getLogoItems()
    {
    	// The same list object is cleared and refilled on every call, so each call rescans the
    	// directory and earlier returned references see the new content.
    	logoItems.clear();
    	String ImagesDir = getReportsLogoDir();
    	File logoDir = null;
    	List<File> fileItems = null;
    	try
    	{
			logoDir = new File(ImagesDir);
			fileItems = getFileListing(logoDir);
			
			//Construct the list of images
			for(File file : fileItems)
			{
				boolean validImage = validateImage(file);
				//iterate and add validated images to logoItems list
				if (validImage)
				{
				    String fileLabel = "";
                    // The item value is the bare file name without its directory, so images in
                    // subdirectories appear by name only, and equal names in different folders
                    // give duplicate items.
                    if (file.getName().equalsIgnoreCase(DEFAULT_LOGO))
                    {
                        fileLabel = DEFAULT_LOGO_LABEL;
                        String fileValue = new String(file.getName());
                        logoItems.add(new SelectItem(fileValue,fileLabel));
                    }
                    else if (file.getName().equalsIgnoreCase(NO_LOGO))
                    {
                        fileLabel = NO_LOGO_LABEL;
                        String fileValue = new String(file.getName());
                        logoItems.add(new SelectItem(fileValue,fileLabel));
                    }
                    else
				    {
    		            String fileValue = new String(file.getName());
    	                // A plain label is the text before the first dot: "team.logo.png" gets the
    	                // label "team".
    	                String[] names = fileValue.split("\\.");
    	                if (names != null && names.length > 0)
                                fileLabel = new String(names[0]);
    	                else
                                fileLabel = new String(fileValue);

    	                logger.info("file name is "+fileValue);
    	                logoItems.add(new SelectItem (fileValue, fileLabel));
				    }
				}
			}
    	}
    	catch (FileNotFoundException e)
    	{
    		// A missing directory is only printed; the list then stays empty, which checkFields
    		// reports as a missing logo.
    		e.printStackTrace();
    	}
		
    	return logoItems;
    }
    
    // Accepts a raw list; the next getLogoItems call clears and refills whatever list was set
    // here.
    public void setLogoItems(List logoItems)
    {
      this.logoItems = logoItems;
    }
    
    public void setLogoListener(ActionEvent event)
    {
    }

    // Decides between the "saveAs" and "success" outcomes in both navigation methods; clean()
    // resets it to false.
    public boolean isSaveAs()
    {
        return this.saveAs;
    }

    public void setSaveAs(boolean saveAs)
    {
        this.saveAs = saveAs;
    }

}
