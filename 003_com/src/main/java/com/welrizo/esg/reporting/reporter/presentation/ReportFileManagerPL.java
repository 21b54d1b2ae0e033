/*
 * Gives the web layer access to stored report files: listing them all, finding them by report
 * name, job name, owner, creation or purge dates, and deleting one. Each method delegates to the
 * ReportFileManagerFacade that setFileManagerFacade injects, and returns its result unchanged.
 */
package com.welrizo.esg.reporting.reporter.presentation;

import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.reporting.reporter.common.data.ReportFile;
import com.welrizo.reporting.reporter.common.facade.ReportFileManagerFacade;

import java.util.Date;
import java.util.List;

/**
 * This class contain all the logic methods required for Report File Manager facade.
 */
public class ReportFileManagerPL extends BasePresentationLogic {

    
    /**
     * The field is injected through the setter, and the methods here read it only through
     * getFileManagerFacade.
     */
    protected ReportFileManagerFacade fileManagerFacade;
    
    public ReportFileManagerPL()
    {
        String hello = "hello";
    }
    
    public List<ReportFile> findAll()
    {
        // Going through the getter means a subclass that overrides getFileManagerFacade changes
        // the source for every method here.
        return this.getFileManagerFacade().findAll();
    }
    
    public List<ReportFile> findByReportName(String reportName)
    {
        return this.getFileManagerFacade().findByReportName(reportName);
    }
    
    public List<ReportFile> findByJobName(String jobName)
    {
        return this.getFileManagerFacade().findByJobName(jobName);
    }
    
    public List<ReportFile> findByCreateDate(Date startDate, Date endDate)
    {
        // Both range dates are passed through. Null or reversed ranges are left to the facade.
        return this.getFileManagerFacade().findByCreateDate(startDate, endDate);
    }

    public List<ReportFile> findByOwner(String owner)
    {
        return this.getFileManagerFacade().findByOwner(owner);
    }

    public List<ReportFile> findByPurgeDate(Date startDate, int shelfLife)
    {
        // The start date and shelf life are forwarded unchanged, so the meaning of the shelf-life
        // number is defined by the facade.
        return this.getFileManagerFacade().findByPurgeDate(startDate, shelfLife);
    }

    public boolean delete(ReportFile reportFile)
    {
        boolean ret;
        // Returns the facade's success flag for the given file without changing it.
        ret = this.getFileManagerFacade().delete(reportFile);
        return ret;
    }

    public List<ReportFile> findReportsByPurgeDays(int days, int shelfLifeDays)
    {
        // Both day counts go to the facade as given.
        return this.getFileManagerFacade().findReportsByPurgeDays(days, shelfLifeDays);
    }
    
    /**
     * @param fileManagerFacade the fileManagerFacade to set
     */
    public void setFileManagerFacade(ReportFileManagerFacade fileManagerFacade) {
        this.fileManagerFacade = fileManagerFacade;
    }

    /**
     * @return the fileManagerFacade
     */
    public ReportFileManagerFacade getFileManagerFacade() {
        return fileManagerFacade;
    }

    

    
}
