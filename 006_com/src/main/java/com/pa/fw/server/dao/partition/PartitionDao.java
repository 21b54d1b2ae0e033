/*
 * Maps a start value to its integer partition index.
 */
package com.pa.fw.server.dao.partition;

public interface PartitionDao {
	int getPartitionIndex(Object startDate);
}
