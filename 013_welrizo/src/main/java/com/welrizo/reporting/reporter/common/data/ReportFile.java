/*
 * Holds one stored report file record: identifiers, on-disk path and name, sizes, naming and
 * ownership strings, creation time and a UI selection flag, mostly through plain getters and
 * setters. Two derived string views sit on top: the creation time, and the purge date that
 * Expiration computes from it, both formatted by WebDateUtil. The int and boolean multi-file
 * fields are two views of one flag, and each of their setters updates both.
 */
package com.welrizo.reporting.reporter.common.data;

import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.util.date.Expiration;

import java.sql.Timestamp;
import java.util.Date;

public class ReportFile{

    private long reportNumber;

    private int specID;

    private long size;

    private long archive_size;
    
    private String path;

    private String name;
    
    private String reportName;
    
    private String jobName;
    
    private String owner;
    
    private String recipient;
    
    /**
     * Mirrors multiFile: zero means false and any other value means true; both fields change
     * together only through setHasMultiFile and setMultiFile.
     */
    private int hasMultiFile;
    
    private boolean multiFile;
    
    private Timestamp createDateTime;
    
    /**
     * No constructor sets this, so every new instance starts unselected.
     */
    private boolean isSelected = false;

    /**
     * create a blank ReportFile.
     */
    public ReportFile(){
    	
    }
    
    /**
     * @param reportNumber
     * @param specID
     * @param size
     * @param path
     * @param name
     */
    public ReportFile(long reportNumber, int specID, long size, long archive_size, String path, String name, 
    		String reportName, String jobName, Timestamp createDateTime, String owner, String recipient, int hasMultiFile) {
        super();
        this.reportNumber = reportNumber;
        this.specID = specID;
        this.size = size;
        this.archive_size = archive_size;
        this.path = path;
        this.name = name;
        this.reportName = reportName;
        this.jobName = jobName;
        this.createDateTime = createDateTime;
        this.owner = owner;
        this.recipient = recipient;
        setHasMultiFile(hasMultiFile);
    }

    /**
     * Same as the full constructor except that reportNumber is left at its default of 0.
     */
    public ReportFile(int specID, long size, long archive_size, String path, String name, 
    		String reportName, String jobName, Timestamp createDateTime, String owner, String recipient, int hasMultiFile) {
        super();
        this.specID = specID;
        this.size = size;
        this.archive_size = archive_size;
        this.path = path;
        this.name = name;
        this.reportName = reportName;
        this.jobName = jobName;
        this.createDateTime = createDateTime;
        this.owner = owner;
        this.recipient = recipient;
        setHasMultiFile(hasMultiFile);
    }
    
    /**
     * Leaves reportNumber 0, the naming, owner, recipient and time fields null, and the multi-file
     * flag off (hasMultiFile 0, multiFile false).
     */
    public ReportFile(int specID, long size, long archive_size, String path, String name){
    	super();
    	this.specID = specID;
    	this.size = size;
    	this.archive_size = archive_size;
    	this.path = path;
    	this.name = name;
    }

    public void setSize( long size ){
    	this.size = size;
    }

    public long getSize(){
    	return size;
    }

    public void setArchive_size( long archive_size ){
    	this.archive_size = archive_size;
    }

    public long getArchive_size(){
    	return archive_size;
    }

    public void setPath( String path ){
    	this.path = path;
    }

    public String getPath(){
    	return path;
    }

    public void setName( String name ){
    	this.name = name;
    }

    public String getName(){
    	return name;
    }

    /**
     * @param reportNumber the reportNumber to set
     */
    public void setReportNumber(long reportNumber) {
        this.reportNumber = reportNumber;
    }

    /**
     * @return the reportNumber
     */
    public long getReportNumber() {
        return reportNumber;
    }

    /**
     * @param specID the specID to set
     */
    public void setSpecID(int specID) {
        this.specID = specID;
    }

    /**
     * @return the specID
     */
    public int getSpecID() {
        return specID;
    }

	/**
	 * @param reportName the reportName to set
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * @return the reportName
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * @param createDateTime the createDateTime to set
	 */
	public void setCreateDateTime(Timestamp createDateTime) {
		this.createDateTime = createDateTime;
	}

	/**
	 * @return the createDateTime
	 */
	public Timestamp getCreateDateTime() {
		return createDateTime;
	}
	
	/**
	 * A null creation time is replaced by the current time and stored in the field, so this getter
	 * has a side effect: later calls, and getPurgeDate, then use that same moment instead of
	 * counting from a new now.
	 */
	public String getCreateDateTimeStr() {
		if (createDateTime == null) {
			createDateTime = new Timestamp(new Date().getTime());
		}
		return WebDateUtil.formatByLongPattern(createDateTime);
	}


	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param recipient the recipient to set
	 */
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	/**
	 * @return the recipient
	 */
	public String getRecipient() {
		return recipient;
	}
	
	/**
	 * The Timestamp is passed as a Date, so Expiration adds the JNDI-configured maximum days to
	 * the creation time, or to the current time when createDateTime is still null.
	 */
	public Date getPurgeDate() {
		return Expiration.getExpirationDate(createDateTime);
	}
	
	public String getPurgeDateStr() {
		Date purgeDate = getPurgeDate();
		return WebDateUtil.formatByShortPattern(purgeDate);
	}

	/**
	 * Keeps the raw int as given, so setHasMultiFile(5) makes getHasMultiFile return 5 and
	 * getMultiFile return true.
	 */
	public void setHasMultiFile( int multiFile ) {
		this.hasMultiFile = multiFile;
		if (multiFile==0)
			this.multiFile = false;
		else
			this.multiFile = true;
	}
	
	public int getHasMultiFile() {
		return hasMultiFile;
	}

	public boolean getMultiFile() {
		return this.multiFile;
	}

	/**
	 * Normalizes the int view to 1 or 0, so after setHasMultiFile(5) a call to setMultiFile(true)
	 * makes getHasMultiFile return 1.
	 */
	public void setMultiFile( boolean b ) {
		this.multiFile = b;
		if (multiFile)
			this.hasMultiFile = 1;
		else
			this.hasMultiFile = 0;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
