/*
 * Implements ReportingDAO with fixed in-memory values and no database access. Read methods build
 * hard-coded catalogs, columns, rows, filters, search results and a version number. Write methods
 * do nothing, and many others return null, 0 or false. The class also carries overloads not in the
 * interface, such as a five-argument getReportQuery and List-typed fetchReportData, which are
 * reachable only through the concrete type. Because the class has no fields, every call builds new
 * objects and no write is seen by a later read.
 */
package com.welrizo.reporting.reporter.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.DimensionFilterDTO;
import com.welrizo.reporting.reporter.common.dto.DisplayItemDTO;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnType;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportingDBVersionDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.jasperdatasource.WSReportsDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReportingDAOImpl_STUB implements ReportingDAO {

    /**
	 * Constructor
	 */
	public ReportingDAOImpl_STUB() { } 
	
	public ReportCatalogDTO getSingleReportCatalog(UserContext theContext) {
		// The same catalog, id 1, is returned whatever the context.
		ReportCatalogDTO theDTO = new ReportCatalogDTO(1,"test name");
		return theDTO;
	}
	
	/**
	 * Builds three catalogs, ids 1 to 3, each holding three reports, numbered 1 to 9 in order.
	 */
	public Collection<ReportCatalogDTO> getReportCatalog(UserContext theContext) {
		ArrayList<ReportCatalogDTO> theList = new ArrayList<ReportCatalogDTO>();
		
		ReportCatalogDTO theCatalog1 = new ReportCatalogDTO(1,"test name 1");
		DisplayItemDTO theReport1 = new DisplayItemDTO(1,"test RS 1", "test description RS 1");
		DisplayItemDTO theReport2 = new DisplayItemDTO(2,"test RS 2", "test description RS 2");
		DisplayItemDTO theReport3 = new DisplayItemDTO(3,"test RS 3", "test description RS 3");
		theCatalog1.addReportSpec(theReport1);
		theCatalog1.addReportSpec(theReport2);
		theCatalog1.addReportSpec(theReport3);
		theList.add(theCatalog1);
		
		ReportCatalogDTO theCatalog2 = new ReportCatalogDTO(2,"test name 2");
		DisplayItemDTO theReport4 = new DisplayItemDTO(4,"test RS 4", "test description RS 1");
		DisplayItemDTO theReport5 = new DisplayItemDTO(5,"test RS 5", "test description RS 2");
		DisplayItemDTO theReport6 = new DisplayItemDTO(6,"test RS 6", "test description RS 3");
		theCatalog2.addReportSpec(theReport4);
		theCatalog2.addReportSpec(theReport5);
		theCatalog2.addReportSpec(theReport6);
		theList.add(theCatalog2);
		
		ReportCatalogDTO theCatalog3 = new ReportCatalogDTO(3,"test name 3");
		DisplayItemDTO theReport7 = new DisplayItemDTO(7,"test RS 7", "test description RS 7");
		DisplayItemDTO theReport8 = new DisplayItemDTO(8,"test RS 8", "test description RS 8");
		DisplayItemDTO theReport9 = new DisplayItemDTO(9,"test RS 9", "test description RS 9");
		theCatalog3.addReportSpec(theReport7);
		theCatalog3.addReportSpec(theReport8);
		theCatalog3.addReportSpec(theReport9);
		theList.add(theCatalog3);

		return theList;
	}
	
	public ReportSpecDTO getReportSpec(int theReportId, UserContext theContext) {
		ReportSpecDTO theReportSpec = new ReportSpecDTO();
		// Only the id echoes the input; name, title, logo and the "Chart_1d_1m" template are
		// fixed.
		theReportSpec.setId(theReportId);
		theReportSpec.setName("Top Categories by Hits");
		theReportSpec.setDescription("This reports on the top categories visted by your company.");
		
		theReportSpec.setLogoFileName("wsReporterlogo.gif");
		theReportSpec.setReportTitle("Top Categories by Hits");
		theReportSpec.setReportTemplateName("Chart_1d_1m");
		
		return theReportSpec;
	}
	
	public List<ReportColumnDTO> getReportColumns(int theReportId, UserContext theContext) {
		List<ReportColumnDTO> theList = new ArrayList<ReportColumnDTO>();
		
		// cnt is used to build alias names
		int cnt = 1;
		
		// add dimension and measurements for report
		ReportColumnDTO dim1 = new ReportColumnDTO();
		// cnt stays 1, so this measurement is named "MEASURE_TITLE1" and the dimension after it
		// "DIMENSION_TITLE1"; the measurement comes first in the list.
		dim1.setColumnId(104);
		dim1.setColumnDataType("java.lang.Long");
		dim1.setColumnTitle("Hits");
		dim1.setColumnType(ReportColumnType.MEASUREMENT);
		dim1.setColumnName(MEASUREMENT_TITLE+cnt);
		theList.add(dim1);
		
		ReportColumnDTO dim2 = new ReportColumnDTO();
		dim2.setColumnId(1);
		dim2.setColumnDataType("java.lang.String");
		dim2.setColumnTitle("Category");
		dim2.setColumnType(ReportColumnType.DIMENSION);
		dim2.setColumnName(DIMENSION_TITLE+cnt);
		theList.add(dim2);
		
		return theList;
	}

	
    /**
     * Not part of ReportingDAO, whose getReportQuery also takes a ReportSpecDTO; it ignores every
     * argument and returns fixed SQL.
     */
    public String getReportQuery(int theReportId, Date theStartDate, Date theEndDate, int topN, UserContext theContext) {
		
		return "SELECT FIELD_1, FIELD_2 FROM STUB";
	}


	/**
	 * Also outside the interface; it ignores its inputs and returns seven rows, each a category
	 * label with a Long count. r1 is reassigned to a new DTO before every add, so the rows are
	 * distinct objects.
	 */
	public List<ReportDataDTO> fetchReportData(List<ReportColumnDTO> theColumns, String theQuery, UserContext theContext) {
		List<ReportDataDTO> theResults = new ArrayList<ReportDataDTO>();
		
		// add rows of data to this list
		ReportDataDTO r1 = new ReportDataDTO();
		r1.setDimension("Adult Material");
		r1.setMeasurement(100000L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("Business and Economy");
		r1.setMeasurement(50000L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("Education");
		r1.setMeasurement(1000L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("Government");
		r1.setMeasurement(5000L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("News and Media");
		r1.setMeasurement(100L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("Religion");
		r1.setMeasurement(10L);
		theResults.add(r1);
		
		r1 = new ReportDataDTO();
		r1.setDimension("Society and Lifestyles");
		r1.setMeasurement(1L);
		theResults.add(r1);
		
		return theResults;
	}

	/**
	 * When called on a ReportingDAOImpl_STUB reference with a List argument, Java picks this
	 * overload over the Collection one below; both return null.
	 */
	public List<ReportDataDTO> fetchReportData(
			List<ReportColumnDTO> theColumns, String theQuery,
			ReportSpecDTO reportSpecDTO, UserContext theContext) {
		return null;
	}

	/**
	 * Not an interface method; returns null.
	 */
	public List<ReportColumnDTO> getReportColumns(int theReportId,
			ReportSpecDTO reportSpecDTO, UserContext theContext) {
		return null;
	}


	/**
	 * The interface version returns null, so callers using ReportingDAO get no SQL, unlike the
	 * five-argument overload above.
	 */
	@Override
	public String getReportQuery(int theReportId, Date theStartDate,
			Date theEndDate, int topN, ReportSpecDTO reportSpecDTO,
			UserContext theContext) {
		
		return null;
	}


	/**
	 * Through ReportingDAO this is the overload reached; it returns null and never throws, so the
	 * seven fixed rows above are not seen.
	 */
	@Override
	public List<ReportDataDTO> fetchReportData(
			Collection<ReportColumnDTO> theColumns, String theQuery,
			ReportSpecDTO reportSpecDTO, UserContext theContext) {
		
		return null;
	}

    public String getNewReportName(int theReportId, UserContext theContext) {
		// The same name for every report id.
		return "XXX";
    }

	
    public int copyReportSpec(int theReportId, int theCatalogId, String theNewName, UserContext theContext) {
    	// Always 1, whatever is copied.
    	return 1;
    }

	@Override
	public void deleteReportSpec(int theReportId, UserContext theContext) {
		
	}


	@Override
	public void removeReportFromCatalog(int theReportId, int theCatalogId, UserContext theContext) {
		
		
	}


	/**
	 * Returns null, not an empty collection, so callers that iterate must check for null.
	 */
	public Collection<ReportSpecDTO> getFavoriteReports(UserContext theContext) {
		return null;
	}

	
    public void removeFavoriteReportSpec(int favReportId, UserContext theContext){
    	
    }
	
	
    public void setFavoriteReportSpec(int favReportId, UserContext theContext){
    	
    }
    
	/**
	 * Always false, consistent with setFavoriteReportSpec storing nothing.
	 */
	public Boolean isFavoriteReport(int theReportId, UserContext theContext) {
		Boolean bIsFavorite = false;
							 
		return bIsFavorite;
	}

	
	@SuppressWarnings("unchecked")
	public boolean update(WSReportsDataSource dataSource, ReportSpecDTO reportSpecDTO,
			Connection conn, int tableID, UserContext theContext) throws SQLException
{   
		// Returns false without reading the data source or touching the connection; the
		// four-argument overload below does the same.
		return false;
	}


	@Override
	public boolean update(WSReportsDataSource dataSource, ReportSpecDTO reportSpecDTO,
			Connection conn, int tableID) throws SQLException {
		return false;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Collection<SelectableItem> getDimensionDataSet(int theReportId, int theDimensionId, UserContext theContext) {
		// Yields one selected category node, id 1, with one selected child, id 65; the raw
		// Collection cast skips the generic type check on add.
		Collection<SelectableItem> theList = new ArrayList<SelectableItem>();
		
		DimensionFilterDTO dim1_value = new DimensionFilterDTO(DimensionEnum.CATEGORY, 1, "Adult Material", "Adult description");
		dim1_value.setSelected(true);
		DisplayItemDTO dim1_child1_value = new DisplayItemDTO(65, "Nudity", "Nudity description");
		dim1_child1_value.setSelected(true);
		dim1_value.addChild(dim1_child1_value);
		((Collection) theList).add(dim1_value);
		
		
		return theList;
	}

	public Collection<DimensionFilterDTO> getFilterDimensions(int theReportId, UserContext theContext) {
		// Three filter dimensions with ids 1, 2 and 3: risk class, category and protocol, whatever
		// report is asked for.
		ArrayList<DimensionFilterDTO> theList = new ArrayList<DimensionFilterDTO>();
		
		DimensionFilterDTO stubRCFilter = new DimensionFilterDTO(DimensionEnum.RISK_CLASS, 1, "Risk Class", "Filter on Risk Class");
		theList.add(stubRCFilter);
		
		DimensionFilterDTO stubCatFilter = new DimensionFilterDTO(DimensionEnum.CATEGORY, 2, "Category", "Filter on Category");
		theList.add(stubCatFilter);
		
		DimensionFilterDTO stubProtoFilter = new DimensionFilterDTO(DimensionEnum.PROTOCOL, 3, "Protocol", "Filter on Protocols");
		theList.add(stubProtoFilter);
		
		return theList;
	}


	public Collection<Integer> getSelectedItemIds(int theReportId, int theDimensionId, UserContext theContext) {
		ArrayList<Integer> theList = new ArrayList<Integer>();
		
		// Ids 1, 2, 3 and 65 for every report and dimension; 1 and 65 match the nodes in
		// getDimensionDataSet.
		theList.add(Integer.valueOf(1));
		theList.add(Integer.valueOf(2));
		theList.add(Integer.valueOf(3));
		theList.add(Integer.valueOf(65));
		
		return theList;
	}

	public void setupReportFilterValues(int theReportId, UserContext theContext) { }
	
	public void setReportFilter(int reportId, ReportFilterDTO theFilter, UserContext theContext) {		

		// Walks every dimension's selection ids without storing them; theFilter, its filters and
		// each selection state must be non-null or the loop throws.
		for (NestedSelectableItem theDimension : theFilter.getFilters()) {
			Collection<Integer> theIds = theDimension.getSelectionState();
			
			for (Integer integer : theIds) {
			}
		}
		
	}

	public void setReportSpec(ReportSpecDTO theReport, UserContext theContext) {
	
	}

    
	public int getPagedTableID(ReportSpecDTO reportSpecDTO, UserContext theContext)
	{
		// Always 0, as does getVirtualizationParams below.
		return 0;
		
	}

	public int getVirtualizationParams(UserContext theContext)
	{
		return 0;
	}

	public SearchResultDTO search(SearchCriteriaDTO searchInfo, UserContext theContext) {
		// Ignores the search criteria and returns one unselected user-name entry.
		SearchResultDTO dto = new SearchResultDTO();
		
		// create stubData
		Collection<NestedSelectableItem> results = new ArrayList<NestedSelectableItem>();
		DimensionFilterDTO u1_value = new DimensionFilterDTO(DimensionEnum.USER_NAME, 1, "WinNT://nis1/user1", "Last, First");
		u1_value.setSelected(false);
		results.add(u1_value);
		
		dto.setResults(results);
		return dto;
	}

	public Boolean isWebCatcherActive(UserContext theContext) {
		// Always false, whatever the context.
		Boolean bIsActive = false;
		return bIsActive;
	}

	public ReportingDBVersionDTO getDBVersion(UserContext theContext) throws SQLException {
		ReportingDBVersionDTO theVersion = new ReportingDBVersionDTO();
		// Reports version 7.0 and never throws the declared SQLException.
		theVersion.setMajor(7);
		theVersion.setMinor(0);
		return theVersion;
	}

	public Boolean validateReportName(int theReportId, String theReportName, UserContext theContext) {
		// Always false, so every name fails validation.
		Boolean bIsValid = false;
		return bIsValid;
	}
	
	public boolean dbPing() throws WelrizoReportingException {
		// Returns false without throwing.
		return false;
	}

	@Override
	public void updateCustomeFilter(Connection connection, int theReportId,
			UserContext theContext) {
		
	}

	@Override
	public List<String> getReportCustomFilter(int reportId, int entityFilters,
			UserContext theContext) {
		// Returns null for any report; getSelectedItemIdNames below does the same.
		return null;
	}

	@Override
	public Map<String, String> getSelectedItemIdNames(int theReportId,
			int theDimensionId, UserContext theContext) {
		return null;
	}

}
