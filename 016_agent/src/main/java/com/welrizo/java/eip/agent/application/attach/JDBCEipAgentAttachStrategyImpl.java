package com.welrizo.java.eip.agent.application.attach;

import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class JDBCEipAgentAttachStrategyImpl implements EipAgentAttachStrategy {

    /**
     * Injected through setJdbcTemplate; every method dereferences it, so calling a query method
     * before injection fails.
     */
    private JdbcTemplate jdbcTemplate;

    protected Logger logger = Logger.getLogger(this.getClass());

    @Override
    public String getClusterId() {
        // There is no WHERE clause, so the cluster table must hold at most one row: none gives
        // null, two or more throw.
        String sql = "SELECT CLUSTER_ID FROM WS_EIP_CLUSTER";

        String result = this.jdbcTemplate.query(sql, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    String result = rs.getString("CLUSTER_ID");
                    // A second row raises IncorrectResultSizeDataAccessException with an expected
                    // size of 1 instead of silently taking the first value.
                    if (rs.next()) {
                        throw new IncorrectResultSizeDataAccessException(1);
                    }
                    return result;
                } else {
                    return null;

                }
            }
        });

        return result;
    }

    @Override
    public String getClusterToken() {
        // Same single-row rule as getClusterId, applied to the token column.
        String sql = "SELECT CLUSTER_TOKEN FROM WS_EIP_CLUSTER";

        String result = this.jdbcTemplate.query(sql, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {

                    String result = rs.getString("CLUSTER_TOKEN");
                    if (rs.next()) {
                        throw new IncorrectResultSizeDataAccessException(1);
                    }

                    return result;
                } else {

                    return null;
                }
            }
        });

        return result;
    }

    @Override
    public String getEipBrowserPort() {
        // Only the agent whose type is the literal 'eip' is read; more than one such row throws,
        // as in the cluster getters.
        String sql = "select A.EIP_BROWSER_PORT from WS_EIP_AGENTS A where A.AGENT_TYPE='eip'";

        String result = this.jdbcTemplate.query(sql, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    String result = rs.getString("EIP_BROWSER_PORT");
                    if (rs.next()) {
                        throw new IncorrectResultSizeDataAccessException(1);
                    }
                    return result;
                } else {
                    return null;

                }
            }
        });

        return result;
    }

    @Override
    public String getEipBrowserIpAddress() {
        // Same single-row rule as getEipBrowserPort, for the IP column.
        String sql = "select A.EIP_BROWSER_IP from WS_EIP_AGENTS A where A.AGENT_TYPE='eip'";

        String result = this.jdbcTemplate.query(sql, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {
                if (rs.next()) {
                    String result = rs.getString("EIP_BROWSER_IP");
                    if (rs.next()) {
                        throw new IncorrectResultSizeDataAccessException(1);
                    }
                    return result;
                } else {

                    return null;
                }
            }
        });

        return result;
    }

    public String getEipMessagingUrl(String toApplication, final String interactionName) {
        // Joins each agent to its cluster to get the URL template; only the first matching row is
        // used, and any further rows are ignored rather than rejected.
        String sql = "SELECT A.WEB_CONTEXT, A.AGENT_TYPE, C.EIP_MESSAGING_URL, A.EIP_MESSAGING_PORT, A.EIP_MESSAGING_IP FROM WS_EIP_AGENTS A, WS_EIP_CLUSTER C WHERE C.ID = A.CLUSTER_ID AND A.AGENT_TYPE=?";

        String result = this.jdbcTemplate.query(sql, new Object[] { toApplication.toLowerCase() }, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {

                // Optimization for agent running on same system - if both the source app and the target app have the same EIP messaging IP address, give localhost as
                // configured

                String ip = null;
                String urlTemplate = null;
                String port = null;
                String webContext = null;

                if (!rs.next()) {
                    return null;
                }

                urlTemplate = rs.getString("EIP_MESSAGING_URL");
                ip = rs.getString("EIP_MESSAGING_IP");
                if (!"127.0.0.1".equals(ip)) {
                    // IP is not localhost - check if source and destination has the same IP
                    String currentAgentMessagingIp = getApplicationMessagingIpAddress(EipApiInvoker.getHostingApplicationName());
                    if (ip.equals(currentAgentMessagingIp)) {
                        // Source and destination have the same IP - switch to localhost
                        ip = "127.0.0.1";
                    }
                }
                port = rs.getString("EIP_MESSAGING_PORT");
                webContext = rs.getString("WEB_CONTEXT");

                // The template's placeholders are filled in order with ip, port, web context and
                // interaction name, so the template must expect exactly that order.
                String result = String.format(urlTemplate, ip, port, webContext, interactionName);

                if (logger.isDebugEnabled()) {
                    logger.debug("Calculated pairing API url: " + result);
                }
                return result;
            }
        });

        return result;
    }

    /**
     * Returns the IP from the first row for the lower-cased app name, or null when there is none;
     * further rows are not checked.
     */
    public String getApplicationMessagingIpAddress(String app) {
        String sql = "SELECT EIP_MESSAGING_IP FROM WS_EIP_AGENTS WHERE AGENT_TYPE=?";

        String result = this.jdbcTemplate.query(sql, new Object[] { app.toLowerCase() }, new ResultSetExtractor<String>() {
            @Override
            public String extractData(ResultSet rs) throws SQLException, DataAccessException {

                String ip = null;

                if (!rs.next()) {
                    return null;
                }
                ip = rs.getString("EIP_MESSAGING_IP");

                return ip;
            }
        });

        return result;
    }

    @Override
    public Set<String> getInstalledApplications() {

        // DISTINCT and the HashSet both remove duplicate types; no agent rows give an empty set,
        // not null.
        String sql = "SELECT DISTINCT AGENT_TYPE FROM WS_EIP_AGENTS";

        Set<String> result = this.jdbcTemplate.query(sql, new ResultSetExtractor<Set<String>>() {
            @Override
            public Set<String> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Set<String> result = new HashSet<String>();

                while (rs.next()) {
                    String name = rs.getString("AGENT_TYPE");
                    result.add(name);
                }

                return result;
            }
        });

        if (logger.isDebugEnabled()) {
            logger.debug("Queried for installed applications; found: " + result);
        }
        return result;
    }

    public Properties getApplicationConfigurationProperties(String applicationName) {

        // Collects every property row of the matching agent; if a PROP_NAME appears twice, the
        // later row overwrites the earlier one, and no rows give an empty Properties.
        String sql = "select P.PROP_NAME, P.PROP_VAL from WS_EIP_AGENT_PROPS P, WS_EIP_AGENTS A " + "where P.EIP_AGENT_ID=A.ID and A.AGENT_TYPE=?" ;

        Properties result = this.jdbcTemplate.query(sql, new Object[] { applicationName.toLowerCase() }, new ResultSetExtractor<Properties>() {
            @Override
            public Properties extractData(ResultSet rs) throws SQLException, DataAccessException {
                Properties result = new Properties();

                String name = null;
                String val = null;
                while (rs.next()) {
                    name = rs.getString("PROP_NAME");
                    val = rs.getString("PROP_VAL");
                    result.setProperty(name, val);
                }
                return result;
            }
        });

        return result;

    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }


}
