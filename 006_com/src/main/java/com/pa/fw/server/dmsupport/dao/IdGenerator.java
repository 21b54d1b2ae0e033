package com.pa.fw.server.dmsupport.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * A very simple IdGenerator that can be used in any table that needs it.<br>
 * subclass this and implement the needed methods for specific DBs.
 * 
 * 
 */
public abstract class IdGenerator {

    protected Logger logger = Logger.getLogger(this.getClass());
    private final int KEYS_CACHE_SIZE=75;
    private ThreadLocal<long[]> cachedKeys = new ThreadLocal<long[]>() {
        @Override
        protected long[] initialValue() {
        	// Slot 0 is this thread's read position and slots 1 to 75 hold keys. Starting slot 0
        	// at the array length marks the cache as empty, so the first call refills it.
        	long[] localCache = new long[KEYS_CACHE_SIZE+1];
        	localCache[0] = localCache.length;
            return localCache;
        }
    };

    /**
     * Each database seed reserves this many keys. Seed s yields keys (s-1)*size+1 to s*size, e.g.
     * seed 3 gives 65535 to 98301.
     */
    private long allocationSize = 32767L;
    private boolean generatorWasInitialized=false;
    private long lastGeneratedKey = 0;
	private long nextHi;
	private int currentSeed;
    private DataSource dataSource;
    
	public void init(){
		
	}
	
    /**
     * Only the refill is synchronized. Each thread then hands out keys from its own cache without
     * locking, so keys are unique but not ordered across threads.
     */
    public long generateNewKey() {
        long[] cache = this.cachedKeys.get();
        if (cache[0] == cache.length) {
            getNextCachedChunk(cache);
        }
        return cache[(int) cache[0]++];
    }

	/**
	 * Fills slots 1 to 75 with consecutive keys from the shared block. Whenever the block runs out
	 * mid-fill, a new seed is claimed from the database.
	 */
	private synchronized void getNextCachedChunk(long[] threadCache) {
		// The first block is reserved lazily, on the first refill by any thread.
		if(!generatorWasInitialized){
			calculateNextKeysSpace();
			generatorWasInitialized=true;
		}
		long nextHi = this.nextHi;
		long lastGeneratedKey = this.lastGeneratedKey;
		for (int pos=1;pos<threadCache.length;pos++) {
			lastGeneratedKey++;
			threadCache[pos] = lastGeneratedKey;
			if(lastGeneratedKey==nextHi){
				calculateNextKeysSpace();
				nextHi = this.nextHi;
				lastGeneratedKey = this.lastGeneratedKey;
			}
		}
		this.nextHi = nextHi;
		this.lastGeneratedKey = lastGeneratedKey;
		// The read position is reset only once the whole fill succeeded. A failed seed claim
		// leaves the cache marked empty, so the next call refills it instead of handing out
		// partly filled slots.
		threadCache[0]=1;
	}

	private void calculateNextKeysSpace() throws RuntimeException{
		try {
			this.currentSeed = updateDatabaseSeed();
			this.lastGeneratedKey = (this.currentSeed - 1) * allocationSize;
			this.nextHi = this.currentSeed * allocationSize;
		} catch (SQLException e) {
			throw new IllegalStateException(e);//convert to unCheckedException
		}
	}

	/**
	 * Claims the next seed by compare-and-set. The update matches only while the seed still has
	 * the value read, so zero updated rows means another writer won and the read is repeated.
	 */
	private int updateDatabaseSeed() throws SQLException{
		PreparedStatement qps = null;
		PreparedStatement ups = null;
		int seed;
		int rows;
		Boolean autoCommitOriginalValue=null;
		
		Connection connection = null;

		// Step 1. get a connection.
		try {
			connection = dataSource.getConnection();
			
			// Step 2. start a transaction.
			autoCommitOriginalValue = connection.getAutoCommit();
			connection.setAutoCommit(false);
	
			// Repeat until the update actually changed the seed row
			do {
				// Step 3. read the current seed value from the given table using
				// update lock
	
				try {
					String startTransactionquery = getStartTransactionQuery();
					qps = connection.prepareStatement(startTransactionquery);
					qps.execute();
					qps.close();
	
					qps = connection.prepareStatement(getSelectSeedQuery());
					ResultSet rs = qps.executeQuery();
					if (rs.next()) {
						seed = rs.getInt(1);
						rs.close();
					} else {
						// An empty seed table is treated as a setup error and is not retried.
						logger.error("could not read a hi value - you need to populate the table");
						throw new IllegalStateException("could not read a hi value - you need to populate the table");
					}
				} catch (SQLException sqle) {
					logger.error("could not read a seed value", sqle);
					throw sqle;
				} finally {
					if (qps != null) {
						qps.close();
					}
				}
	
				// Step 4. Update the seed value in the table
				try {
					ups = connection.prepareStatement(getUpdateSeedStatement());
					ups.setInt(1, seed + 1);
					ups.setInt(2, seed);
					rows = ups.executeUpdate();
					ups.close();
	
					String endTransactionquery = getEndTransactionQuery();
					ups = connection.prepareStatement(endTransactionquery);
					ups.execute();
				} catch (SQLException sqle) {
					logger.error("could not update seed value in", sqle);
					throw sqle;
				} finally {
					if (ups != null) {
						ups.close();
					}
				}
			} while (rows == 0);
		} finally {
			if (connection != null) {
				try {
					if (autoCommitOriginalValue != null) {
						connection.setAutoCommit(autoCommitOriginalValue);
					}
				} finally {
					connection.close();
				}
			}
		}
		return seed;
	}

    protected abstract String getStartTransactionQuery();

    protected abstract String getEndTransactionQuery();

    protected abstract String getUpdateSeedStatement();

    protected abstract String getSelectSeedQuery();

    public long getAllocationSize() {
        return allocationSize;
    }

    public void setAllocationSize(long allocationSize) {
        this.allocationSize = allocationSize;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

}
