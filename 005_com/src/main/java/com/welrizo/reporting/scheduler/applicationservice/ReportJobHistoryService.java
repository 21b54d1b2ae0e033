package com.welrizo.reporting.scheduler.applicationservice;

import com.welrizo.reporting.reporter.common.dto.JobHistoryDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run in a read-only transaction unless they declare their own transaction.
 */
@Transactional(readOnly = true)
public interface ReportJobHistoryService {

    @Transactional
    public int saveJobHistory(JobHistoryDTO jobHistoryDTO);

    @Transactional
    public void updateJobHistory(JobHistoryDTO jobHistoryDTO);

    public List getJobHistory(JobHistoryDTO jobHistoryDTO);

}
