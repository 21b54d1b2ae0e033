/*
 * Backing bean for the real-time monitor page. It holds the filter settings bound from the form,
 * works out which devices of the current group are listed and selected, and drives log collection.
 * On each poll the servlet first calls getLogResponseBuilder, which renders what the LogRepository
 * holds unless a reset is pending. It then calls executeNextRequest, which turns the form state
 * into an RtmDTO and has the WorkerCoordinator refresh and resume one worker per selected device.
 * Reading or setting startRTM arms the resetIndex flag, and the first isResetIndex call that finds
 * it armed while startRTM is true clears it.
 */
package com.welrizo.esg.client.rtm.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.rtm.LogConverter;
import com.welrizo.esg.client.rtm.LogRepository;
import com.welrizo.esg.client.rtm.RtmLog;
import com.welrizo.esg.client.rtm.WorkerCoordinator;
import com.welrizo.esg.client.rtm.presentation.RtmPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.daemonservices.comm.constants.RtmConstants;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

public class BBRtm {
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Device presentation layer object
	 */
	private DevicePL devicePL;

	/**
	 * A presentation layer what can service rtm
	 */
	private RtmPL rtmPL;

	/**
	 * field mapper, loaded lazily from the RTM presentation layer
	 */
	private FieldMapper fieldMapper;

	/**
	 * Start RTM
	 */
	private boolean startRTM = true;

	/**
	 * Reset index
	 */
	private boolean resetIndex = true;

	/**
	 * Message type
	 */
	private boolean messageType = true;

	/**
	 * Connection type
	 */
	private boolean connectionType = false;

	/**
	 * Delivery type
	 */
	private boolean deliveryType = false;

	/**
	 * Filter type
	 */
	private boolean filterType = false;

	/**
	 * keyword filter: Simple Advance
	 */
	private String keyWordFilter = "simple";

	/**
	 * simple value
	 */
	private String simpleValue;

	/**
	 * subject
	 */
	private String subject;

	/**
	 * IP direction
	 */
	private String ipDirection = "source";

	/**
	 * IP value
	 */
	private String ipValue;

	/**
	 * Email direction
	 */
	private String emailDirection = "sender";

	/**
	 * Email value
	 */
	private String emailValue;

	/**
	 * All appliances names
	 */
	private String totalApplianceNames;

	/**
	 * Selected appliances
	 */
	private String selectedApplianceNames;

	/**
	 * Pause content
	 */
	private String pauseContent = "";

	/**
	 * All appliances
	 */
	private List<DeviceDTO> applianceList;

	/**
	 * Selected appliances
	 */
	private List<DeviceDTO> selectedApplianceList;
	
	/**
	 * Store the workers write to and getLogResponseBuilder reads; it is created on first use if
	 * none was injected.
	 */
	private LogRepository logRepository;
	
	/**
	 * Owns the per-device workers; finalize stops them.
	 */
	private WorkerCoordinator workerCoordinator;

	/**
	 * Rebuilds applianceList, selectedApplianceList and both name strings as a side effect of
	 * being read. This happens only in the render phase or after the response is complete; in any
	 * other phase it returns an empty string and leaves the state untouched.
	 */
	public String getTotalApplianceNames() {
		if (!FacesContext.getCurrentInstance().getRenderResponse()
				&& !FacesContext.getCurrentInstance().getResponseComplete()) {
			return "";
		}

		List<DeviceDTO> groupDeviceList = getGroupDeviceList();

		// No current device, or a device with no group, empties every list and name.
		if (groupDeviceList == null || groupDeviceList.size() == 0) {
			applianceList = new ArrayList<DeviceDTO>();
			selectedApplianceList = new ArrayList<DeviceDTO>();
			selectedApplianceNames = "";
			totalApplianceNames = "";
			return totalApplianceNames;
		}

		// only one device(master or standalone), set it selected
		DeviceDTO device = null;
		// A lone device is selected regardless of what was chosen before.
		if (groupDeviceList.size() == 1) {
			device = groupDeviceList.get(0);
			
			device.setSelected(true);
			
			applianceList = groupDeviceList;
			selectedApplianceList = groupDeviceList;
			selectedApplianceNames = device.getHostname();
			totalApplianceNames = device.getHostname();

			return totalApplianceNames;
		}
		
		String lastSelectedNames = (selectedApplianceNames == null ? "" : selectedApplianceNames.trim());

		// Padding with spaces makes the indexOf test below match whole names only. With a previous
		// selection of "mx1 mx10", the padded text " mx1 mx10 " contains " mx1 ", but a device
		// named "mx" searched as " mx " is not found.
		lastSelectedNames = " " + lastSelectedNames + " ";

		StringBuilder totalsb = new StringBuilder();
		StringBuilder selectsb = new StringBuilder();

		boolean foundOne = false;
		String deviceName = "";
		List<DeviceDTO> selectedList = new ArrayList<DeviceDTO>();
		DeviceDTO primaryDevice = null;
		
		for (DeviceDTO dto : groupDeviceList) {
			// Every device is cleared first, so only names from the previous selection end up
			// selected.
			dto.setSelected(false);
			deviceName = dto.getHostname().trim();
			totalsb.append(" ");
			totalsb.append(deviceName);

			if (lastSelectedNames.indexOf(" " + deviceName + " ") != -1) {
				foundOne = true;

				dto.setSelected(true);
				selectsb.append(" ");
				selectsb.append(deviceName);
				
				selectedList.add(dto);
			}
			
			if (dto.isPrimary()) {
				primaryDevice = dto;
			}
		}

		// If no earlier name matched, the primary device becomes the only selection. With no
		// primary device, the selection fields keep their old values even though no device is
		// marked selected.
		if (foundOne) {
			selectedApplianceNames = selectsb.toString().trim();
			selectedApplianceList = selectedList;
		} else {
			// only set the primary device to selected device while not found anyone selected
			if (primaryDevice != null) {
				primaryDevice.setSelected(true);
				
				selectedApplianceNames = primaryDevice.getHostname();
				
				List<DeviceDTO> tempList = new ArrayList<DeviceDTO>();
				tempList.add(primaryDevice);
				
				selectedApplianceList = tempList;
			}
		}

		applianceList = groupDeviceList;
		// Names are joined by single spaces, the same format the padded selection test reads.
		totalApplianceNames = totalsb.toString().trim();

		return totalApplianceNames;
	}

	public void setTotalApplianceNames(String totalApplianceNames) {
		// read-only property, the incoming value is ignored
	}

	public List<DeviceDTO> getApplianceList() {
		return applianceList;
	}

	public void setApplianceList(List<DeviceDTO> applianceList) {
		// read-only property, the incoming value is ignored
	}

	public String getSelectedApplianceNames() {
		return selectedApplianceNames;
	}

	public void setSelectedApplianceNames(String selectedApplianceNames) {
		this.selectedApplianceNames = selectedApplianceNames;
	}

	/**
	 * Set device presentation layer object
	 * 
	 * @param devicePL
	 */
	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	/**
	 * Get device presentation layer object
	 * 
	 * @return DevicePL
	 */
	public DevicePL getDevicePL() {
		return devicePL;
	}

	/**
	 * Get RTM presentation layer
	 * 
	 * @return rtm presentation layer
	 */
	public RtmPL getRtmPL() {
		return rtmPL;
	}

	/**
	 * Set RTM presentation layer
	 * 
	 * @param RTM
	 *            presentation layer
	 */
	public void setRtmPL(RtmPL rtmPL) {
		this.rtmPL = rtmPL;
	}

	/**
	 * Get user context
	 * 
	 * @return UserContext
	 */
	public UserContext getUserContext() {
		return this.getDevicePL().getUserContext();
	}

	/**
	 * Reading startRTM also arms resetIndex, so the next isResetIndex call returns true while RTM
	 * is started.
	 */
	public boolean isStartRTM() {
		resetIndex = true;

		return startRTM;
	}

	/**
	 * reset index when start rtm
	 * 
	 * @param startRTM
	 */
	public void setStartRTM(boolean startRTM) {
		// initialize is Reset
		resetIndex = true;

		this.startRTM = startRTM;
	}

	/**
	 * One-shot: it returns true at most once per arming and then clears the flag.
	 * getLogResponseBuilder and getRtmDTOFromBB both call it, so whichever runs first after arming
	 * is the only one that sees true.
	 */
	public boolean isResetIndex() {
		if (startRTM && resetIndex) {
			resetIndex = false;
			return true;
		}

		return false;
	}

	public boolean isMessageType() {
		return messageType;
	}

	public void setMessageType(boolean messageType) {
		this.messageType = messageType;
	}

	public boolean isConnectionType() {
		return connectionType;
	}

	public void setConnectionType(boolean connectionType) {
		this.connectionType = connectionType;
	}

	public boolean isDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(boolean deliveryType) {
		this.deliveryType = deliveryType;
	}

	public boolean isFilterType() {
		return filterType;
	}

	public void setFilterType(boolean filterType) {
		this.filterType = filterType;
	}

	public String getKeyWordFilter() {
		return keyWordFilter;
	}

	public void setKeyWordFilter(String keyWordFilter) {
		this.keyWordFilter = keyWordFilter;
	}

	public String getSimpleValue() {
		return simpleValue;
	}

	public void setSimpleValue(String simpleValue) {
		this.simpleValue = simpleValue;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIpDirection() {
		return ipDirection;
	}

	public void setIpDirection(String ipDirection) {
		this.ipDirection = ipDirection;
	}

	public String getIpValue() {
		return ipValue;
	}

	public void setIpValue(String ipValue) {
		this.ipValue = ipValue;
	}

	public String getEmailDirection() {
		return emailDirection;
	}

	public void setEmailDirection(String emailDirection) {
		this.emailDirection = emailDirection;
	}

	public String getEmailValue() {
		return emailValue;
	}

	public void setEmailValue(String emailValue) {
		this.emailValue = emailValue;
	}

	public List<DeviceDTO> getSelectedApplianceList() {
		return selectedApplianceList;
	}

	public void setSelectedApplianceList(List<DeviceDTO> selectedApplianceList) {
		// read-only property, the incoming value is ignored
	}

	public String getPauseContent() {
		return pauseContent;
	}

	public void setPauseContent(String pauseContent) {
		this.pauseContent = pauseContent;
	}

	/**
	 * Get a group device list
	 * 
	 * @return
	 */
	private List<DeviceDTO> getGroupDeviceList() {
		// includes
		// - Standalone
		// - Master
		// - Slaves of master
		String currentDeviceId = (String) FacesUtils.getSession()
				.getAttribute("CURRENT_DEVICE");

		List<DeviceDTO> resultList = new ArrayList<DeviceDTO>();

		// A session with no current device yields an empty list, which makes the caller clear all
		// selections.
		if (currentDeviceId == null || currentDeviceId.trim().length() == 0) {
			return resultList;
		}

		UserContext userContext = this.getUserContext();

		DeviceDTO currentDeviceDTO = null;

		if (currentDeviceId != null && currentDeviceId.trim().length() > 0) {
			currentDeviceDTO = this.getDevicePL().getDeviceById(
					currentDeviceId, userContext);
		}

		if (currentDeviceDTO == null) {
			return resultList;
		}

		// Working modes other than standalone and master produce an empty list.
		if ("standalone".equalsIgnoreCase(currentDeviceDTO.getWorkingMode())) {
			// add only the "standalone"
			resultList.add(currentDeviceDTO);
		} else if ("master".equalsIgnoreCase(currentDeviceDTO.getWorkingMode())) {
			List<DeviceDTO> dtos = this.getDevicePL().getAllDevice(false, userContext);

			if (dtos != null && dtos.size() > 0) {				
				// Keeps the devices whose primary id or own id equals the current id, ignoring
				// case; the master itself matches through its own id.
				for (DeviceDTO deviceDto : dtos) {
					// all secondary devices for current primary device, plus the current device itself
					if (currentDeviceId.equalsIgnoreCase(deviceDto
							.getPrimaryId())
							|| (currentDeviceId.equalsIgnoreCase(deviceDto.getDeviceId()))) {
						resultList.add(deviceDto);						
					}					
				}
			}
		}

		return resultList;
	}

	/**
	 * Get RTM data transfer object from backing bean.
	 * 
	 * @return
	 */
	public RtmDTO getRtmDTOFromBB() {
		RtmDTO rtmDTO = new RtmDTO();

		rtmDTO.setFilterType(this.getKeyWordFilter());
		rtmDTO.setSimpleValue(this.getSimpleValue());
		rtmDTO.setSubject(this.getSubject());
		rtmDTO.setIpDirection(this.getIpDirection());
		rtmDTO.setIpValue(this.getIpValue());
		rtmDTO.setEmailDirection(this.getEmailDirection());
		rtmDTO.setEmailValue(this.getEmailValue());
		rtmDTO.setResetIndex(this.isResetIndex());

		// log type is a bit mask of the selected types
		int logType = 0;
		// Each selected type adds a distinct power of two. For example, message and delivery give
		// 1 + 4 = 5, and nothing selected gives 0.
		if (this.isMessageType()) {
			logType += 1;
		}

		if (this.isConnectionType()) {
			logType += 2;
		}

		if (this.isDeliveryType()) {
			logType += 4;
		}

		if (this.isFilterType()) {
			logType += 8;
		}

		rtmDTO.setLogType(logType);

		return rtmDTO;
	}

	public FieldMapper getFieldMapper() {
		
		// Fetched once from rtmPL and then cached, so rtmPL and devicePL must be set before the
		// first call.
		if (this.fieldMapper == null) {
			this.fieldMapper = rtmPL.getFieldMapper(getUserContext());
		}

		return this.fieldMapper;
	}
	
	/**
	 * Get the log limitation
	 * 
	 * @return
	 */
	public int getLogLimitation() {
		return RtmConstants.RTM_LOG_SIZE_LIMITATION;
	}
	
	public LogRepository getLogRepository() {
		if (logRepository == null) {
			logRepository = new LogRepository();
		}
		
		return logRepository;
	}

	public void setLogRepository(LogRepository logRepository) {
		this.logRepository = logRepository;
	}

	public WorkerCoordinator getWorkerCoordinator() {
		if (workerCoordinator == null) {
			workerCoordinator = new WorkerCoordinator();
		}
		
		return workerCoordinator;
	}

	public void setWorkerCoordinator(WorkerCoordinator workerCoordinator) {
		this.workerCoordinator = workerCoordinator;
	}
	
	/**
	 * While a reset is pending, this consumes the flag and returns an empty builder, so nothing
	 * from the repository is shown. Otherwise it converts the repository's current RtmLog with the
	 * field mapper.
	 */
	public StringBuilder getLogResponseBuilder() {
		StringBuilder builder = new StringBuilder();
		
		if (!isResetIndex()) {
			RtmLog rtmLog = getLogRepository().getRtmLog();
			
			builder = LogConverter.convertToBuilder(rtmLog, getFieldMapper());
		}
		
		return builder;		
	}
	
	/**
	 * It reads the form state and the current selection on every call, so changes on the page
	 * reach the workers at the next poll.
	 */
	public void executeNextRequest() {
		WorkerCoordinator coordinator = getWorkerCoordinator(); 
		 
		LogRepository repository = getLogRepository();
    	
    	// A null or empty selection leaves the old workers untouched, because prepareWorker then
    	// returns early.
    	coordinator.prepareWorker(repository, getRtmPL(), getDevicePL(), getSelectedApplianceList(), getRtmDTOFromBB(), getFieldMapper(), getUserContext());
		
    	coordinator.executeWorkers();
	}
	
	/**
	 * Workers are stopped only when this bean is finalized, and only if a coordinator was ever set
	 * or created.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
	    // stop all worker executing
	    if (workerCoordinator != null) {
	    	workerCoordinator.stopWorkers();
	    }
	}
}
