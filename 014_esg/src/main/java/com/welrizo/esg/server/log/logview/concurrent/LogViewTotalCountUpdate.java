/*
 * Writes one total count into every LogViewDTO in the list. A count of 0 falls back to the list
 * size, so 0 with 25 rows stamps 25 on each.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.welrizo.esg.common.log.logview.dto.LogViewDTO;

import java.util.List;

public class LogViewTotalCountUpdate implements TotalCountUpdate<LogViewDTO>{

	@Override
	public void updateTotalCount(int totalCount, List<LogViewDTO> outputList) {
		if (totalCount == 0) {
			if (outputList != null && !outputList.isEmpty()) {
				totalCount = outputList.size();
			}
		}
		if (outputList != null) {
			for (LogViewDTO logViewDTO:outputList) {
				logViewDTO.setTotalNum(totalCount);
			}
		}
	}

}
