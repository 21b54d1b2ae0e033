package com.pa.fw.server.dao.partition;

import com.pa.fw.common.configprop.dm.ConfigProperty;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

// Dividing all data into partitions by given filter column (usually date)
public interface PartitionManager {

	// Returns partition index (>0) or null in case there is no partition criteria
	Long getPartitionIndex(Object filterValue);

    // Returns the full mapping of partition and its state
    Map<String, Long> getPartitionIndexAndState(Object filterValue);

	// Returns number of partition per year (might be 1 or 12 or 365)
	int getNumOfPartitionsPerYear();

	/**
	 * Answers as a long rather than a boolean.
	 */
	long isPartitionExist(long partitionIndex) throws SQLException;

	// Returns all the partition indexes that may hold data to be filtered from
	// datasource
	List<Long> getPartitionIndexes(Object filterValue);

	// Returns only the online partition indexes
	List<Long> getOnlinePartitionIndexes(Object filterValue);

	/**
	 * The two flags choose whether online partitions, offline partitions or both are listed.
	 */
	List<Long> getAllPartitionIndexes(boolean isOnlineIncluded, boolean isOfflineIncluded);

	void deletePartition(long partitionIndex) throws SQLException;

	void dropPartition(long partitionIndex) throws SQLException;

	/**
	 * The database name tells which database the partition is exported from.
	 */
	void exportPartition(long partitionIndex, String sourceDataBaseName) throws SQLException;

	/**
	 * The database name tells which database the partition is imported into.
	 */
	void importPartition(long partitionIndex, String destDBName) throws SQLException;

	List<Long> getPartitionIndexesBetweenDates(Date fromDate, Date toDate);

	String getTempArchiveDirectory();

	void setTempArchiveDirectory(String tempArchiveDirectory);

	/**
	 * isImport selects whether the import or the export process is checked.
	 */
	boolean checkProcessStatus(long partitionIndex, boolean isImport);

	int countPartitionIncidents(long partitionIndex);

	/**
	 * processName picks which process records are cleared for the partition.
	 */
	void cleanImportExportProcessTables(long partitionIndex, String processName);

	// Utility
	long getMaxPartitionIndex();

	/**
	 * Config property naming the database used as the temporary archive.
	 */
	ConfigProperty getTempArchiveDB();

	void setTempArchiveDB(ConfigProperty tempArchiveDB);

}
