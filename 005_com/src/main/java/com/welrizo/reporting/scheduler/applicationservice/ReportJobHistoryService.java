package com.welrizo.reporting.scheduler.applicationservice;

import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction; none of the methods overrides this.
 */
@Transactional(readOnly = true)
public interface ReportJobHistoryService {

    public int saveJobHistory(JobHistoryDTO jobHistoryDTO);

    public void updateJobHistory(JobHistoryDTO jobHistoryDTO);

    public List getJobHistory(JobHistoryDTO jobHistoryDTO);

}
