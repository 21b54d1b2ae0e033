/*
 * Passes job-history save, update and query calls straight to the DAO and adds no logic of its
 * own. The DAO has to be set through the setter before any call, because each method uses the
 * field without a null check.
 */
package com.welrizo.reporting.scheduler.applicationservice;

import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;
import com.welrizo.reporting.scheduler.dao.ReportJobHistoryDAO;

import java.util.List;

public class ReportJobHistoryServiceImpl implements ReportJobHistoryService {

    ReportJobHistoryDAO reportJobHistoryDAO;

    public ReportJobHistoryDAO getReportJobHistoryDAO() {
        return reportJobHistoryDAO;
    }

    public void setReportJobHistoryDAO(ReportJobHistoryDAO reportJobHistoryDAO) {
        this.reportJobHistoryDAO = reportJobHistoryDAO;
    }

    public List getJobHistory(JobHistoryDTO jobHistoryDTO) {
        return reportJobHistoryDAO.getJobHistory(jobHistoryDTO);
    }

    /**
     * Returns the int from the DAO's save unchanged.
     */
    public int saveJobHistory(JobHistoryDTO jobHistoryDTO) {
       return reportJobHistoryDAO.saveJobHistory(jobHistoryDTO);
    }

     public void updateJobHistory(JobHistoryDTO jobHistoryDTO) {
        reportJobHistoryDAO.updateJobHistory(jobHistoryDTO);
    }
}
