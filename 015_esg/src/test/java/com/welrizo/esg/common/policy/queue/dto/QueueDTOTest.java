/*
 * Expects getDeviceLow to judge master and slave each by its own used size against the same keep
 * limit of 1. The slave's 1024 lands in the exceeded IP and the master's 900 in the low-error IP.
 */
package com.welrizo.esg.common.policy.queue.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueueDTOTest {

	@Test
	public void slaveIsListedByItsOwnStorageState() {
		QueueDTO master = new QueueDTO();
		master.setIp("10.0.0.1");
		master.setMaxKeepStorageSize(1);
		master.setUsedSize("900");

		QueueDTO slave = new QueueDTO();
		slave.setIp("10.0.0.2");
		slave.setMaxKeepStorageSize(1);
		slave.setUsedSize("1024");
		master.getSlaveQueueList().add(slave);

		// Called only for its effect; the two getters below read what it filled in.
		master.getDeviceLow();

		assertEquals("10.0.0.2", master.getDeviceExceedDeviceIp());
		assertEquals("10.0.0.1", master.getDeviceLowErrorDeviceIp());
	}
}
