/*
 * Spring bean whose startup hook refreshes the security token and, on a first run, registers the
 * device. Registration happens only when an init-registration properties file exists: it pushes
 * the license, registers the device through DevicePL and stores the license mode. It then deletes
 * the file on success and adds each returned device with a C-port IP to EIP as an appliance. After
 * that it requests the device maximum limitation. Any Throwable is logged rather than rethrown, so
 * a failure in these steps does not stop bean creation.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.common.integration.dm.NameValuePair;
import com.pa.fw.common.integration.dm.ResultDescriptor;
import com.welrizo.esg.client.dlp.presentation.DLPRegisterPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.LicenseMode;
import com.welrizo.esg.constants.Constants;
import com.welrizo.java.eip.common.invoker.EipAgentAttachStrategy;
import com.welrizo.java.eip.common.invoker.EipApiInvoker;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class BBInitRegisterDevice<T> implements InitializingBean {

	private DevicePL devicePL;

	private UpdateSettingPL updateSettingPL = null;

	private EipAgentAttachStrategy eipAgentAttachStrategy;

	private DLPRegisterPL dlpRegisterPL;

	public EipAgentAttachStrategy getEipAgentAttachStrategy() {
		return eipAgentAttachStrategy;
	}

	public void setEipAgentAttachStrategy(
			EipAgentAttachStrategy eipAgentAttachStrategy) {
		this.eipAgentAttachStrategy = eipAgentAttachStrategy;
	}

	public DLPRegisterPL getDlpRegisterPL() {
		return dlpRegisterPL;
	}

	public void setDlpRegisterPL(DLPRegisterPL dlpRegisterPL) {
		this.dlpRegisterPL = dlpRegisterPL;
	}

	public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	Logger logger = Logger.getLogger(BBInitRegisterDevice.class);

	/**
	 * Needs devicePL and updateSettingPL injected beforehand; a missing one causes an exception
	 * that is caught and logged below.
	 */
	public void afterPropertiesSet() throws Exception {
		try {
			updateSecurityToken();
			
			logger.info("first install ESG device");
			Properties pro = PropertiesFactory.getInitRegisterDeviceInfo();
			
			logger.info(devicePL.toString());
			// With no init file, registration is skipped but the max-limitation request still
			// runs.
			if (pro == null) {
				logger.info("no device need to register at first running");
			} else {
				String license = pro.getProperty(Constants.license);
				// Only a non-empty license is written to the EIP subscription.
				if(license != null && !license.equals("")){
						logger
								.info("set license key into db info file. license is "
										+ license);
						PropertiesFactory.setSubscriptionToEip(Constants
								.getMapForPropertyFactoryOp(license, false));
				}
				DeviceDTO dto = new DeviceDTO();
				dto.setManagerIP(pro
						.getProperty(Constants.DEVICE_IP));
				dto.setName(pro.getProperty(Constants.DEVICE_NAME));
				dto
						.setDescription(pro.getProperty(Constants.DEVICE_DESCRIPTION));
				List<DeviceDTO> dtos = this.getDevicePL()
						.firstRegisterDevice(
								license,
								"",
								dto,
								getDevicePL().getUserContext());
					// The license mode is stored whether or not registration returned any devices.
					LicenseMode newLicenseMode = updateSettingPL.getLicenseMode();
					logger.info(
							"register appliance inititally and start from afterPropertiesSet no need to check licenseMode, newLicenseMode:" + newLicenseMode);
						PropertiesFactory.setLicenseMode(newLicenseMode);
						if (dtos != null && dtos.size() > 0) {
						// The init file is removed only when devices came back, so after a failure
						// it remains and is read again on the next start.
						PropertiesFactory.deleteInitRegisterFile();
						for(DeviceDTO device : dtos){
							// Devices without a C-port IP are not added to EIP.
							if (device.getC_port_ip() != null && !device.getC_port_ip().equals("")) {
								auto_register_appliance(device);
							}
						}
								logger.info("device name= " + dto.getName() + "registered successful");
							} else {
									logger.warn("register first device fail");
								}	

				}
				boolean result = getDevicePL().getMaxLimitation();
				if(result)
				{
					logger.info("get max limitation success");
				}
				else
				{
					logger.warn("get max limitation failed");
				}
		
		} catch (Throwable e) {
			// Catches Throwable, including errors, so startup continues in every failure case.
			logger.error(e, e);
		}
	}

	private void updateSecurityToken(){
		logger.info("begin to register token!");
		this.getDevicePL().updateToken();
		logger.info("end of register token!");
	}

	private void auto_register_appliance(DeviceDTO device) {
		NameValuePair ip = new NameValuePair("ip-address", device
				.getC_port_ip());
		logger.info("add appliance to EIP , device ip = " + device.getC_port_ip());

		// Calls "add" on "applianceManagement01" on the paired "eip" system with the C-port IP;
		// code 0 means success, and any other code or a null result is only logged as a warning.
		ResultDescriptor resultDesc = EipApiInvoker
				.invokeOnPairedSystem("applianceManagement01", "add",
						new NameValuePair[] { ip }, "eip",
						devicePL.getUserContext());
		if (resultDesc != null) {
			if (resultDesc.getCode() == 0) {
				logger.info("success add appliance into EIP , it's ip = "
						+ device.getC_port_ip());
			} else {
				logger.warn("fail to add appliance into EIP , it's ip = "
						+ device.getC_port_ip()
						+ " and error code is " + resultDesc.getCode());
			}
		} else {
			logger
					.warn("fail to add appliance into EIP , it's ip = "
							+ device.getC_port_ip()
							+ " and return null ");
		}
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}

	

}
