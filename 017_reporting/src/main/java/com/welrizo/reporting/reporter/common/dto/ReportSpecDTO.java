package com.welrizo.reporting.reporter.common.dto;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;

/**
 * Describes one report: identity, title and template, columns, policy types, date range and
 * virtualization settings.
 */
public class ReportSpecDTO implements Serializable{
	private static final long serialVersionUID = -1156595071961283347L;
	private int		id = 0;
	private String	name = null;
	private String	description = null;
	private String catalogName=null;
	private boolean isFav=false;
	
	private String logoFileName = null;
	private String		reportTitle = null;
	private String		reportTemplateName = null;
	private boolean disableMessageType = false;
	private Collection<ReportColumnDTO> reportColumns = null;
	private Set<Integer> types = null;
	private Properties reportDataSourceCredentials = new Properties();
	private int topN = 0;
	private ReportTypeEnum reportType = ReportTypeEnum.UNKNOWN;
	
	/**
	 * Both dates default to midnight of the day the instance is created, in the default time zone.
	 */
	private Date startDate = this.getToday();
	private Date endDate = this.getToday();
	
	private boolean useVirtualizer = true;
	private int virtualizationSize=100;
	
	private int parent_spec_id=0;
	
	/**
	 * 
	 * <p>Description:     Getter for member parent_spec_id</p>
	 *
	 * @return parent_spec_id
	 */
	public int getParent_spec_id() {
		return parent_spec_id;
	}

	/**
	 * 
	 * <p>Description:     Setter for member parent_spec_id</p>
	 *
	 * @param parentSpecId
	 */
	public void setParent_spec_id(int parentSpecId) {
		parent_spec_id = parentSpecId;
	}

	public boolean isUseVirtualizer() {
		return useVirtualizer;
	}

	public void setUseVirtualizer(boolean useVirtualizer) {
		this.useVirtualizer = useVirtualizer;
	}

	/**
	 * Neither constructor sets types, so getTypes returns null until setTypes is called.
	 */
	public ReportSpecDTO(int id,String name,String description){
		this.id = id;
		this.name = name;
		this.description = description;
		reportColumns = new ArrayList<ReportColumnDTO>();
	}
	
	/**
	 * The no-arg form marks an unsaved spec with id -1 and the name and description "Undefined".
	 */
	public ReportSpecDTO(){
		id = -1;
		name = "Undefined";
		description = "Undefined";
		reportColumns = new ArrayList<ReportColumnDTO>();
	}

	public void addReportColumn(ReportColumnDTO theColumn){
		reportColumns.add(theColumn);
	}
	
	/**
	 * @return  the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id  the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return  the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name  the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return  the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description  the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @return  the types
	 */
	public Set<Integer> getTypes() {
		return types;
	}

	/**
	 * @param types  the types to set
	 */
	public void setTypes(Set<Integer> types) {
		this.types = types;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Only id and name take part, matching equals. Two specs with the same id and name are
		// equal even if dates, columns or types differ. Changing either field while the object is
		// a HashSet member or HashMap key makes it unreachable there.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ReportSpecDTO other = (ReportSpecDTO) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * @return the reportTitle
	 */
	public String getReportTitle() {
		return reportTitle;
	}

	/**
	 * @param reportTitle the reportTitle to set
	 */
	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	/**
	 * @return the reportTemplateName
	 */
	public String getReportTemplateName() {
		return reportTemplateName;
	}

	/**
	 * @param reportTemplateName the reportTemplateName to set
	 */
	public void setReportTemplateName(String reportTemplateName) {
		this.reportTemplateName = reportTemplateName;
	}

	/**
	 * @return the reportColumns
	 */
	public Collection<ReportColumnDTO> getReportColumns() {
		return reportColumns;
	}

	/**
	 * @param reportColumns the reportColumns to set
	 */
	public void setReportColumns(Collection<ReportColumnDTO> reportColumns) {
		this.reportColumns = reportColumns;
	}

	/**
	 * @return the topN
	 */
	public int getTopN() {
		return topN;
	}

	/**
	 * @param topN the topN to set
	 */
	public void setTopN(int topN) {
		this.topN = topN;
	}

	/**
	 * @return the reportType
	 */
	public ReportTypeEnum getReportType() {
		return reportType;
	}

	/**
	 * @param reportType the reportType to set
	 */
	public void setReportType(ReportTypeEnum reportType) {
		this.reportType = reportType;
	}

	/**
	 * Utility method to get today's date adjusted to 00:00:00 hours
	 */
	private static Date getToday() {
		// Uses the default time zone, so which day counts as today depends on the server's zone.
		Calendar rightNow=Calendar.getInstance();
		rightNow.set(Calendar.HOUR_OF_DAY, 0);
		rightNow.set(Calendar.MINUTE, 0);
		rightNow.set(Calendar.SECOND, 0);
		rightNow.set(Calendar.MILLISECOND, 0);
		return rightNow.getTime();
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		// For ids 4011 and 4012 the stored start is overwritten with ReportingUtil.getMinDate() on
		// every call, so setStartDate has no lasting effect for them.
		if ((4011==id) || (4012==id)) {
			startDate = ReportingUtil.getMinDate();
		}
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		// The same rule applies to the end, which becomes ReportingUtil.getMaxDate().
		if ((4011==id) || (4012==id)) {
			endDate = ReportingUtil.getMaxDate();
		}
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	public Date getEndOfDay(Date theDate) {
		// Returns 23:59:59.000 of the same local day in the default time zone; for example, 08:15
		// on any day maps to 23:59:59 that day.
		LocalDate theLocalDate = new LocalDate(theDate);
		DateTime theStartOfDay = theLocalDate.toDateTimeAtStartOfDay();
		Period oneDayPeriod = new Period(23,59,59,0);
		DateTime endOfDay = theStartOfDay.plus(oneDayPeriod);		
		
		return endOfDay.toDate();
	    }
	
	
	public static final int MAX_ALL_DATES_DAY_RANGE = 3650; //ten years
	

	
	public String getDateRange() {
		String dateRangeText = Localizer.getMessage("report_template_date_range");
		String dateRange = dateRangeText + " " + Localizer.getMessage("REPORT_DATE_RANGE_ALL");
		DateTime tStart = new DateTime(getStartDate());
		DateTime tEnd = new DateTime(getEndDate());
		// Reads the dates through the getters, so the 4011 and 4012 override applies here
		// as well. Days.daysBetween counts whole days. A 30-day span
		// prints both dates in the short pattern, while 3650 days or more prints the all-dates
		// message. An end before the start gives a negative count, so the dates are printed then
		// too.
		Days nDays = Days.daysBetween(tStart, tEnd);
		int iDays = nDays.getDays();
		
		if (iDays < MAX_ALL_DATES_DAY_RANGE) {
			String sStartDate = WebDateUtil.formatByShortPattern(startDate);
			String sEndDate = WebDateUtil.formatByShortPattern(endDate);
			dateRange = dateRangeText + " " + sStartDate + " - " + sEndDate;
		}
		
		return dateRange;
	}

	/**
	 * @return the reportDataSourceCredentials
	 */
	public Properties getReportDataSourceCredentials() {
		// The Properties object itself is returned, so changes made through it alter this spec.
		return reportDataSourceCredentials;
	}

	/**
	 * @param reportDataSourceCredentials the reportDataSourceCredentials to set
	 */
	public void setReportDataSourceCredentials(
			Properties reportDataSourceCredentials) {
		this.reportDataSourceCredentials = reportDataSourceCredentials;
	}
	
	public int getVirtualizationSize() {
		return virtualizationSize;
	}

	public void setVirtualizationSize(int virtualizationSize) {
		this.virtualizationSize = virtualizationSize;
	}

	/**
	 * @return the catalogName
	 */
	public String getCatalogName() {
		return this.catalogName;
	}

	/**
	 * @param catalogName the catalogName to set
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	/**
	 * @return the isFav
	 */
	public boolean isFav() {
		return isFav;
	}

	/**
	 * @param isFav the isFav to set
	 */
	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	/**
	 * @return the logoFileName
	 */
	public String getLogoFileName() {
		return logoFileName;
	}

	/**
	 * @param logoFileName the logoFileName to set
	 */
	public void setLogoFileName(String logoFileName) {
		this.logoFileName = logoFileName;
	}

	/**
	 * @return the disableMessageType
	 */
	public boolean isDisableMessageType() {
		return disableMessageType;
	}

	/**
	 * @param disableMessageType the disableMessageType to set
	 */
	public void setDisableMessageType(boolean disableMessageType) {
		this.disableMessageType = disableMessageType;
	}
}
