/*
 * Backs the alerts settings page. getCurrentItem loads the settings through AlertsPL once and
 * caches them in currentItem, then copies the SMTP CC and To lists and the on-screen recipients
 * into display fields with \r\n line breaks. saveEnableAlert checks the SMTP From and To
 * addresses, stops at the first failure with an error message, and otherwise calls saveItem.
 * saveItem copies the display fields back into the DTO with \r removed and stores it through
 * AlertsPL. checkSNMPStausListener has the SNMP address and port verified and turns the return
 * code into a message.
 */
package com.welrizo.esg.client.setting.alerts.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.setting.alerts.presentation.AlertsPL;
import com.welrizo.esg.common.setting.alerts.dto.AlertsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

/**
 * BackingBean for alerts.
 */
@ViewMappings({
@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/alerts/enableAlerts.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBAlerts extends BaseItemCrudBB<AlertsDTO> implements Cleanable
{
	// Injected through setAlertsPL and used for loading, saving and SNMP verification; it must be
	// set before any of these run.
	private AlertsPL alertsPL;
	// CC list in display form, filled by getCurrentItem only while SMTP is enabled and written
	// back into the DTO by saveItem.
	private String smtpRecipinetCCs;
	// On-screen recipients in display form, filled and written back only while on-screen alerts
	// are enabled.
	private String popupRecipients;
	// SMTP To list in display form, kept the same way as the CC list.
	private String smtpTos;

	@Override
	public AlertsDTO getCurrentItem()
	{
		// The load happens only on the first call; later calls reuse the cached item.
		if (currentItem == null)
		{
			currentItem = getAlertsPL().getAlerts(getUserContext());
			// With no stored settings an empty DTO is used, so callers never get null back.
			if (currentItem == null)
			{
				logger.debug("No any Enalble Alerts Setting!");
				currentItem = new AlertsDTO();
			}
		}
		

		//for SMTP relation message(cc and To)
		if (currentItem.isSmtpEnable())
		{
			// The display fields are refreshed on every call, not only on first load, from
			// whatever the cached DTO holds now.
			smtpRecipinetCCs = convertWithEnter(currentItem.getSmtpCc());
		}
		
		if (currentItem.isSmtpEnable())
		{
			smtpTos = convertWithEnter(currentItem.getSmtpTo());
		}
		
		if (currentItem.isOnScreenEnable())
		{
			popupRecipients = convertWithEnter(currentItem.getOnScreenRecepients());
		}
		
		return currentItem;
	}

	// Each \n becomes \r\n for display, e.g. "a\nb" gives "a\r\nb". A null argument gives
	// null.
	public String convertWithEnter(String before)    //convert string from "\n" to "\r\n"
	{
		return before == null ? null : before.replaceAll("\n", "\r\n");
	}

	/**
	 * Verifies the SNMP settings and reports the result as a faces message.
	 * @param event
	 */
	public void checkSNMPStausListener(ActionEvent event)
	{
		String messageKey = "";
		
		// Rejected here when the address or the port is an empty string; otherwise verification
		// goes ahead.
		if (("".equals(getCurrentItem().getSnmpAddress())) || "".equals(getCurrentItem().getSnmpPort()))
		{
			String msgKey = "label_first_time_configuration_log_server_ip_port_can_not_empty";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, msgKey, null, null);
			return;
		}
	
		int retCode = alertsPL.verifySnmpAndPort(getCurrentItem(), null);

		// Code 0 gets the success message, 1 the SNMP settings error, and any other value the
		// general config-daemon error.
		if (retCode == 0)
		{
			messageKey = "label_alert_snmp_server_settings_success";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
		}
		else if (retCode == 1)
		{
			messageKey = "label_alert_snmp_server_settings_err_msg";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
		else
		{
			messageKey = "general_error_message_can_not_access_config_daemon";
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, messageKey, null, null);
		}
	}

	public String convertWithoutEnter(String before) //convert string from "\r\n" to "\n"
	{
		// Every \r is dropped, lone ones too, so "a\r\nb" becomes "a\nb", which undoes
		// convertWithEnter.
		return before == null ? null : before.replaceAll("\r", "");
	}

	public AlertsPL getAlertsPL()
	{
		return alertsPL;
	}

	public void setAlertsPL(AlertsPL alertsPL)
	{
		this.alertsPL = alertsPL;
	}

	@Override
	public void deleteItem(AlertsDTO arg0)
	{

	}

	@Override
	public AlertsDTO findItemById(Long arg0)
	{
		return null;
	}

	@Override
	public AlertsDTO getNewItem()
	{
		return null;
	}

	@Override
	public UserContext getUserContext()
	{
		return null;
	}

	public void refreshList()
	{

	}

	public void saveEnableAlert()
	{
		// This call also refreshes the display fields from the DTO before the checks run.
		AlertsDTO alertsDTO = getCurrentItem();
		if (alertsDTO.isSmtpEnable())
		{
			// Check from e-mail address
			if (alertsDTO.getSmtpFrom() == null || alertsDTO.getSmtpFrom().trim().equals(""))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_alerts_invalid_smtp_email_address_blank_alerts", new Object[] { "From email address" }, null);
				return;
			}
			// The length is read only after the blank check, so getSmtpFrom is known to be
			// non-null here; 256 characters is the upper limit.
			if (alertsDTO.getSmtpFrom().length() > 256)
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_alerts_invalid_smtp_email_address_range_alerts", new Object[] { "From email address" }, null);
				return;
			}
			// check from email format.
			if (!WebMailUtil.isValidEmail(alertsDTO.getSmtpFrom()))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_alerts_invalid_smtp_from_email_address", null, null);
				return;
			}
			//for TO email address
			if (alertsDTO.getSmtpTo() == null || alertsDTO.getSmtpTo().trim().equals(""))
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_alerts_invalid_smtp_email_address_blank_alerts", new Object[] { "Administrator email address" }, null);
				return;
			}
			// The To list may be longer than the From address, up to 1024 characters.
			if (alertsDTO.getSmtpTo().length() > 1024)
			{
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_alerts_invalid_smtp_email_address_range_alerts_out_of_band", new Object[] { "Administrator email address" }, null);
				return;
			}
		}

		// Reached when SMTP is disabled or every check passes; on-screen recipients are not
		// checked here.
		saveItem(alertsDTO);
	}

	@Override
	public AlertsDTO saveItem(AlertsDTO alertsDTO)
	{
		// for SMTP alerts
		 
		if (alertsDTO.isSmtpEnable())
		{

			// Only enabled channels are overwritten, so a disabled channel keeps the values it was
			// loaded with.
			alertsDTO.setSmtpCc(convertWithoutEnter(smtpRecipinetCCs));
			
			alertsDTO.setSmtpTo(convertWithoutEnter(smtpTos));

		}
		
		if (alertsDTO.isOnScreenEnable())									
		{
			alertsDTO.setOnScreenRecepients(convertWithoutEnter(popupRecipients));
		}

		String result = alertsPL.setAlerts(alertsDTO, getUserContext());
		// The info message depends on the presentation layer's user context flag, which is
		// separate from the result string checked below.
		if (alertsPL.getUserContext().isSuccess())
		{

			FacesMessageUtil
					.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
		}

		// Only the exact string "success" returns the saved DTO; any other result returns null.
		if (result.equals("success"))
		{
			return alertsDTO;
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean validateItem(AlertsDTO arg0)
	{
		return false;
	}

}
