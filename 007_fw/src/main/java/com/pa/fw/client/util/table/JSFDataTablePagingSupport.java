package com.pa.fw.client.util.table;

import com.pa.fw.client.components.paging.PaHtmlDataScroller;

import javax.faces.component.html.HtmlDataTable;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.datascroller.ScrollerActionEvent;

/**
 * Utility class that encapsulates {@link PagedListDataModel}, {@link PagingProperties} and {@link SortingProperties}.<br>
 * Provides a toolbox for setting up tables and data scrollers in JSF GUI with support for sorting and paging that enables on
 * demand access to the server for paging functionality .
 *
 * @param <T>
 *            Row type (entity)
 */
public class JSFDataTablePagingSupport<T> {

    /**
     * Passed to SortingProperties only when getSortingProperties first builds it, so it must be
     * set before that call. A later change does not reach an existing instance until
     * cleanSortingAndPaging runs.
     */
    private Class<?> managedClass;

    /**
     * Sorting engine for JSF data table
     */
    private SortingProperties sortingProperties = null;

    /**
     * Paging engine for JSF data table
     */
    private PagingProperties pagingProperties = null;

    /**
     * Data model for JSF data tables
     */
    private PagedListDataModel<T> dataModel = null;

    /**
     * Reference to HTML data table for JSF
     */
    private HtmlDataTable dataTable = null;

    /**
     * Reference to data scroller for data table
     */
    private PaHtmlDataScroller dataScroller = null;

    /**
     * Object that wraps paging methods for JSF data table
     */
    private ILazyLodingTableDataSupport<T> pagingMethodContainer = null;

    /**
     * Number of rows that can be loaded into JSF data tables (per page)
     */
    private int maxNumberOfRowsInPagedData = 300;

    /**
     * The property name (relative to current managed bean) of the entity that is displayed in the table/tree/other GUI component, e.g.
     * entityName="portfolioScenarioBean.portfolioScenario". It is used as prefix of the default sorting column.
     */
    private String entityName = null;

    /**
     * Default sorting direction (TRUE=ASC, FALSE=DESC) [For {@link #sortingProperties}]
     */
    private boolean defaultSortingDirection = false;

    /**
     * Default sorting column name (no entity name included) [For {@link #sortingProperties}]
     */
    private String defaultSortingColumnName = null;

    /**
     * Empty constructor
     */
    public JSFDataTablePagingSupport() {
    }

    /**
     * Constructor
     *
     * @param pagingMethodContainer
     */
    public JSFDataTablePagingSupport(ILazyLodingTableDataSupport<T> pagingMethodContainer) {
        // No managed class, entity name or default sort column is set here, so the first sorting
        // properties built have no sort column.
        super();
        this.pagingMethodContainer = pagingMethodContainer;
    }

    /**
     * Constructor
     *
     * @param pagingMethodContainer
     * @param entityName
     *            The name of the entity (e.g. "portfolioScenarioBean.portfolioScenario")
     */
    public JSFDataTablePagingSupport(ILazyLodingTableDataSupport<T> pagingMethodContainer, String entityName) {
        this(pagingMethodContainer);
        this.entityName = entityName;
    }

    /**
     * Constructor
     *
     * @param pagingMethodContainer
     * @param entityName
     *            The name of the entity (e.g. "portfolioScenarioBean.portfolioScenario")
     * @param defaultSortingDirection
     *            Default sorting direction (TRUE=ASC, FALSE=DESC)
     * @param defaultSortingColumnName
     *            Default sorting column name (no entity name included)
     */
    public JSFDataTablePagingSupport(ILazyLodingTableDataSupport<T> pagingMethodContainer, String entityName, boolean defaultSortingDirection,
            String defaultSortingColumnName) {
        // Does not chain through the two-argument constructor, so the entity name is assigned here
        // as well.
        this(pagingMethodContainer);
        this.entityName = entityName;

        this.defaultSortingDirection = defaultSortingDirection;
        this.defaultSortingColumnName = defaultSortingColumnName;
    }

    public Class<?> getManagedClass() {
        return managedClass;
    }

    public void setManagedClass(Class<?> managedClass) {
        this.managedClass = managedClass;
    }

    /**
     * Gets the sorting properties for data table component
     *
     * @return
     */
    public SortingProperties getSortingProperties() {
        // Built lazily with the defaults, so clean() or cleanSortingAndPaging() returns sorting to
        // the default column and direction.
        if (sortingProperties == null) {
            // The field is assigned before setFirstSortingColumn runs. That method calls
            // getSortingProperties again, and without this assignment the two calls would recurse
            // without end.
            sortingProperties = new SortingProperties(getManagedClass());
            setFirstSortingColumn();
            sortingProperties.setSortAscending(getDefaultSortingDirection());
        }
        return sortingProperties;
    }

    /**
     * Sets the sorting properties for data table component
     *
     * @param sortingProperties
     */
    public void setSortingProperties(SortingProperties sortingProperties) {
        this.sortingProperties = sortingProperties;
    }

    /**
     * Gets the paging properties for data table component
     *
     * @return
     */
    public PagingProperties getPagingProperties() {
        if (pagingProperties == null) {
            // The page size is read from maxNumberOfRowsInPagedData only here. Calling
            // setMaxNumberOfRowsInPagedData afterwards changes nothing until the paging properties
            // are cleared.
            pagingProperties = new PagingProperties(getMaxNumberOfRowsInPagedData());
        }
        return pagingProperties;
    }

    /**
     * Sets the paging properties for data table component
     *
     * @param pagingProperties
     */
    public void setPagingProperties(PagingProperties pagingProperties) {
        this.pagingProperties = pagingProperties;
    }

    /**
     * Gets data model for JSF data table components
     *
     * @return
     */
    public PagedListDataModel<T> getDataModel() {
        if (dataModel == null) {
            // The page size and paging method container are copied into the model when it is
            // built. Changing either later needs cleanDataModel() before the next getDataModel()
            // takes effect.
            dataModel = new PagedListDataModel<T>(getPagingProperties().getRowsInPage());
            dataModel.setLazyLodingTableDataSupport(getPagingMethodContainer());
        }

        return dataModel;
    }

    /**
     * Sets the data model for JSF data table components
     *
     * @param dataModel
     */
    public void setDataModel(PagedListDataModel<T> dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Gets the JSF data table component (this refers to the Tomahawk JSF components implementation HtmlDataTable class)
     *
     * @return
     */
    public HtmlDataTable getDataTable() {
        return dataTable;
    }

    /**
     * Sets the JSF data table component (this refers to the Tomahawk JSF components implementation HtmlDataTable class)
     *
     * @param dataTable
     */
    public void setDataTable(HtmlDataTable dataTable) {
        this.dataTable = dataTable;

        // A null table is stored without any further call.
        if (dataTable != null) {
            dataTable.saveState(FacesContext.getCurrentInstance());
        }
    }

    /**
     * Gets a new JSF data scroller component.<br>
     * Main property to use is setParentTable that ties data table with data scroller.
     *
     * @return
     */
    public PaHtmlDataScroller getDataScroller() {
        // Every call creates a new scroller and replaces the stored one, so resetDataScroller
        // always acts on the most recently returned instance.
        dataScroller = new PaHtmlDataScroller();
        return dataScroller;
    }

    /**
     * Sets JSF data scroller component.<br>
     * Main property to use is setParentTable that ties data table with data scroller.
     *
     * @param dataScroller
     */
    public void setDataScroller(PaHtmlDataScroller dataScroller) {
        this.dataScroller = dataScroller;
    }

    /**
     * Gets the object that implements data paging methods for JSF data table
     *
     * @return
     */
    public ILazyLodingTableDataSupport<T> getPagingMethodContainer() {
        return pagingMethodContainer;
    }

    /**
     * Sets the object that implements data paging methods for JSF data table
     *
     * @param pagingMethodContainer
     */
    public void setPagingMethodContainer(ILazyLodingTableDataSupport<T> pagingMethodContainer) {
        this.pagingMethodContainer = pagingMethodContainer;
    }

    /**
     * Gets number of rows to display in table per page
     *
     * @return
     */
    public int getMaxNumberOfRowsInPagedData() {
        return maxNumberOfRowsInPagedData;
    }

    /**
     * Sets number of rows to display in table per page
     *
     * @param maxNumberOfRowsInPagedData
     */
    public void setMaxNumberOfRowsInPagedData(int maxNumberOfRowsInPagedData) {
        this.maxNumberOfRowsInPagedData = maxNumberOfRowsInPagedData;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Default sorting direction (TRUE=ASC, FALSE=DESC) [For {@link #sortingProperties}]
     *
     * @return
     */
    protected boolean getDefaultSortingDirection() {
        return defaultSortingDirection;
    }

    public void setDefaultSortingDirection(boolean defaultSortingDirection) {
        this.defaultSortingDirection = defaultSortingDirection;
    }

    public String getDefaultSortingColumnName() {
        return defaultSortingColumnName;
    }

    public void setDefaultSortingColumnName(String defaultSortingColumnName) {
        this.defaultSortingColumnName = defaultSortingColumnName;
    }

    /**
     * Set default sorting column for current entity
     */
    private void setFirstSortingColumn() {
        // The local variable shadows the field. With entity name
        // "portfolioScenarioBean.portfolioScenario" and column "name", the sort column becomes
        // "portfolioScenarioBean.portfolioScenario.name". With no entity name, the bare column is
        // used. With no default column, nothing is set.
        String defaultSortingColumnName = getDefaultSortingColumnName();
        if (defaultSortingColumnName != null) {
            if (getEntityName() == null) {
                // Safe to call here only because getSortingProperties has already assigned the
                // field before calling this method.
                getSortingProperties().setSortColumn(defaultSortingColumnName);
            } else {
                getSortingProperties().setSortColumn(getEntityName() + "." + defaultSortingColumnName);
            }
        }
    }

    /**
     * Handles events of sorting changed on GUI table
     *
     * @param actionEvent
     */
    public void sortingChanged(ActionEvent actionEvent) {
        // The scroller is moved back first and then the model is dropped, so the next JSF access
        // rebuilds the model for the new order.
        resetDataScroller();
        cleanDataModel();
    }

    public String sortingChangedAction(ActionEvent actionEvent) {
        sortingChanged(actionEvent);
        // Fixed navigation outcome, whatever the event.
        return "success";
    }

    public String sortingChangedAction() {
        // For action bindings that pass no event. The null event is never read on this path.
        return sortingChangedAction(null);
    }

    /**
     * Cleans data table for JSF
     */
    public void clean() {
        // Drops the model, the components and the sorting and paging state. The next getters
        // rebuild everything from the configured defaults.
        cleanDataModel();
        cleanGUIElements();
        cleanSortingAndPaging();
    }

    /**
     * Cleans data model for JSF
     */
    public void cleanDataModel() {
        dataModel = null;
    }

    /**
     * Cleans sorting and paging controls
     */
    public void cleanSortingAndPaging() {
        pagingProperties = null;
        sortingProperties = null;
    }

    /**
     * Cleans GUI elements of data table and data scroller
     */
    public void cleanGUIElements() {
        dataTable = null;
        dataScroller = null;
    }

    /**
     * Refresh all data related items (data model, and clear data table and scroller GUI elements to default state)
     */
    public void refreshData() {
        // Unlike resetData, this keeps the current sort column, direction and paging properties.
        resetDataScroller();
        cleanDataModel();
        resetDataTable();
    }

    /**
     * Reloads data for data table
     */
    public void resetData() {
        // Also discards the user's sort choice, which returns to the default column and direction.
        clean();
    }

    /**
     * Restores data table to default state where JSF triggers {@link PagedListDataModel#getWrappedData()} to load the data
     */
    public void resetDataTable() {
        if (dataTable != null) {
            // Clearing the value and first row returns the table to row 0 and lets JSF resolve its
            // value binding again.
            dataTable.setValue(null);
            dataTable.setFirst(0);
        }
    }

    /**
     * Restores data scroller to default state
     */
    public void resetDataScroller() {
        // Acts only when both components are known, because the scroller event is meant to page
        // the table it is attached to.
        if (dataScroller != null) {
            if (dataTable != null) {
                try {
                    // Broadcasts a Tomahawk scroller event for page index 0.
                    dataScroller.broadcast(new ScrollerActionEvent(dataScroller, 0));
                } catch (Exception e) {
                    // Any failure is printed and swallowed, so sortingChanged and refreshData
                    // still go on to drop the data model.
                    e.printStackTrace();
                }
            }
        }
    }
}
