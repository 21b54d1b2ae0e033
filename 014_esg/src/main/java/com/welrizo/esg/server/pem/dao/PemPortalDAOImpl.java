/*
 * Reads and writes the portal settings. The company logo and name go through file export and
 * import calls on the inherited config manager. Queue end-user management flags go through
 * QueueDAO. When CurrentEsgFactory.isImplementIn773() is true, the delivery, quarantine, audit,
 * sender and cache options go through the config id "000053". getPemPortal builds a PemPortalDTO
 * from these reads, and updatePemPortal writes them back in the order logo upload, logo import,
 * queue flags, options. Failures add a message through addMessage and yield null or "fail";
 * queueDAO must be injected before any update.
 */
package com.welrizo.esg.server.pem.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.pem.dto.PemAdminDTO;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.comm.constants.PemPortalConstants;
import com.welrizo.esg.server.daemonservices.config.ConfigParam;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.policy.queue.dao.QueueDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PemPortalDAOImpl extends ConfigDaemonBaseDaoImpl implements PemPortalDAO {

    private static final String QueueName = "QueueName";
    private static final String Status = "Status";
    
    /**
     * These keys are read in getPemPortal and written in updatePemPortal, so both sides stay in
     * step only while they share these constants.
     */
    private static final String ENABLE_QUARANTINE = "EnableQuarantine";
    private static final String QUARANTINE_TO = "QuarantineTo";
    private static final String AUDIT_LOG = "AuditLog";
    private static final String MESSAGE_CACHE = "MessageCache";
    private static final String SENDER_OPTION = "PEMSender";
    private static final String SENDER_OPTION_ENVELOPE = "Envelope";
    private static final String SENDER_OPTION_FROM = "From";
    
    /**
     * Set through setQueueDAO; updatePemPortal uses it without a null check.
     */
    private QueueDAO queueDAO;

    public Logger logger = Logger.getLogger(PemPortalDAOImpl.class);

    /**
     * Defaults to true: only a context carrying an admin that is not a PemAdminDTO gives false.
     * Example: a plain console Admin gives false, so getPemPortal leaves the company name
     * unescaped, while a null context or null admin counts as the portal manager.
     */
    private boolean isPemManager(UserContext userContext) {
        boolean isFromPemManager = true;
        if (userContext != null) {
            Admin adminDto = userContext.getAdmin();
            if (adminDto != null) {
                isFromPemManager = (adminDto instanceof PemAdminDTO);
            }
        }
        return isFromPemManager;
    }

    /**
     * With onlyPemButton true the logo export is skipped entirely. The result is null whenever
     * neither part produced data, for example a failed logo export with the option branch off, and
     * also when the option read fails.
     */
    public PemPortalDTO getPemPortal(UserContext userContext,boolean onlyPemButton) {
        PemPortalDTO pemPortalDTO = null;
        ConfigResponse response = null;
        if(!onlyPemButton){
            response = getConfigManager().fileExport("CompanyLogo", null);
            if (validateResponse(response)) {
                pemPortalDTO = new PemPortalDTO();
                Map<String, String> params = response.getParameters();
                // The logo file is downloaded for any Mode except "No". For "Welrizo", the file
                // name stays null.
                if (!"No".equals(params.get("Mode"))) {
                    pemPortalDTO.setLocalTempFile(getFileManager().downloadFile(
                            params.get("FileID")));
                    if ("Welrizo".equals(params.get("Mode"))) {
                        pemPortalDTO.setFileName(null);
                    } else {
                        pemPortalDTO.setFileName(params.get("Filename"));
                    }
                }
                boolean isFromPEM = isPemManager(userContext);
                String companyName = params.get("Company");
                if (isFromPEM) {
                    // Only portal-manager callers get the company name HTML-escaped; other callers
                    // receive the stored text as is.
                    companyName = StringUtil.escapeToHTML(companyName);
                }
                pemPortalDTO.setCompanyName(companyName);
    
                pemPortalDTO
                        .setLogoMethod(PemPortalConstants.Mode_Value
                                .get(params.get("Mode")));
                pemPortalDTO.setValidateSuccess(true);
            }
        }
        // This branch can also create the DTO, so a button-only call still returns an object once
        // the option read succeeds; a null response here discards any logo data already gathered.
        if ( CurrentEsgFactory.isImplementIn773()) {
			response = getConfigManager().getConfig(
					"000053", null, null);
			if (response == null) {
				logger.warn("Get pem delivery and resume  Fail");
				return null;
			}
			if(pemPortalDTO == null){
			    pemPortalDTO = new PemPortalDTO();
			}
			// A result other than success adds an error message and returns null, dropping the
			// logo data as well.
			if (response != null
					&& !response.getResult().equalsIgnoreCase("success")) {
				this.addMessage("error_response_unknow",
						"configD have error occur");
				logger.debug("show advanced delivery failed , response error string is : "
						+ response.getErrmsg());
				return null;
			}
			ConfigParam config = response.getConfigParam();
			HashMap<String, String> pars = config.getParameters();
			// Missing or empty parameters leave every option at the DTO default, and the DTO is
			// still returned.
			if (pars != null && pars.size() > 0) {
                // enable_deliver maps to 0 and any other stored value to 1; updatePemPortal writes
                // 0 back as enable_deliver and anything else as enable_resume.
                pemPortalDTO
                        .setPemButton(pars.get("MessageBehavior").equals(
                                "enable_deliver") ? 0 : 1);

				pemPortalDTO.setEnableQuarantine(ConfigUtil
						.stringToBoolean(pars.get(ENABLE_QUARANTINE)));
				pemPortalDTO.setQuarantineTo(pars.get(QUARANTINE_TO));
				pemPortalDTO.setAuditPemAction(ConfigUtil
						.stringToBoolean(pars.get(AUDIT_LOG)));
				// The sender option is envelope unless the stored value is exactly From.
				if (pars.get(SENDER_OPTION) != null
						&& pars.get(SENDER_OPTION).equals(SENDER_OPTION_FROM))
					pemPortalDTO.setPemSenderOption(Constants.PEM_SENDER_FROM);
				else
					pemPortalDTO
							.setPemSenderOption(Constants.PEM_SENDER_ENVELOPE);
				pemPortalDTO.setMessageCache(ConfigUtil.stringToBoolean(pars
						.get(MESSAGE_CACHE)));
				logger.debug("show PEM button successful");
            }
        }
        return pemPortalDTO;
    }

    /**
     * Steps run in order and a failed logo step returns before queues or options are touched.
     * Writes that already succeeded are not rolled back when a later step fails.
     */
    public String updatePemPortal(PemPortalDTO pemPortalDTO,
            UserContext userContext) {
        // A failed upload is logged and yields a null file id, and the update then fails with a
        // message for the user.
        String fileId = this.uploadFileToProxy(pemPortalDTO);
        // With no file attached the null fileId is expected, and the import goes ahead with it.
        if (pemPortalDTO.getUpFile() != null && fileId == null) {
            this.addMessage("error_validationserver_file_upload_fail");
            return "fail";
        }
        ConfigResponse response = getConfigManager().fileImport("CompanyLogo",
                fileId, pemPortalDTO.getCompanyName(),
                pemPortalDTO.getFileName(),
                PemPortalConstants.Value_Mode.get(pemPortalDTO.getLogoMethod()));
        if (!validateResponse(response)) {
            return "fail";
        }

        List<QueueDTO> queueList = pemPortalDTO.getQueueDTOList();
        List<QueueDTO> oldQueueList = queueDAO.getQueueDTOList(null);

        //update end user manager option for the cusomter queue;
        if (queueList != null && queueList.size() > 0 && oldQueueList != null) {
            // filter out the queues that are not shown on the page
            Iterator<QueueDTO> it = oldQueueList.iterator();
            while (it.hasNext()) {
                QueueDTO dto = it.next();
                String id = dto.getId();
                // Stored queues with ids 22, 20 and 19 are removed from the comparison list, so
                // submitted entries for them are never written.
                if (id.equals("22")
                        || id.equals("20")
                        || id.equals("19")) {
                    logger.info(dto.getName() + "should not be showed on page");
                    it.remove();
                }
            }

            // Queues are matched by id, and one is rewritten only when its end-user management
            // flag differs from the stored one; submitted queues without a stored match are
            // ignored. Example: stored queue 5 false, submitted 5 true calls setQueueDTO;
            // submitted 5 false does nothing.
            for (QueueDTO oldDto : oldQueueList) {
                for (QueueDTO dto : queueList) {
                    if (dto.getId().equals(oldDto.getId())) {
                        if (dto.isEndUserMgt() == oldDto.isEndUserMgt()) {
                            logger.info("don't need to update when is same");
                        } else {
                            logger
                                    .info("update queue end user manager successful");
                            queueDAO.setQueueDTO(dto);
                        }

                    }
                }
            }
        }
        if ( CurrentEsgFactory.isImplementIn773()){
            HashMap<String, String> params = new HashMap<String, String>();
            ConfigUtil.putValueToHashMap(params, "MessageBehavior", pemPortalDTO.getPemButton()==0?"enable_deliver":"enable_resume");
            
            boolean enableQuarantine = pemPortalDTO.isEnableQuarantine();
            String quarantineTo = pemPortalDTO.getQuarantineTo();

            // Turning quarantine off blanks the target, so no earlier value is kept in the stored
            // option.
            if (enableQuarantine == false) {
                quarantineTo = "";
            }
            params
                    .put(ENABLE_QUARANTINE, ConfigUtil
                            .booleanToString(enableQuarantine));
            ConfigUtil.putValueToHashMap(params, QUARANTINE_TO, quarantineTo);
            params.put(AUDIT_LOG, ConfigUtil
                    .booleanToString(pemPortalDTO.isAuditPemAction()));
            // Only an option equal to PEM_SENDER_ENVELOPE is written as Envelope; every other
            // value is written as From.
            params
                    .put(
                            SENDER_OPTION,
                            pemPortalDTO.getPemSenderOption() == Constants.PEM_SENDER_ENVELOPE ? SENDER_OPTION_ENVELOPE
                                    : SENDER_OPTION_FROM);
            params.put(MESSAGE_CACHE, ConfigUtil
                    .booleanToString(pemPortalDTO.isMessageCache()));
            // This replaces response, so the check below judges the option update; when this
            // branch is skipped, the check sees the logo import result again, which already
            // passed.
            response = getConfigManager().updateConfig(
                    "000053", null, params, null);
        }
        if (!validateResponse(response)) {
            return "fail";
        }
        return "success";
    }

    /**
     * Returns false for a null or unsuccessful response, but only the unsuccessful case adds a
     * user message; a null response fails silently apart from the log.
     */
    private boolean validateResponse(ConfigResponse response) {
        if (response == null) {
            logger.warn("create file pem logo fail, response is null!");
            return false;
        }
        if (!response.isSuccess()) {
            logger.warn("create file pem logo fail , response error string is : "
                    + response.getErrmsg());
            this.addMessage("error_500_detail", "configD have error occur");
            return false;
        }
        logger.debug("add file pem logo successful");
        return true;
    }

    /**
     * Returns null both when no file is attached and when reading or uploading throws; the
     * exception is only logged.
     */
    private String uploadFileToProxy(PemPortalDTO dto) {
        String fileId = null;
        if (dto.getUpFile() != null) {
            try {
                fileId = getFileManager().uploadFile(
                        dto.getUpFile().getInputStream());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return fileId;
    }

    public void setQueueDAO(QueueDAO queueDAO) {
        this.queueDAO = queueDAO;
    }

    public QueueDAO getQueueDAO() {
        return queueDAO;
    }
}
