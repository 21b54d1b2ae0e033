/*
 * Builds alert status data and sends status requests through the config manager inherited from
 * ConfigDaemonBaseDaoImpl. getAlertsStatus asks for the alert list first. Only when the response
 * carries a list does it call getWorkingMode as a second request, which decides whether the
 * entries are read as flat alerts or as per-node groups. emailToken and hesRefresh each send one
 * request and report only whether it succeeded. Every field is a constant.
 */
package com.welrizo.esg.server.status.dao;

import com.welrizo.esg.common.status.dto.AlertsStatusDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.utils.WebDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AlertsStatusDAOImpl extends ConfigDaemonBaseDaoImpl implements AlertsStatusDAO {

    /**
     * Keys looked up in each alert's parameter map; they must match the response's key names
     * exactly.
     */
    private final String alertType = "alert_type";

    private final String alertModule = "alert_module";

    private final String severtiy = "severity";

    private final String triggeredTime = "trigergerd_time";

    private final String briefInfo = "brief";

    private final String detailInfo = "detail";

    private final String solutionInfo = "solution";

    /**
     * Severity codes: a severity value of 1, 2 or 3 sets the INFO, ERROR or SEVERE flag
     * respectively, so WARN feeds setERROR.
     */
    private final String INFO = "1";

    private final String WARN = "2";

    private final String SEVERE = "3";
    
    /**
     * Value of the type parameter when asking for the alert list.
     */
    private final String ALERTS = "alerts";
    
    private final String REFRESH = "refresh_hes_setting";
    
    private final String LOCALE = "language";
    
    private final String ENGLISH = "0";
    
    private final String DEFAULT_SOLUTION = "wwhelp/wwhimpl/js/html/wwhelp.htm#href=first.htm";
    
    private final String EMAIL_TOKEN = "hes_security_token";
    
    /**
     * Codes returned by getWorkingMode. getAlertsStatus tests only for STANDALONE, so master and
     * slave take the same branch.
     */
    private final String STANDALONE = "0";
    
    private final String MASTERNODE = "1";
    
    private final String SLAVENODE = "2";
    
    /**
     * Mode strings that are matched case-sensitively against the Mode parameter of each config
     * entry.
     */
    private final String STAND_ALONE = "standalone";
    
    private final String MASTER_MODE = "master";
    
    private final String SLAVE_MODE = "slave";
    
    private final String MODE = "Mode";
    
	//get the working mode 
	public String getWorkingMode() {
		// This default is what the method returns when the response is not a success, when it has
		// no config list, and when no config entry names a known mode.
		String workingMode = STANDALONE;
		// A null response yields null here rather than any of the three codes, so callers must
		// allow for it.
		ConfigResponse rsDoc = getConfigManager().getConfig("000047", null, null);
		if (rsDoc == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		} else {
			// This request's success is judged by comparing the result text with "success"
			// ignoring case, while the other requests in this class use isSuccess().
			if (rsDoc.getResult().equalsIgnoreCase("success")) {
				List<ConfigParam> configs = rsDoc.getContent().getConfigs();
				if (configs == null)
					return workingMode;
				// Each entry overwrites workingMode, so the last recognised mode decides; for
				// example, Mode values master then slave give "2". A missing Mode counts as
				// standalone, and an unrecognised value such as "Master" keeps the previous code.
				for (ConfigParam cp : configs) {
					HashMap<String, String> modes = cp.getParameters();
					// A null parameter map ends the method at once, returning the code reached so
					// far.
					if (modes == null)
						return workingMode;
					String mode = STAND_ALONE;
					if (modes.get(MODE) != null) {
						mode = modes.get(MODE);
					}
					if (mode.equals(STAND_ALONE)) {
						workingMode = STANDALONE;
					}
					if (mode.equals(MASTER_MODE)) {
						workingMode = MASTERNODE;
					}
					if (mode.equals(SLAVE_MODE)) {
						workingMode = SLAVENODE;
					}
					logger.debug("Get the machine working mode ok!");
				}
			} else {
				logger.debug("Get the machine working mode fail, the reason is : " + rsDoc.getErrmsg());
			}
		}
		return workingMode;

	}
    
    //Get alerts status information
    @Override
    public List<AlertsStatusDTO> getAlertsStatus() {
        
        // The returned list is never null. A failed or missing response, or a successful one
        // without dynamic params, yields one placeholder DTO stamped with the current time as
        // HH:mm:ss. An empty entry list yields an empty result in both modes, with no placeholder.
        AlertsStatusDTO alertsStatus = null;
        
        List<AlertsStatusDTO> alertStatusDTOs = new ArrayList<AlertsStatusDTO>();
        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        // The request sends Action=show as an attribute, plus type and language parameters kept in
        // insertion order.
        actionattrib.put("Action", "show");
        
        parameters.put("type", ALERTS);
        parameters.put(LOCALE, ENGLISH);
        
        ConfigResponse rs = null;
        
        rs = getConfigManager().getResponse(actionattrib, parameters);
        
        if (rs != null && rs.isSuccess()) {
            
            alertStatusDTOs = new ArrayList<AlertsStatusDTO>();
            
            // In standalone mode each top-level entry is one alert; in cluster mode each entry is
            // a node that holds its alerts as child params.
            List<DynamicParam> listAlertsConfig =  rs.getContent().getDynamicParam();
            
            if (listAlertsConfig == null){
                
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String summaryDate = formatter.format(currentTime);
                alertsStatus = new AlertsStatusDTO(summaryDate);
                alertStatusDTOs.add(alertsStatus);
                
            } else {
                
                // This makes a second request for the working mode. No response counts as
                // standalone; any other value than "0" takes the cluster branch.
                String workingMode = getWorkingMode();
            
                if (workingMode == null || workingMode.equals(STANDALONE)) {
                
                    if (listAlertsConfig != null && listAlertsConfig.size() > 0) {
                    
                        for (DynamicParam dyna : listAlertsConfig) {
                        
                            HashMap<String, String> params = dyna.getParameters();
                        
                            AlertsStatusDTO server = new AlertsStatusDTO();
                        
                            server.setAlertType(ConfigUtil.stringToInt(params.get(alertType)));
                        
                            // Exactly one flag is true when severity is "1", "2" or "3"; any other
                            // value leaves all three flags false.
                            server.setINFO(params.get(severtiy).equals(INFO));
                        
                            server.setERROR(params.get(severtiy).equals(WARN));
                        
                            server.setSEVERE(params.get(severtiy).equals(SEVERE));
                        
                            server.setSummary(params.get(briefInfo));
                        
                            // The triggered time is read as seconds and scaled to milliseconds for
                            // Date; for example, "1700" becomes 1,700,000 ms after the epoch. The
                            // long literal keeps the product in long arithmetic.
                            long occurTime = ConfigUtil.stringToLong(params.get(triggeredTime)) * 1000L;
                        
                            Date oriDate = new Date(occurTime);
                        
                            server.setSummaryTime(WebDateUtil.formatByLongPattern(oriDate));
                        
                            server.setDescription(params.get(detailInfo));
                            // fall back to the default help page when no solution is given
                            if (params.get(solutionInfo) != null)
                                server.setHelpLink(params.get(solutionInfo));
                            else
                                server.setHelpLink(DEFAULT_SOLUTION);
                            alertStatusDTOs.add(server);
                        }
                    
                    }
                } else {
                
                    // master/slave mode: alerts are grouped per cluster node
                    if (listAlertsConfig != null && listAlertsConfig.size() > 0) {
                    
                        // Counts the nodes that have no child alerts. The placeholder is added
                        // only when this count equals the number of nodes.
                        int noAlertCount = 0;
                        for (DynamicParam dyna : listAlertsConfig) {
                        
                            HashMap<String, String> attrs = null;
                        
                            String serverIP = "";
                        
                            String nodeName = "";
                        
                            attrs = dyna.getAttributes();
                        
                            serverIP = attrs.get("IP");
                        
                            nodeName = attrs.get("Name");
                        
                            List<DynamicParam> nodes = dyna.getDynamicParams();
                        
                            // A node whose child list is null or empty adds no DTOs and is only
                            // counted.
                            if (nodes == null || nodes.size() == 0) {
                                noAlertCount++;
                                continue;
                            }
                        
                            for (DynamicParam node : nodes) {
                                HashMap<String, String> params = node.getParameters();
                            
                                AlertsStatusDTO server = new AlertsStatusDTO();
                            
                                server.setAlertType(ConfigUtil.stringToInt(params.get(alertType)));
                            
                                server.setINFO(params.get(severtiy).equals(INFO));
                            
                                server.setERROR(params.get(severtiy).equals(WARN));
                            
                                server.setSEVERE(params.get(severtiy).equals(SEVERE));
                            
                                server.setSummary(params.get(briefInfo));
                            
                                long occurTime = ConfigUtil.stringToLong(params.get(triggeredTime)) * 1000L;
                                Date oriDate = new Date(occurTime);
                                server.setSummaryTime(WebDateUtil.formatByLongPattern(oriDate));
                            
                                server.setDescription(params.get(detailInfo));
                                // fall back to the default help page when no solution is given
                                if (params.get(solutionInfo) != null)
                                    server.setHelpLink(params.get(solutionInfo));
                                else
                                    server.setHelpLink(DEFAULT_SOLUTION);
                                alertStatusDTOs.add(server);
                            }
                        
                        }
                        // For example, three nodes without children give noAlertCount 3, which
                        // adds one placeholder; if any node has an alert, no placeholder is added.
                        if (noAlertCount == listAlertsConfig.size()) {
                            logger.info("no alert for master and slaves");
                            Date currentTime = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            String summaryDate = formatter.format(currentTime);
                            alertsStatus = new AlertsStatusDTO(summaryDate);
                            alertStatusDTOs.add(alertsStatus);
                        }
                    
                    }
                
                }
            }
        } else {
            // Reached when the response is null or not a success, and the caller still gets one
            // placeholder entry.
            logger.debug("Not get the Alerts Status list!");
            
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String summaryDate = formatter.format(currentTime);
            alertsStatus = new AlertsStatusDTO(summaryDate);
            alertStatusDTOs.add(alertsStatus);
        }
        return alertStatusDTOs;
    }
    
    @Override
    public boolean emailToken() {
        
        // Sends Action=sync with type hes_security_token and returns true only for a non-null
        // response whose isSuccess() holds. The response content is not read.
        boolean emailTokenResult = false;
        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        ConfigResponse rs = null;
        
        actionattrib.put("Action", "sync");
        
        parameters.put("type", EMAIL_TOKEN);
        
        rs = getConfigManager().getResponse(actionattrib, parameters);
        
        if(rs != null && rs.isSuccess()) {
            
            emailTokenResult = true;
                    
        } else {
            
            emailTokenResult = false;
            
        }
        
        return emailTokenResult;
    }
    
    @Override
    public String hesRefresh() {
        
        // Sends the same show request shape as the alert query, but with the refresh type, and
        // maps the outcome to the literal "success" or "fail".
        String result = "";
        
        HashMap<String, String> actionattrib = new HashMap<String, String>();
        
        LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
        
        actionattrib.put("Action", "show");
        
        parameters.put("type", REFRESH);
        parameters.put(LOCALE, ENGLISH);
        
        ConfigResponse rs = null;
        
        rs = getConfigManager().getResponse(actionattrib, parameters);
        
        if(rs != null && rs.isSuccess()) {
            
            return "success";
                    
        } else {
            
            return "fail";
        
        }

    }

    /**
     * Both overrides are empty, so calling commit or revert on this DAO does nothing.
     */
    @Override
    public void commit() {
        
    }

    @Override
    public void revert() {
        
    }

}
