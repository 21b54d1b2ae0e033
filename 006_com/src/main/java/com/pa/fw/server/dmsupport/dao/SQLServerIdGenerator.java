/*
 * Supplies the SQL Server statements that IdGenerator runs to claim seed blocks from a named
 * table. These are a locked read of the seed, a compare-and-set update, and explicit begin and
 * commit statements.
 */
package com.pa.fw.server.dmsupport.dao;

/**
 * An IdGeneraor for SQLServer DBs.
 * 
 */
public class SQLServerIdGenerator extends IdGenerator {

	private String tableName = null;
	private String query;
	private String update;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getSelectSeedQuery() {

		return query;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getUpdateSeedStatement() {
		return update;
	}

	@Override
	public void init() {
		super.init();
		query = "select seed from " + tableName + " with (updlock,rowlock)";
		// The where clause makes the update change no rows if the seed has moved.
		update = "update " + tableName + " set seed=? where seed=?";
	}

	/**
	 * Table name
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getStartTransactionQuery() {
		return "Begin transaction SQLServerIdGenerator";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getEndTransactionQuery() {
		return "Commit transaction SQLServerIdGenerator";
	}

}
