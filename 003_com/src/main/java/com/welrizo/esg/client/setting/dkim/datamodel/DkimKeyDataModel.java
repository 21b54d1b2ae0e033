/*
 * Builds one page of DKIM key rows from the search parameters sp and the presentation layer pl,
 * and both must be set before getData is called. getData writes the start row and page size into
 * sp and asks pl for the key list. It takes the list size as the total count and derives the total
 * pages and the first and last row numbers from it. The current page is clamped to the last page,
 * and the returned page is cut from the list using those 1-based row numbers.
 */
package com.welrizo.esg.client.setting.dkim.datamodel;

import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.setting.dkim.presentation.DkimPL;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;

public class DkimKeyDataModel extends BaseDataModel<DkimKeyDTO>
{
	private static final long serialVersionUID = 1L;

	DkimPL pl;
	DkimKeySearchParamsDTO sp;

	public DkimPL getPl()
	{
		return pl;
	}

	public void setPl( DkimPL pl )
	{
		this.pl = pl;
	}

	public DkimKeySearchParamsDTO getSp()
	{
		return sp;
	}

	public void setSp( DkimKeySearchParamsDTO sp )
	{
		this.sp = sp;
	}

	private int calculateFirstSearchRow()
	{
		// Turns the current page into a 1-based start row. Page 3 with 10 rows per page gives 20 +
		// 1 = 21, and page 0 or below gives 1.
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

			// If 25 rows give 3 total pages, a current page of 5 drops to 3, which gives first row
			// 21 and last row 30, capped to 25.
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
	public List<DkimKeyDTO> getData()
	{
		return calculateData();
	}

	private List<DkimKeyDTO> calculateData()
	{
		List<DkimKeyDTO> ret = new ArrayList<DkimKeyDTO>();

		if ( sp != null )
		{
			// A new search is handled only once: the flag is cleared, the params are reset and
			// paging restarts at page 1.
			if ( sp.isNewSearch() )
			{
				sp.setNewSearch( false );
				sp.initParams();
				setCurrPage( 1 );
			}

			int firstRow = calculateFirstSearchRow();

			sp.setFirstRow( firstRow );
			sp.setNumberOfRowsPerPage( getRowsPerpage() );

			List<DkimKeyDTO> tmpList = pl.getDkimKeyList(sp);

			// An empty or null result resets the totals and page fields and returns early.
			if ( tmpList == null || tmpList.size() == 0)
			{
				calculateFirstAndLastRow( 0 );
				setCurrPage( 1 );
				setTotalPage( 0 );
				return ret;
			}

			int totalCount = tmpList.size();

			calculateFirstAndLastRow( totalCount );
			// the current page may have been clamped to the last page
			firstRow = calculateFirstSearchRow();
			ret = new ArrayList<DkimKeyDTO>();

			if ( getTotalMessageCount() > 0 )
			{
				this.getCurrPageMessageIdRowMap().clear();
				DkimKeyDTO dto = null;
				for ( int i = firstRow; i <= getLastRow(); i++ )
				{
					// Row numbers are 1-based, so row i is read from index i - 1. For rows 21 to
					// 25, that reads indices 20 to 24.
					dto = tmpList.get( i - 1 );
					ret.add( dto );
				}
			}
			else
			{
				setCurrPage( 1 );
				setTotalPage( 0 );
			}
			// Errors recorded in the user context are only copied to UI messages for a non-empty
			// result, because the empty case returns before this point.
			if ( getPl().getUserContext().isFailed() )
			{
				UIMessageUtils.readMessagesFromUserContext( getPl().getUserContext() );
			}
		}

		return ret;
	}

}
