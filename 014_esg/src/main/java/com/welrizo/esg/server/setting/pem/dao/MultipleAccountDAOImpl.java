/*
 * Stores and reads principal-to-agent delegation rows in dbo.esg_multiple_account through the
 * injected JdbcTemplate. It also reads and writes the multiple_account flag row in
 * dbo.esg_config_setting, and asks the config daemon, through the inherited config manager, for an
 * address's aliases. Text values pass through escapeSql before they are bound and through
 * unEscapeSql when they are read back, so a single quote is stored doubled and returned single.
 * The addAndDeleteDelegates methods split a batch into inserts (entries with no id) and deletes
 * (entries with an id), check the resulting count against MAX_ACCOUNTS_SIZE, and then run the
 * deletes before the adds. jdbcTemplate must be set before any database method runs.
 */
package com.welrizo.esg.server.setting.pem.dao;

import com.welrizo.esg.common.setting.pem.dto.DelegationDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.Emailaddress;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.PlatformTransactionManager;

public class MultipleAccountDAOImpl extends ConfigDaemonBaseDaoImpl implements
		MultipleAccountDAO {
	
    
	private static final Logger log = Logger.getLogger(MultipleAccountDAOImpl.class);
    
    /**
     * Limit checked by both addAndDeleteDelegates methods: a resulting total of exactly 32 is
     * still accepted, and only 33 or more is rejected.
     */
    public final static int MAX_ACCOUNTS_SIZE = 32;
    
    /**
     * Reads the single flag row; getMultAccFeatureState treats any non-zero value as enabled.
     */
    private final static String SQL_SELECT_FEATURE_STATE = "SELECT config_value FROM dbo.esg_config_setting WHERE config_name ="
        + " N'multiple_account'";
    
    private final static String SQL_UPDATE_FEATURE_STATE = "UPDATE dbo.esg_config_setting SET config_value = ? "
        + "WHERE config_name = N'multiple_account'";
    
    private final static String SQL_SELECT_DELEGATION_BY_PRINCIPAL = "SELECT esg_multiple_account_id, principal, agent"
        + " FROM dbo.esg_multiple_account WHERE principal = ?";
    
    /**
     * Sorted by principal, unlike the lookup by principal, which has no ORDER BY and so no
     * guaranteed row order.
     */
    private final static String SQL_SELECT_DELEGATION_BY_AGENT = "SELECT esg_multiple_account_id, principal, agent FROM "
        + "dbo.esg_multiple_account WHERE agent = ? ORDER BY principal";
    
    private final static String SQL_SELECT_NUMBER_BY_PRINCIPAL = "SELECT count(principal) FROM dbo.esg_multiple_account "
        + "WHERE principal = ?";
    
    private final static String SQL_DELETE_DELEGATION = "DELETE FROM dbo.esg_multiple_account WHERE principal = ? "
        + "AND agent = ?";
    
    private final static String SQL_INSERT_DELEGATION = "INSERT INTO dbo.esg_multiple_account " + "(principal,agent)"
        + " VALUES (?,?)";
    
	/**
	 * Used by every database method; calling one before the setter runs fails with a
	 * NullPointerException.
	 */
	private JdbcTemplate jdbcTemplate;
	
	private PlatformTransactionManager transactionManager;
	
	
	
	/**
	 * @return the jdbcTemplate
	 */
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}



	/**
	 * @param jdbcTemplate the jdbcTemplate to set
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}


	/**
	 * @return the transactionManager
	 */
	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}



	/**
	 * @param transactionManager the transactionManager to set
	 */
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}



	/**
     * Queries the config daemon for the aliases of the given address and returns them as a list.
     * @see com.welrizo.esg.server.setting.pem.dao.MultipleAccountDAO#getAliasNameList(java.lang.String)
     */
    @Override
    public List<String> getAliasNameList(String address) {

        // A null or blank address yields null instead of a list, while every other path returns a
        // list holding at least one address.
        if ((address == null) || (address.trim().length() == 0))
            return null;

        ConfigResponse rs = null;
        LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        // The daemon request is an "auth" action of type query_alias, with the address sent as
        // Username.
        attributes.put("Action", "auth");
        parameters.put("Type", "query_alias");
        parameters.put("Username", address);

        rs = getConfigManager().getResponse(attributes, parameters);

        List<String> result = new ArrayList<String>();
        // When the daemon call fails or the response is null, control falls to the end, which logs
        // and returns a list holding only the queried address.
        if ((rs != null) && (rs.isSuccess())) {
            HashMap<String, String> paras = rs.getParameters();
            if (paras == null) {
                log.error("Alias response content is null");
                result.add(address);
                return result;
            }
            // Aliases are lowercased before parsing, so returned aliases are lowercase while an
            // appended queried address keeps its own case.
            String proxyAddress = (paras.get("ProxyAddresses") == null) ? "" : paras.get(
                    "ProxyAddresses").toLowerCase().trim();
            List<String> parsedList = parseAliasNameList(proxyAddress);

            if ((parsedList == null) || (parsedList.size() == 0)) {
                result.add(address);
                return result;
            }

            // Check whether the address itself is already among the aliases
            boolean hasAlias = false;
            for (String alias : parsedList) {
                if (address.equalsIgnoreCase(alias)) {
                    hasAlias = true;
                    break;
                }
            }

            result.addAll(parsedList);
            if (!hasAlias)
                result.add(address);

            return result;
        }
        log.error("Query " + address + " alias failed.");
        result.add(address);
        return result;
    }

    /**
     * Splits on semicolons, trims each piece and keeps, in order, only the pieces that
     * Emailaddress accepts; it returns null for blank input and an empty list if nothing passes.
     */
    private List<String> parseAliasNameList(String proxyAddress) {
        if ((proxyAddress == null) || (proxyAddress.trim().length() == 0))
            return null;

        List<String> aliasList = new ArrayList<String>();

        String[] mailboxes = proxyAddress.split(";");
        // instantiate only once
        Emailaddress ea = new Emailaddress(false);
        for (String mailbox : mailboxes) {
            String temp = mailbox.trim();
            if (ea.isEmailaddress(temp)) {
                aliasList.add(temp);
            }
        }
        return aliasList;
    }

    @Override
    public boolean updateMultAccFeature(int value) {
        int result = -1;
        if (log.isDebugEnabled()) {
            log.debug("Update Multiple account Feature value:" + value);
        }
        DatabaseLoggerUtils.logSQL(SQL_UPDATE_FEATURE_STATE,
            new Object[] { value }, log);

        result = jdbcTemplate
                .update(SQL_UPDATE_FEATURE_STATE, new Object[] { value });

        // True only when exactly one row changed; a missing flag row gives 0 rows and false, and
        // no exception is raised.
        return result == 1 ? true : false;
    }

    @Override
    public boolean getMultAccFeatureState() {
        int result = -1;
        if (log.isDebugEnabled()) {
            log.debug("Get Multiple account Feature value");
        }
        
        DatabaseLoggerUtils.logSQL(SQL_SELECT_FEATURE_STATE, log);
        
        // Spring's queryForObject requires exactly one result row; no row or several rows raise an
        // IncorrectResultSizeDataAccessException instead of returning false.
        result = jdbcTemplate.queryForObject(SQL_SELECT_FEATURE_STATE,Integer.class);
        // Example: a stored 0 gives false, and 1 or 2 gives true.
        return (result != 0) ? true : false;

    }

    @Override
    public void deleteDelegate(final DelegationDTO delegation) {

        // A null delegation is ignored silently and no statement is issued.
        if (delegation != null) {
            
            DatabaseLoggerUtils.logSQL(SQL_DELETE_DELEGATION, log);
            
            // Rows are matched by principal and agent, not by the DTO's id, and the values are
            // escaped the same way addDelegate stored them so the match still holds for names
            // containing quotes.
            jdbcTemplate.update(SQL_DELETE_DELEGATION, new PreparedStatementSetter() {
                public void setValues(PreparedStatement stmt) throws SQLException {
                    String principal = StringEscapeUtils.escapeSql(delegation.getPrincipal());
                    String agent = StringEscapeUtils.escapeSql(delegation.getAgent());
                    stmt.setString(1, principal);
                    stmt.setString(2, agent);
                    if (log.isDebugEnabled()) {
                        log.debug("Delete delegaion with principal: " + principal + ", agent: " + agent);
                    }
                }
            });

        }
    }

    /**
     * Issues one DELETE per entry with no batching or transaction here; a failure partway leaves
     * the earlier deletes applied. A null list does nothing.
     */
    @Override
    public void deleteDegegates(List<DelegationDTO> delegations) {

        if (delegations != null) {
            for (DelegationDTO delegation : delegations) {
                deleteDelegate(delegation);
            }
        }
    }

    @Override
    public void addDelegate(DelegationDTO delegation) {
        if (delegation != null) {
            Object[] params = new Object[2];
            // Escaping before binding means a quote is stored doubled, for example "O'Neil" is
            // stored as "O''Neil"; the read methods reverse this with unEscapeSql.
            String principal = StringEscapeUtils.escapeSql(delegation.getPrincipal());
            String agent = StringEscapeUtils.escapeSql(delegation.getAgent());
            params[0] = principal;
            params[1] = agent;
            if (log.isDebugEnabled()) {
                log.debug("Create delegaion with principal: " + principal + ", agent: " + agent);
            }

            DatabaseLoggerUtils.logSQL(SQL_INSERT_DELEGATION,log);

            // Only principal and agent are supplied; the id column is not set here.
            jdbcTemplate.update(SQL_INSERT_DELEGATION, params);

        }
    }

    @Override
    public void addDelegates(List<DelegationDTO> delegations) {

        if (delegations != null) {
            // One INSERT per entry, run in list order, with no batching; a failure partway leaves
            // the earlier rows inserted.
            for (DelegationDTO delegation : delegations) {
                addDelegate(delegation);
            }
        }
    }
    
    @Override
    public List<String> queryPrincipalNamesByAgents(List<String> agentList){
        
        // Empty or null input returns null; otherwise the result is a list that may be empty.
        if (agentList == null || agentList.size() == 0)
            return null;
      
        // The IN clause gets one placeholder per agent, for example two agents give "agent in
        // (?,?)". DISTINCT lower(principal) merges principals that differ only in case into one
        // lowercase entry.
        String SQL_SELECT_PRINCIPALS_BY_AGENTS = "SELECT DISTINCT lower(principal) FROM dbo.esg_multiple_account WHERE agent in ("+ buildPrepareSQLString(agentList) + ")";
        // Built from the same list as the placeholders, so the parameter count always matches.
        Object[] params = buildExcapedSQLParams(agentList);  
        
        if (log.isDebugEnabled()) {
            log.debug("Query principal names with agent names: " + Arrays.toString(params));
        }

        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_PRINCIPALS_BY_AGENTS,params,log);
        
        List<String> tempList = jdbcTemplate.queryForList(SQL_SELECT_PRINCIPALS_BY_AGENTS, params, String.class);

        List<String> result = new ArrayList<String>();
        if (tempList != null && tempList.size() > 0) {
            for (String str : tempList) {
                // Stored values hold doubled quotes, so each one is turned back into its original
                // form.
                result.add(unEscapeSql(str));
            }
        }

        return result;
        
    }
    
    @Override
    public List<DelegationDTO> queryDelegateByPrincipals(List<String> pricipalList) {
        List<DelegationDTO> delegations = null;
        // Null or empty input returns null without querying.
        if ((pricipalList == null) || (pricipalList.size() == 0))
            return delegations;
        String SQL_SELECT_DELEGATION_BY_PRICIPALS = "SELECT esg_multiple_account_id, principal, agent" + " FROM dbo.esg_multiple_account WHERE principal in ("+ buildPrepareSQLString(pricipalList) + ")";

        Object[] params = buildExcapedSQLParams(pricipalList);
        
        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_DELEGATION_BY_PRICIPALS,params,log);
        
        // Each row keeps its id, so returned DTOs are treated as deletions if they are passed back
        // to addAndDeleteDelegates.
        delegations = jdbcTemplate.query(SQL_SELECT_DELEGATION_BY_PRICIPALS, params,
                new ResultSetExtractor<List<DelegationDTO>>() {
                    @Override
                    public List<DelegationDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
                        List<DelegationDTO> delegations = new ArrayList<DelegationDTO>();
                        DelegationDTO delegation = null;
                        while (rs.next()) {
                            delegation = new DelegationDTO();
                            delegation.setId(rs.getLong("esg_multiple_account_id"));
                            delegation.setPrincipal(unEscapeSql(rs.getString("principal")));
                            delegation.setAgent(unEscapeSql(rs.getString("agent")));
                            delegations.add(delegation);
                        }
                        return delegations;
                    }
                });
        return delegations;
    }
    
    @Override
    public List<DelegationDTO> queryDelegateByPrincipal(String principal) {
        List<DelegationDTO> delegations = null;

        // The value is escaped before binding so it matches rows written by addDelegate; the debug
        // log shows the escaped form.
        principal = StringEscapeUtils.escapeSql(principal);
        Object[] params = { principal };
        if (log.isDebugEnabled()) {
            log.debug("Query delegaion with principal: " + principal);
        }

        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_DELEGATION_BY_PRINCIPAL, params, log);

        // Returns an empty list, not null, when no row matches.
        delegations = jdbcTemplate.query(SQL_SELECT_DELEGATION_BY_PRINCIPAL, params,
                new ResultSetExtractor<List<DelegationDTO>>() {
                    @Override
                    public List<DelegationDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
                        List<DelegationDTO> delegations = new ArrayList<DelegationDTO>();
                        DelegationDTO delegation = null;
                        while (rs.next()) {
                            delegation = new DelegationDTO();
                            delegation.setId(rs.getLong("esg_multiple_account_id"));
                            delegation.setPrincipal(unEscapeSql(rs.getString("principal")));
                            delegation.setAgent(unEscapeSql(rs.getString("agent")));
                            delegations.add(delegation);
                        }
                        return delegations;
                    }
                });

        return delegations;
    }
    
    @Override
    public List<DelegationDTO> queryDelegateByAgent(String agent) {
        List<DelegationDTO> delegations = null;

        // Escaped the same way as the stored agent column, so names containing quotes still match.
        agent = StringEscapeUtils.escapeSql(agent);
        Object[] params = { agent };
        if (log.isDebugEnabled()) {
            log.debug("Query delegaion with agent: " + agent);
        }

        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_DELEGATION_BY_AGENT,params,log);

        delegations = jdbcTemplate.query(SQL_SELECT_DELEGATION_BY_AGENT, params,
                new ResultSetExtractor<List<DelegationDTO>>() {
                    @Override
                    public List<DelegationDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
                        List<DelegationDTO> delegations = new ArrayList<DelegationDTO>();
                        DelegationDTO delegation = null;
                        while (rs.next()) {
                            delegation = new DelegationDTO();
                            delegation.setId(rs.getLong("esg_multiple_account_id"));
                            delegation.setPrincipal(unEscapeSql(rs.getString("principal")));
                            delegation.setAgent(unEscapeSql(rs.getString("agent")));
                            delegations.add(delegation);
                        }
                        return delegations;
                    }
                });

        return delegations;
    }
    
    @Override
    public int queryDelegatesNumberByPrincipal(String principal) {

        principal = StringEscapeUtils.escapeSql(principal);
        Object[] params = { principal };
        int result = -1;
        if (log.isDebugEnabled()) {
            log.debug("Query delegaion number with principal: " + principal);
        }

        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_NUMBER_BY_PRINCIPAL,params,log);

        // COUNT always returns one row, so this yields 0 when the principal has no delegations.
        result = jdbcTemplate.queryForObject(SQL_SELECT_NUMBER_BY_PRINCIPAL, params, Integer.class);
        return result;
    }
    
    public int queryDelegatesNumberByPrincipals(List<String> pricipalList) {

        // An empty or null list counts as 0 without touching the database.
        if ((pricipalList == null) || (pricipalList.size() == 0))
            return 0;

        // Counts the rows of all listed principals together, so the result is one combined total,
        // not a count per principal.
        String SQL_SELECT_NUMBER_BY_PRINCIPALS = "SELECT count(principal) FROM dbo.esg_multiple_account " + "WHERE principal in (" + buildPrepareSQLString(pricipalList) + ")";

        Object[] params = buildExcapedSQLParams(pricipalList);
        int result = -1;
        if (log.isDebugEnabled()) {
            log.debug("Query delegaion number with principal list : " + Arrays.toString(params));
        }

        DatabaseLoggerUtils.logOutputParam(SQL_SELECT_NUMBER_BY_PRINCIPALS,params,log);

        result = jdbcTemplate.queryForObject(SQL_SELECT_NUMBER_BY_PRINCIPALS, params, Integer.class);
        return result;
    }
    
    @Override
    public int addAndDeleteDelegates(List<DelegationDTO> delegations){
        // 200 means the changes were applied or there was nothing to do; 1 means the limit would
        // be exceeded and nothing was changed.
        int returnCode = 200;
        
        if (delegations == null)
            return returnCode;
        
        List<DelegationDTO> addDelegations = new ArrayList<DelegationDTO>();
        List<DelegationDTO> deleteDelegations = new ArrayList<DelegationDTO>();
        String pricipal = null;
        for(DelegationDTO delegation: delegations){
            // An entry with no id is a new link; an entry with any id is removed, matched by
            // principal and agent.
            if(delegation.getId() == null){
                addDelegations.add(delegation);
            }else{
                deleteDelegations.add(delegation);
            }
            // The principal used for the limit check comes from the last entry, so the check is
            // only meaningful when every entry shares one principal.
            pricipal = delegation.getPrincipal();
        }
        
        int totalSize = 0;
        // Example: 30 stored rows, 4 adds and 1 delete give 30 + 4 - 1 = 33, which exceeds 32, so
        // the method returns 1 and applies nothing.
        totalSize = queryDelegatesNumberByPrincipal(pricipal) + addDelegations.size() - deleteDelegations.size();
        
        if(totalSize <= MAX_ACCOUNTS_SIZE){
            // Deletes run before adds, and each is a separate statement with no transaction opened
            // here, so an exception from an add leaves the earlier deletes applied.
            deleteDegegates(deleteDelegations);
            addDelegates(addDelegations);
        }else{
            returnCode = 1;
            if(log.isEnabledFor(Level.ERROR)){
                log.error("Total multiple account number is larger than " + MultipleAccountDAOImpl.MAX_ACCOUNTS_SIZE);
            }
        }
        
        return returnCode;        
    }
    
    
    @Override
    public int addAndDeleteDelegates(List<DelegationDTO> delegations, List<String> pricipalList){
        int returnCode = 200;
        
        if (delegations == null)
            return returnCode;
        
        List<DelegationDTO> addDelegations = new ArrayList<DelegationDTO>();
        List<DelegationDTO> deleteDelegations = new ArrayList<DelegationDTO>();
        
        for(DelegationDTO delegation: delegations){
            if(delegation.getId() == null){
                addDelegations.add(delegation);
            }else{
                deleteDelegations.add(delegation);
            }
        }
        
        int totalSize = 0;
        // An empty or null pricipalList counts as 0 stored rows, so only the adds minus the
        // deletes are checked against the limit.
        totalSize = queryDelegatesNumberByPrincipals(pricipalList) + addDelegations.size() - deleteDelegations.size();
        
        if(totalSize <= MAX_ACCOUNTS_SIZE){
            deleteDegegates(deleteDelegations);
            addDelegates(addDelegations);
        }else{
            returnCode = 1;
            if(log.isEnabledFor(Level.ERROR)){
                log.error("Total multiple account number is larger than " + MultipleAccountDAOImpl.MAX_ACCOUNTS_SIZE);
            }
        }
        
        return returnCode;       
    }
    
    /**
     * Reverses escapeSql's quote doubling: "O''Neil" becomes "O'Neil". Null passes through
     * unchanged.
     */
    private String unEscapeSql(String str) {
        if (str == null) {
            return null;
        }
        return StringUtils.replace(str, "''", "'");
    }
    
    /**
     * Produces one comma-separated placeholder per element, for example three elements give
     * "?,?,?". An empty list gives "", but every caller rejects empty lists before this runs.
     */
    private String buildPrepareSQLString(List<String> pricipalList){
        
        if( pricipalList == null || pricipalList.isEmpty()){
            return "";
        }
        
        int len = pricipalList.size();
        
        StringBuffer sb = new StringBuffer();
        
        for(int i = 0; i < len; i++){
            if(i == 0){
                sb.append("?");
            }else{
                sb.append(",?");
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Escapes each value in list order, so position i lines up with the i-th placeholder from
     * buildPrepareSQLString. The array is a String[] returned as Object[].
     */
    private Object[] buildExcapedSQLParams(List<String> pricipalList){
        if( pricipalList == null || pricipalList.isEmpty()){
            return new String[]{};
        }
        
        List<String> resultList = new ArrayList<String>();
        for(String str: pricipalList){
            resultList.add(StringEscapeUtils.escapeSql(str));
        }
        
        return resultList.toArray(new String[0]);
    }
}
