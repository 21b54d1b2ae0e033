/*
 * Declares the contract for turning a report spec, filter lists and chart rows into a parameter
 * map used when rendering a report.
 */
package com.welrizo.reporting.reporter.data;

import com.welrizo.reporting.reporter.common.dto.ChartDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * mapping Data
 */
@Transactional(readOnly = true)
public interface ReportingDataMapper {

    /**
     * When called through a Spring transactional proxy, each call runs in a read-only transaction.
     */
    public Map extractParams(ReportSpecDTO reportSpecDTO, String reportsDir, List<ChartDTO> chartData, List<String> filterSenders, List<String> filterRecipients, List<String> filterMessageTypes, int actualSize);
}
