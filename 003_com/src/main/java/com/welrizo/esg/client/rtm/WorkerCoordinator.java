/*
 * Keeps one LogWorker per selected device id between polling rounds. prepareWorker builds the new
 * set: a worker already held for a device is taken out of the old map and refreshed with the new
 * repository, settings and user, and a new worker is made otherwise. Whatever is left in the old
 * map is then stopped, and the new map replaces it. executeWorkers resumes every worker in the
 * current map, so each round calls prepareWorker before executeWorkers.
 */
package com.welrizo.esg.client.rtm;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.rtm.presentation.RtmPL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.common.rtm.dto.FieldMapper;
import com.welrizo.esg.common.rtm.dto.RtmDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WorkerCoordinator {
	private Logger logger = Logger.getLogger(WorkerCoordinator.class);
	
	/**
	 * Current workers by device id; prepareWorker replaces this map whole rather than editing it
	 * in place.
	 */
	private Map<String, LogWorker> workerMap = new HashMap<String, LogWorker>();
	
	/**
	 * Prepare one worker per selected device, reusing existing workers and stopping the rest
	 */
	public synchronized  void prepareWorker(LogRepository repository, RtmPL pl, DevicePL devicePL, List<DeviceDTO> selectedDeviceDtoList, RtmDTO rtmDto, FieldMapper fieldMapper, UserContext uc) {
		if (logger.isInfoEnabled()) {
			logger.info("Prepare to initialize LogWorker...");
		}

		// On empty input the existing workers stay as they are, neither stopped nor replaced.
		if (pl == null || selectedDeviceDtoList == null || selectedDeviceDtoList.size() == 0) {
			logger.warn("RtmPL is null or deviceList is empty");

			return;
		}
		
		Map<String, LogWorker> excuteMap = new HashMap<String, LogWorker>();
		
		String deviceId = null;
		
		LogWorker worker = null;

		for (DeviceDTO deviceDTO : selectedDeviceDtoList) {
			if (deviceDTO == null) {
				continue;
			}

			deviceId = deviceDTO.getDeviceId();

			worker = workerMap.get(deviceId);
			
			if (worker != null) {
				// Removing the reused worker here keeps it out of the stopWorkers call below, so
				// only workers of devices no longer selected are stopped.
				workerMap.remove(deviceId);
				
				worker.updateDynamicEnv(repository, deviceDTO, rtmDto, uc);
			} else {
				worker = new LogWorker(repository, deviceDTO, pl, devicePL, fieldMapper, rtmDto, uc);
			}
			
			// A device id listed twice keeps only the worker put for its last entry.
			excuteMap.put(deviceId, worker);
		}
		
		stopWorkers();
		
		workerMap = excuteMap;
		
		if (logger.isInfoEnabled()) {
			logger.info("LogWorker has been prepared");
		}
	}

	
	/**
	 * Please make sure to add stop code in the pagebean's finalize
	 */
	public void stopWorkers() {		
		if (workerMap.isEmpty()) {
			return;
		}

		// Workers are stopped but left in the map; prepareWorker swaps the map out right after
		// this call.
		Collection<LogWorker> workers = workerMap.values();

		if (workers != null) {
			for (LogWorker worker : workers) {
				worker.stop();
			}
		}
		

	}
	
	public synchronized void executeWorkers() {
		
		if (workerMap.isEmpty()) {
			return;
		}

		Collection<LogWorker> workers = workerMap.values();
	
		if (workers != null) {
			for (LogWorker worker : workers) {
				worker.resume();
			}
		}
		

	}
}
