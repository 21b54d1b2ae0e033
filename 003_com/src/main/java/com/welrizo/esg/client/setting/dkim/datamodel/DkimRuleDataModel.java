/*
 * Builds one page of DKIM rule rows from the search parameters sp and the presentation layer pl,
 * which must both be set before getData runs. getData puts the start row and page size into sp and
 * asks pl for the rule list. The size of that list serves as the total count, from which total
 * pages and the first and last row numbers follow. The current page is clamped to the last page,
 * and the page is then cut from the list using those 1-based row numbers.
 */
package com.welrizo.esg.client.setting.dkim.datamodel;

import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.setting.dkim.presentation.DkimPL;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;

public class DkimRuleDataModel extends BaseDataModel<DkimRuleDTO>
{
	private static final long serialVersionUID = 1L;

	DkimPL pl;
	DkimRuleSearchParamsDTO sp;

	public DkimPL getPl()
	{
		return pl;
	}

	public void setPl( DkimPL pl )
	{
		this.pl = pl;
	}

	public DkimRuleSearchParamsDTO getSp()
	{
		return sp;
	}

	public void setSp( DkimRuleSearchParamsDTO sp )
	{
		this.sp = sp;
	}

	private int calculateFirstSearchRow()
	{
		// Converts the current page to a 1-based start row. Page 2 with 10 rows per page gives 10
		// + 1 = 11, and a page of 0 or below gives 1.
		int firstRow = ( getCurrPage() - 1) * getRowsPerpage();
		if ( firstRow < 0 )
		{
			firstRow = 0;
		}
		firstRow++;
		return firstRow;
	}

	private void calculateFirstAndLastRow( int dataCount )
	{
		setTotalMessageCount( dataCount );
		int firstRow = 1;
		if ( dataCount > 0 )
		{
			setTotalPage( WebMailUtil.getTotalPage( dataCount, getRowsPerpage() ) );

			// If 25 rows give 3 total pages, page 5 is clamped to 3, so first row is 21 and last
			// row is 30, capped to 25.
			if ( getCurrPage() > getTotalPage() )
			{
				setCurrPage( getTotalPage() );
			}
			firstRow = ( getCurrPage() - 1) * getRowsPerpage();
			firstRow++;
			setFirstRow( firstRow );

			int lastRow = firstRow - 1 + getRowsPerpage();
			if ( lastRow > getTotalMessageCount() )
			{
				lastRow = getTotalMessageCount();
			}
			setLastRow( lastRow );
		}
	}

	@Override
	public List<DkimRuleDTO> getData()
	{
		return calculateData();
	}

	private List<DkimRuleDTO> calculateData()
	{
		List<DkimRuleDTO> ret = new ArrayList<DkimRuleDTO>();

		if ( sp != null )
		{
			// A new search is consumed once: the flag is cleared, the params are reset and the
			// page goes back to 1.
			if ( sp.isNewSearch() )
			{
				sp.setNewSearch( false );
				sp.initParams();
				setCurrPage( 1 );
			}

			int firstRow = calculateFirstSearchRow();

			sp.setFirstRow( firstRow );
			sp.setNumberOfRowsPerPage( getRowsPerpage() );

			List<DkimRuleDTO> tmpList = pl.getDkimRuleList(sp);

			// An empty or null result clears the totals and page fields and returns at once.
			if ( tmpList == null || tmpList.size() == 0)
			{
				setTotalMessageCount( 0 );
				setCurrPage( 1 );
				setTotalPage( 0 );
				return ret;
			}

			int totalCount = tmpList.size();

			calculateFirstAndLastRow( totalCount );
			// the current page may have been clamped to the last page
			firstRow = calculateFirstSearchRow();
			ret = new ArrayList<DkimRuleDTO>();

			if ( getTotalMessageCount() > 0 )
			{
				this.getCurrPageMessageIdRowMap().clear();
				DkimRuleDTO dto = null;
				for ( int i = firstRow; i <= getLastRow(); i++ )
				{
					// Row numbers are 1-based, so row i is at index i - 1. Rows 21 to 25 read
					// indices 20 to 24.
					dto = tmpList.get( i - 1 );
					ret.add( dto );
				}
			}
			else
			{
				setCurrPage( 1 );
				setTotalPage( 0 );
			}
			// Errors held in the user context become UI messages only for a non-empty result,
			// because the empty case has already returned.
			if ( getPl().getUserContext().isFailed() )
			{
				UIMessageUtils.readMessagesFromUserContext( getPl().getUserContext() );
			}
		}

		return ret;
	}

}
