/*
 * Computes the list count lazily through a RequestBoundValue whose initialValue asks the subclass
 * via getListCachableCount.
 */
package com.pa.fw.client.bb;

import com.pa.fw.client.util.table.PagedListDataModel;
import com.pa.fw.web.utils.RequestBoundValue;

import javax.faces.event.ActionEvent;

public abstract class BaseListWithCachableCountBB<T> extends BaseListBB<T>{
	private RequestBoundValue<Long> listCount = new RequestBoundValue<Long>() {
		@Override
		protected Long initialValue() {
			return getListCachableCount();
		}
	};
	
	@Override
	public long getListCount() {
		// getListCachableCount must not return null, because the Long is unboxed to long here.
		return listCount.get();
	}

	protected abstract Long getListCachableCount();
	
	// Make the data-model reload data.
	@Override
	public void pagingChanged(ActionEvent event) {
		// A paged model only drops its current page so that it reloads; any other model falls back
		// to the base handling.
		if (getDataModel() instanceof PagedListDataModel)
			((PagedListDataModel) getDataModel()).cleanCurrentPage();
		else
			super.pagingChanged(event);
	}
}
