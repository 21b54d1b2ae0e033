package com.pa.fw.common.profile.dm;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;

import java.util.List;

public class ProfileUtils {

	private ProfileUtils() {
		// prevent instantiation
	}
	
	/**
	 * This method validates the input parameters of the page info and in case of an error
	 * it sets an error message in the userContext.
	 */
	public static boolean isPageInfoValid(PageInfo pageInfo, UserContext userContext) {
		
		// With no page info there is nothing to check, so it counts as valid.
		if(pageInfo == null) return true;
		
		// Checks do not stop at the first error, so every invalid value adds its own message.
		boolean isValid = true;
		int maxRowsInPage = pageInfo.getPageMaxRows();
		// Both bounds are allowed: 20 and 200 pass, 19 and 201 fail.
		if (maxRowsInPage<20 || maxRowsInPage>200) {
			userContext.addMessage("incident_management_profile_invalid_number_of_incidents_in_one_page", SeverityType.ERROR);
			isValid = false;
		}
		
		// Validate the columns size of the page
		if(pageInfo.getColumns() != null){
			List<ColumnData> columns = pageInfo.getColumns();
			for (ColumnData colData : columns) {
				int colSize = colData.getColumnSize();
				// Widths from 5 to 200 pass, and each failing column is reported by name.
				if(colSize < 5 || colSize > 200){
					userContext.addMessage("incident_management_profile_column_width_invalid", SeverityType.ERROR, colData.getColumnName());
					isValid = false;
				}
			}
		}
		
		return isValid;
	}
}
