/*
 * Collects the log records and the per-index device messages of one monitoring round. Single
 * additions skip null input and recreate a missing container. Bulk device messages pass one by one
 * through the single-message checks.
 */
package com.welrizo.esg.client.rtm;

import com.welrizo.esg.common.rtm.dto.LogDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmLog {
	private List<LogDTO> logList = new ArrayList<LogDTO>();
	/**
	 * Keyed by index; each key maps to its messages in the order they were added.
	 */
	private Map<Integer, List<String>> deviceMsgMap = new HashMap<Integer, List<String>>();

	public List<LogDTO> getLogList() {
		return logList;
	}

	public Map<Integer, List<String>> getDeviceMsgMap() {
		return deviceMsgMap;
	}

	public void addLog(LogDTO log) {
		if (log == null) {
			return;
		}

		if (logList == null) {
			logList = new ArrayList<LogDTO>();
		}

		logList.add(log);
	}

	/**
	 * Null entries in the list are skipped.
	 */
	public void addLogs(List<LogDTO> logs) {
		if (logs == null) {
			return;
		}

		for (LogDTO dto : logs) {
			if (dto != null) {
				logList.add(dto);
			}
		}
	}

	public int getLogSize() {
		return (logList == null ? 0 : logList.size());
	}

	/**
	 * Add one device message (Error message, start message, stop message, etc)
	 * 
	 * @param index
	 * @param message
	 */
	public void addDeviceMsg(Integer index, String message) {
		// Blank text such as "  " is dropped, so every stored list holds only non-blank messages.
		if (index == null  || message == null || message.trim().length() == 0) {
			return;
		}
		
		if (deviceMsgMap == null) {
			deviceMsgMap = new HashMap<Integer, List<String>>();
		}
		
		// The first message for an index creates its list and registers it; later messages append
		// to that list.
		List<String> currentIndexMsgs = deviceMsgMap.get(index);
		
		if (currentIndexMsgs == null) {
			currentIndexMsgs = new ArrayList<String>();

			deviceMsgMap.put(index, currentIndexMsgs);
		}
		
		currentIndexMsgs.add(message);
	}
	
	public void addDeviceMsgs(Integer index, List<String> messages) {
		if (index == null  || messages == null) {
			return;
		}
		
		for (String message : messages) {
			addDeviceMsg(index, message);
		}
	}
}
