package com.pa.fw.client.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.paging.PaHtmlDataScroller;
import com.pa.fw.client.util.table.DataPage;
import com.pa.fw.client.util.table.ILazyLodingTableDataSupport;
import com.pa.fw.client.util.table.PagedListDataModel;
import com.pa.fw.client.util.table.PagingProperties;
import com.pa.fw.client.util.table.SortingProperties;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.DataModel;

import org.apache.myfaces.custom.datascroller.ScrollerActionEvent;

/**
 * Base backing bean for list pages with lazily loaded, sorted and paged tables.
 * Subclasses provide the entity name, the rows of a page and the total row count.
 */

public abstract class BaseListBB<T> extends BaseCleanBB implements ILazyLodingTableDataSupport<T> {

    private Class<?> managedClass;

    private SortingProperties sortingProperties = null;

    private PagingProperties pagingProperties = null;

    private PagedListDataModel<T> dataModel = null;
    private HtmlDataTable dataTable = null;
    private PaHtmlDataScroller dataScroller = null;

    // constants for delegator methods
    public final String CANCEL = "cancel";
    public final String REFRESH = "refresh";

    /**
     * When overriding this method, remember to set the name to the desired sorted column
     **/
    public String getDefaultSortingColumnName() {
        return null;
    }

    /**
     * By default sorting is descending; override to sort ascending.
     */
    protected boolean getDefaultSortingDirection() {
    	return false;
    }


    public Class<?> getManagedClass() {
        return managedClass;
    }

    public void setManagedClass(Class<?> managedClass) {
        this.managedClass = managedClass;
    }

    public abstract String getEntityName();

    public abstract List<T> getList(long startRowIndex, int rowInPage);

    /**
     * Returns the total number of rows in the list.
     */
    public abstract long getListCount();

    /*******************************************************************************
     * Sorting and paging framework
     ******************************************************************************/


    public SortingProperties getSortingProperties() {
        if (sortingProperties == null) {
            sortingProperties = new SortingProperties(getManagedClass());
            setFirstSortingColumn();
            sortingProperties.setSortAscending(getDefaultSortingDirection());
        }
        return sortingProperties;
    }

    public void setSortingProperties(SortingProperties sortingProperties) {
        this.sortingProperties = sortingProperties;
    }

    /**
     * @return the pagingProperties
     */
    public PagingProperties getPagingProperties() {
        if (pagingProperties == null) {
            pagingProperties = new PagingProperties(getMaxNumberOfRowsInPagedData());
        }
        return pagingProperties;
    }

    protected int getMaxNumberOfRowsInPagedData(){
        return 300;
    }


    /**
     * @param pagingProperties the pagingProperties to set
     */
    public void setPagingProperties(PagingProperties pagingProperties) {
        this.pagingProperties = pagingProperties;
    }


    /*
     * Loads one page of rows for the lazy data model and records the paging position.
     */
    @Override
    public DataPage<T> fetchDataPage(long startRowIndex, int rowInPage) {
        // set pagingProperties.startRowIndex
        this.getPagingProperties().setRowsInPage(rowInPage);
        this.getPagingProperties().setStartRowIndex(startRowIndex);

        List<T> list = this.getList(startRowIndex, rowInPage);

        return new DataPage<T>(list);
    }

    @Override
    public long getTotalRowsCount() {
        long totalRowsCount = this.getListCount();
        this.getPagingProperties().setTotalRowsCount(totalRowsCount);
        return totalRowsCount;
    }

    public DataModel getDataModel() {
        if (dataModel == null) {
            dataModel = new PagedListDataModel<T>(this.getPagingProperties().getRowsInPage());
            dataModel.setLazyLodingTableDataSupport(this);
        }
        return dataModel;
    }



    /**
     * @return the dataTable
     */
    public HtmlDataTable getDataTable() {
        return dataTable;
    }

    /**
     * @param dataTable the dataTable to set
     */
    public void setDataTable(HtmlDataTable dataTable) {
        this.dataTable = dataTable;

        if (dataTable != null) {
            dataTable.saveState(FacesContext.getCurrentInstance());
        }
    }

    /*
     * Cleanup: the data model, GUI elements and sorting/paging state are released by setting them to null.
     */

    @Override
    public void clean() {
        cleanDataModel();
        cleanGUIElements();
        cleanSortingAndPaging();
    }

    @Override
    public void cleanDataModel() {
        this.dataModel = null;

    }

    public void cleanSortingAndPaging() {
        this.pagingProperties = null;
        this.sortingProperties = null;
    }

    public void cleanGUIElements(){
        this.dataTable = null;
        this.dataScroller = null;
    }

    public void refreshData() {
        resetDataScroller();
        cleanDataModel();
        resetDataTable();
    }

    public void resetDataTable() {
        if(dataTable!=null)
        {
            dataTable.setValue(null);
            dataTable.setFirst(0);
        }
    }

    public void resetDataScroller() {
        if(dataScroller != null && dataTable!= null){
            try {
                dataScroller.broadcast(new ScrollerActionEvent(dataScroller, 0));
            } catch (Exception e) {
                logger.warn("something went wrong reseting the data scroller -> keep going", e);
            }
        }
    }

    /**
     * @return the dataScroller
     */
    public PaHtmlDataScroller getDataScroller() {
        if (dataScroller == null) {
            dataScroller = new PaHtmlDataScroller();
        }
        return dataScroller;
    }

    /**
     * @param dataScroller the dataScroller to set
     */
    public void setDataScroller(PaHtmlDataScroller dataScroller) {
        this.dataScroller = dataScroller;
    }

    /**
     * This function sets the first sorting column to be the default sorting column.
     */
    private void setFirstSortingColumn()
    {
        String defaultSortingColumnName = this.getDefaultSortingColumnName();
        if (defaultSortingColumnName != null) {
             if (this.getEntityName() == null) {
                  getSortingProperties().setSortColumn(defaultSortingColumnName);
             }
             else {
                getSortingProperties().setSortColumn(this.getEntityName() + "." + defaultSortingColumnName);
             }
        }
    }

    /**
     * Invoked on a sorting change: resets the scroller and cleans the data model.
     * Subclasses overriding it should call super.sortingChanged(actionEvent) first.
     */
    public void sortingChanged(ActionEvent actionEvent) {
        /* reset Scroller */
        resetDataScroller();

        /* reset */
        cleanDataModel();
    }

    /**
     * Action variant of sortingChanged.
     *
     * @return String
     */
    public String sortingChangedAction(ActionEvent actionEvent) {
        sortingChanged(actionEvent);
        return "success";
    }

    public String sortingChangedAction() {
        return sortingChangedAction(null);
    }

    /**
     * Invoked on a paging change: cleans the data model.
     * Subclasses overriding it should call super.pagingChanged(actionEvent) first.
     */
    public void pagingChanged(ActionEvent actionEvent) {
        cleanDataModel();
    }

    /**
     * @return Navigation string "cancel"
     */
    public String cancel() {
        return CANCEL; // must return nonempty string for request scope
        // navigation
    }

    /**
     * Refreshes the list data.
     */
    public String refresh() {
        refreshData(); // local cleanup
        return REFRESH; // must return nonempty string for request scope navigation
    }


    /**
     * Used for the print-able version of the report
     * returns the report creation date built from current date
     * and using the Localizer default_date_time_format_medium
     * in simpleDateFormat
     * @return report creation date
     */
    public String getReportCreationDate() {

    	// building simpleDateFormat using the Localizer default_date_time_format_medium
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Localizer.getMessage("default_date_time_format_medium"));

        // getting current date
        Date currentDateAndTime = Calendar.getInstance().getTime();

		return simpleDateFormat.format(currentDateAndTime);
    }

	/**
	 * Used for the print-able version of the report
	 * this method gets the page name data being generated
	 * @return current report name
	 */
	public String getReportName() {
		String pageId = FacesUtils.getPageId();

		if (pageId != null) {
			MenusConfig menusConfig = BBSessionContext.getBBSessionContextInstance().getUserMenusConfig();
			Map<String, DisplayableElement> elementReference = menusConfig.getElementReference();
	    	Page page = (Page)elementReference.get(pageId);
			return page.getDisplayLabel();
		}

		return Localizer.getMessage("default_report_name_for_print", "Report Name");
	}
	/**
	 * Used for the print-able version of the report
	 * gets the current logged in admin for the CreatorName report header variable
	 */
	public Admin getReportCreator() {
		return BBSessionContext.getBBSessionContextInstance().getLoginUser();
	}

	/**
	 * @return success
	 */
	public String printableVersion() {
		return "success";
	}

	/**
	 * @return success
	 */
	public String pdfVersion() {
		return "success";
	}

}
