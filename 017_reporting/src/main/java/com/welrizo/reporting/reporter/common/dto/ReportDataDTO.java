package com.welrizo.reporting.reporter.common.dto;

/**
 * A single row with up to six dimension and three measurement slots; the counters record how many
 * setters have been called.
 */
public class ReportDataDTO {

	private String dimension_1 = null;
	private String dimension_2 = null;
	private String dimension_3 = null;
	private String dimension_4 = null;
	private String dimension_5 = null;
	private String dimension_6 = null;
	
	private long   measurement_1 = 0;
	private long   measurement_2 = 0;
	private long   measurement_3 = 0;
	
	private int numberOfDimensions  = 0;
	private int numberOfMeasurements = 0;
	
	/**
	 * @return the dimension_1
	 */
	public String getDimension_1() {
		return dimension_1;
	}
	
	/**
	 * @param dimension_1 the dimension_1 to set
	 */
	public void setDimension_1(String dimension_1) {
		this.dimension_1 = dimension_1;
		// Every setter call counts, even a repeated one: calling setDimension_1 twice leaves the
		// count at 2, so setDimension next writes dimension_3.
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the dimension_2
	 */
	public String getDimension_2() {
		return dimension_2;
	}
	
	/**
	 * @param dimension_2 the dimension_2 to set
	 */
	public void setDimension_2(String dimension_2) {
		this.dimension_2 = dimension_2;
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the dimension_3
	 */
	public String getDimension_3() {
		return dimension_3;
	}
	
	/**
	 * @param dimension_3 the dimension_3 to set
	 */
	public void setDimension_3(String dimension_3) {
		this.dimension_3 = dimension_3;
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the dimension_4
	 */
	public String getDimension_4() {
		return dimension_4;
	}
	
	/**
	 * @param dimension_4 the dimension_4 to set
	 */
	public void setDimension_4(String dimension_4) {
		this.dimension_4 = dimension_4;
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the dimension_5
	 */
	public String getDimension_5() {
		return dimension_5;
	}
	
	/**
	 * @param dimension_5 the dimension_5 to set
	 */
	public void setDimension_5(String dimension_5) {
		this.dimension_5 = dimension_5;
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the dimension_6
	 */
	public String getDimension_6() {
		return dimension_6;
	}
	
	/**
	 * @param dimension_6 the dimension_6 to set
	 */
	public void setDimension_6(String dimension_6) {
		this.dimension_6 = dimension_6;
		this.numberOfDimensions++;
	}
	
	/**
	 * @return the measurement_1
	 */
	public long getMeasurement_1() {
		return measurement_1;
	}
	
	/**
	 * @param measurement_1 the measurement_1 to set
	 */
	public void setMeasurement_1(long measurement_1) {
		this.measurement_1 = measurement_1;
		this.numberOfMeasurements++;
	}
	
	/**
	 * @return the measurement_2
	 */
	public long getMeasurement_2() {
		return measurement_2;
	}
	
	/**
	 * @param measurement_2 the measurement_2 to set
	 */
	public void setMeasurement_2(long measurement_2) {
		this.measurement_2 = measurement_2;
		this.numberOfMeasurements++;
	}
	
	/**
	 * @return the measurement_3
	 */
	public long getMeasurement_3() {
		return measurement_3;
	}
	
	/**
	 * @param measurement_3 the measurement_3 to set
	 */
	public void setMeasurement_3(long measurement_3) {
		this.measurement_3 = measurement_3;
		this.numberOfMeasurements++;
	}
	
	/**
	 * @return the numberOfDimensions
	 */
	public int getNumberOfDimensions() {
		return numberOfDimensions;
	}
	
	/**
	 * @param numberOfDimensions the numberOfDimensions to set
	 */
	public void setNumberOfDimensions(int numberOfDimensions) {
		// Overriding the counter changes which slot setDimension fills next; 0 makes it overwrite
		// dimension_1.
		this.numberOfDimensions = numberOfDimensions;
	}
	
	/**
	 * @return the numberOfMeasurements
	 */
	public int getNumberOfMeasurements() {
		return numberOfMeasurements;
	}
	
	/**
	 * @param numberOfMeasurements the numberOfMeasurements to set
	 */
	public void setNumberOfMeasurements(int numberOfMeasurements) {
		this.numberOfMeasurements = numberOfMeasurements;
	}
	
	/**
	 * Fills the next slot, chosen by the counter; once the count reaches 6, the value is silently
	 * dropped.
	 */
	public void setDimension( String theValue ) 
	{
		switch( this.getNumberOfDimensions() )
		{
		case 0:
			setDimension_1( theValue );
			break;
		case 1:
			setDimension_2( theValue );
			break;
		case 2:
			setDimension_3( theValue );
			break;
		case 3:
			setDimension_4( theValue );
			break;
		case 4:
			setDimension_5( theValue );
			break;
		case 5:
			setDimension_6( theValue );
			break;
		}
	}
	
	/**
	 * Same rule for measurements: a value is dropped once the count reaches 3.
	 */
	public void setMeasurement( long theValue ) 
	{
		switch( this.getNumberOfMeasurements() )
		{
		case 0:
			setMeasurement_1( theValue );
			break;
		case 1:
			setMeasurement_2( theValue );
			break;
		case 2:
			setMeasurement_3( theValue );
			break;
		}
	}
}
