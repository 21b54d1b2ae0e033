/*
 * Fetches mail-system statistics from the config daemon through getConfigManager and copies them
 * into a SystemReportDTO, and asks the daemon to reset those statistics. Both methods handle
 * failure the same way: a null or unsuccessful response adds an "error_500_detail" message, and
 * the read also returns null. The class holds no fields, so commit and revert have nothing to
 * apply.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.SystemReportDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.HashMap;

public class SystemReportDAOImpl extends ConfigDaemonBaseDaoImpl implements
		SystemReportDAO {

	@Override
	public SystemReportDTO getSystemReportDTO(UserContext userCtx) {
		SystemReportDTO dto = null;
		// Only the section name is given; the three nulls leave the other query arguments unset.
		ConfigResponse resp = this.getConfigManager().getConfig(
				"system_report", null, null, null);
		if (resp == null) {
			this.addMessage("error_500_detail",
					"ConfigDaemon's response obj is null");
			return null;
		} else if (!resp.isSuccess()) {
			this.addMessage("error_500_detail", resp
					.getErrmsg());
			return null;
		} else {
			ConfigParam config = resp.getConfigParam();
			HashMap<String, String> pars = null;

			// Parameters come from the response's ConfigParam when present; otherwise they are
			// taken from the response content.
			if (config != null) {
				pars = config.getParameters();
			} else {
				pars = resp.getContent().getParameters();
			}

			// With no parameter map, dto stays null, so the caller gets null without any error
			// message being added.
			if (pars != null) {
				dto = new SystemReportDTO();
				dto.setBouncedMessage(pars.get("bouncedMessage"));
				dto.setCurrentTime(pars.get("currentTime"));
				dto.setDeliveredMessage(pars.get("deliveredMessage"));
				dto.setLastResetTime(pars.get("lastResetTime"));
				dto.setMessageInDeferredQueue(pars
						.get("messageInDeferredQueue"));
				dto.setMessageInQueue(pars.get("messageInQueue"));
				// This is the only value that gets converted. It must be numeric, since
				// Double.parseDouble throws NumberFormatException otherwise, and getXBytes formats
				// it. Other keys are copied as raw strings, and a missing key becomes null.
				String queueAvailableSpace = pars.get("queueAvailableSpace");
				if (queueAvailableSpace != null) {
					queueAvailableSpace = WebMailUtil
							.getXBytes(Double.parseDouble(queueAvailableSpace));
				}
				dto.setQueueAvailableSpace(queueAvailableSpace);
				dto.setTotalProcessedMessage(pars.get("totalProcessedMessage"));
				dto.setTotalReceivedMessage(pars.get("totalReceivedMessage"));
				dto.setUpTime(pars.get("upTime"));

				logger.debug("get system report successful");
			}
		}
		return dto;
	}

	@Override
	public void resetSystemReport(UserContext userCtx) {
		// Unlike the read, this uses the five-argument form with a "reset" action. The response is
		// checked only for errors, and nothing is returned.
		ConfigResponse resp = this.getConfigManager().getConfig(
				"reset",
				"system_report", 
				"000020", null, null);
		if (resp == null) {
			this.addMessage("error_500_detail",
					"ConfigDaemon's response obj is null");
		} else if (!resp.isSuccess()) {
			this.addMessage("error_500_detail", resp
					.getErrmsg());
		}

	}

	@Override
	public void commit() {
		// nothing to do here.
	}

	@Override
	public void revert() {
		// nothing to do here.
	}

}
