/*
 * Reads and writes phishing rules through stored procedures over plain JDBC. It takes raw
 * connections from the injected JdbcTemplate's DataSource. Listing turns each result row into a
 * DTO. Deleting all passes -1 as the rule id. Saving a list runs saveNew once per rule on one
 * connection with auto-commit off, commits once at the end and rolls back on an SQLException. Each
 * procedure call is logged through DatabaseLoggerUtils, and releaseDBResource closes the result
 * set, then the statement, then the connection, logging close failures without rethrowing them.
 */
package com.welrizo.esg.server.phishing.rule.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class PhishingRuleDAOImpl extends ConfigDaemonBaseDaoImpl implements
		PhishingRuleDAO {

	public Logger logger = Logger.getLogger(PhishingRuleDAOImpl.class);
	/**
	 * Must be set through setJdbcTemplate before any data method runs; only its DataSource is
	 * used.
	 */
	private JdbcTemplate jdbcTemplate;
	
	private static String PHISHING_RULE_TABLE_NAME = "dbo.esg_phishing_block_page";

	private String getDefaultLandingPage() {
		return "";
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	@Override
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(
			UserContext context) {
		List<HybridUrlSandboxingPhishingRuleDTO> ret = new ArrayList<HybridUrlSandboxingPhishingRuleDTO>();
		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		
		try {
			conn = this.jdbcTemplate.getDataSource().getConnection();
			String sql = "{call dbo.usp_esg_phishing_get_rule_list}";
			cs = conn.prepareCall(sql);
			
			DatabaseLoggerUtils.logStoredProcedure(sql, this.logger);
			
			rs = cs.executeQuery();
			// Each row becomes one DTO, with columns read by name. An SQLException partway
			// through, for example from a missing column, is caught below, and the rows read so
			// far are still returned.
			while (rs.next()) {
				HybridUrlSandboxingPhishingRuleDTO ruleDto = new HybridUrlSandboxingPhishingRuleDTO();
				ruleDto.setId(rs.getInt("esg_phishing_rule_id"));
				ruleDto.setRuleName(rs.getString("rule_name"));
				ruleDto.setDomainName(rs.getString("domain_name"));
				ruleDto.setDescription(rs.getString("description"));
				
				ret.add(ruleDto);
			}
			
		} catch (SQLException e) {
			// The error is only logged, so callers get an empty or partial list rather than null
			// or an exception.
			this.logger.error(e.getMessage(), e);
		} finally {
			this.releaseDBResource(conn, cs, rs);	
			// returning here swallows any other exception
			return ret;
		}
	}

	@Override
	public boolean deletePhishingRuleByName(String ruleName, UserContext context) {
		return false;
	}

	@Override
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO RuleDTO,
			UserContext context) {
		return 0;
	}
	
	/**
	 * Inserts one rule on the caller's connection, so it joins the caller's transaction and never
	 * commits or closes conn. It returns the new esg_phishing_rule_id from output parameter 4. Any
	 * SQLException is rethrown so the caller can roll back.
	 */
	private int saveNew(HybridUrlSandboxingPhishingRuleDTO dto, Connection conn)
			throws SQLException {

		CallableStatement cs = null;
		try {
			String sql = "{call dbo.usp_esg_phishing_insert_one_rule(?,?,?,?)}";

			cs = conn.prepareCall(sql);

			cs.setString(1, dto.getRuleName());
			cs.setString(2, dto.getDomainName());
			cs.setString(3, dto.getDescription());
			cs.registerOutParameter(4, Types.INTEGER);
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("rule_name = "
					+ dto.getRuleName());
			paramList.add("domain_name = "
					+ dto.getDomainName());
			paramList.add("description = "
					+ dto.getDescription());

			DatabaseLoggerUtils.logStoredProcedure(sql,
					paramList.toArray(), this.logger);
			
			cs.execute();
			// The output parameter can only be read after execute(); it is logged separately from
			// the inputs.
			int retValue = cs.getInt(4);
			
			paramList.clear();
			paramList.add("esg_phishing_rule_id" + " = " + retValue);
			DatabaseLoggerUtils.logOutputParam(
					sql, paramList.toArray(), this.logger);
			
			return retValue;

		} catch (SQLException e) {
			throw e;
		} finally {
			// Only the statement is closed here; the connection stays open for the next rule in
			// the batch.
			GenericObjectCloseUtil.close(cs);
			cs = null;
		}
	}

	@Override
	public boolean deletePhishingRuleByNames(List<String> ruleNames,
			UserContext context) {
		return false;
	}

	@Override
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRuleByName(
			String ruleName, UserContext context) {
		return null;
	}

	/**
	 * Returns true when the procedure runs without an SQLException, and false otherwise.
	 */
	@Override
	public boolean deleteAllPhishingRule(final UserContext context) {
		Connection conn = null;
		CallableStatement cs = null;
		try {
			conn = this.jdbcTemplate.getDataSource().getConnection();
			String sql = "{call dbo.usp_esg_phishing_delete_rule_by_id(?)}";
			cs = conn.prepareCall(sql);
			// -1 deletes all rules
			cs.setInt(1, -1);
			
			List<String> paramList = new ArrayList<String>();
			paramList.add("phishing_rule_id = -1");

			DatabaseLoggerUtils.logStoredProcedure(sql, paramList.toArray(), this.logger);
			
			cs.execute();
			
			// Resources are closed explicitly on success. A close() failure here lands in the
			// catch, which logs it, releases what is still open and returns false.
			cs.close();
			cs = null;
			conn.close();
			conn = null;
			
			return true;
		} catch (SQLException e) {
			this.logger.error(e.getMessage(), e);
			this.releaseDBResource(conn, cs, null);
		}
		
		return false;
		
		
	}

	/**
	 * retValue ends as the id saveNew returned for the last rule: three rules inserted as 7, 8 and
	 * 9 give 9. A null list returns -1 without opening a connection. An empty list opens, commits
	 * and closes a connection and still returns -1.
	 */
	@Override
	public int savePhishingRule(
			List<HybridUrlSandboxingPhishingRuleDTO> dtoList,
			UserContext context) {
		int retValue = -1;
		
		Connection conn = null;
		
		try {
			if (dtoList != null) {
				conn = this.jdbcTemplate.getDataSource().getConnection();
				
				// With auto-commit off, all the saveNew inserts form one transaction, so a failure
				// on any rule undoes the earlier ones.
				conn.setAutoCommit(false);
				
				int size = dtoList.size();
	        	for (int i = 0; i < size; i++) {
	        		HybridUrlSandboxingPhishingRuleDTO dto = dtoList.get(i);
	        		retValue = this.saveNew(dto, conn);
	        	} // end for
	        	
				conn.commit();
	            conn.close();
	            conn = null;
			}
			
		} catch (SQLException e) {
			this.logger.error(e.getMessage(), e);
			// conn is still null only when getConnection itself failed, so a rollback is tried
			// only on a connection that was opened.
			if (conn != null) {
				try {
					conn.rollback();
					conn.setAutoCommit(true);
				} catch (SQLException re) {
					this.logger.error(re.getMessage(), re);
				}
			}
			// -1 means failure even if earlier saveNew calls had returned ids before the rollback.
			retValue = -1;
			this.releaseDBResource(conn, null, null);
		}
		return retValue;
	}
	
	/**
	 * Each close sits in its own try inside the previous finally, so a failing result-set or
	 * statement close still lets the connection close. Any argument may be null.
	 */
	private void releaseDBResource(Connection conn, CallableStatement cs,
			ResultSet rs) {
		try {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				this.logger.error(e.getMessage(), e);
			} finally {
				try {
					if (cs != null) {
						cs.close();
					}
				} catch (Exception e) {
					this.logger.error(e.getMessage(), e);
				} finally {
					try {
						if (conn != null) {
							conn.close();
						}
					} catch (Exception e) {
						this.logger.error(e.getMessage(), e);
					}
				}
			}
		} finally {
			rs = null;
			cs = null;
			conn = null;
		}
	}


}
