/*
 * Callback that receives a total count together with a data list.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import java.util.List;

public interface TotalCountUpdate<T> {
	public void updateTotalCount(int totalCount, List<T> dataList);

}
