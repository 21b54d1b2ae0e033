package com.welrizo.reporting.reporter.common.dto;

import com.welrizo.reporting.reporter.common.exception.IllegalEnumException;

import java.util.HashMap;

/**
 * Holds one export format. toString throws NullPointerException until setTheFormat has been given
 * a non-null value.
 */
public class ReportPresentationFormat {
	private ExportFormatEnum theFormat;
    private static volatile HashMap<String, ExportFormatEnum> reportFormats;
    
    /**
     * Get the hashmap containing all the export report formats
     * @return the hashmap that contains the ReportFormats from which the user can choose from
     */
    public static HashMap<String, ExportFormatEnum> getExportFormats(){
    	// The map is built on first use and keyed by each constant's toString. The shared static
    	// map itself is returned, so entries a caller adds or removes change what parseString
    	// accepts.
    	if (reportFormats == null) {
            HashMap<String, ExportFormatEnum> built = new HashMap<String, ExportFormatEnum>();
    	    ExportFormatEnum[] formats = ExportFormatEnum.values();
    	    for (ExportFormatEnum format: formats) {
    	    	built.put(format.toString(), format);
    	    }
            reportFormats = built;
    	}
    	return reportFormats;
    }

    /**
     * Get the format for a report
     * @return the report format
     */
	public ExportFormatEnum getTheFormat() {
		return theFormat;
	}

	/**
	 * Set the format for a report
	 * @param theFormat
	 */
	public void setTheFormat(ExportFormatEnum theFormat) {
		this.theFormat = theFormat;
	}
	
	/**
	 * 	This overrides Object.toString.
	 */
	public String toString() {
		return theFormat.toString();
	}
	
    /**
     * The lookup is an exact, case-sensitive match on toString. A null or unknown value throws
     * IllegalEnumException instead of returning null.
     */
    public static ExportFormatEnum parseString(String theValue) throws IllegalEnumException {
    	ExportFormatEnum theEnum;
    	
    	theEnum = getExportFormats().get(theValue);
    	if (theEnum == null) {
    		String msg = "IllegalEnumException: the value: " + theValue
    				+ " is not a member of the enum: ExportFormatEnum";
    		throw new IllegalEnumException(msg);
    	}
		return theEnum;
    }
}
