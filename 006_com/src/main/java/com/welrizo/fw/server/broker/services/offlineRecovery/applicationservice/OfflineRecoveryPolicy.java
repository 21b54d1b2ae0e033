/*
 * Holds the offline-recovery settings read from configuration properties: the broker connectivity
 * check interval, the storage location, the resend bulk size and a disk-size limit. Each property
 * setter stores the property and copies its value into a plain field only when the property is
 * present and non-empty, so absent settings keep their defaults. The disk-size limit and the lock
 * are static fields, shared by every instance.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.values.StringUtils;

import java.util.concurrent.atomic.LongAdder;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class OfflineRecoveryPolicy {

	private Logger logger = Logger.getLogger(getClass());


	private ConfigProperty brokerConnectivityCheckIntervalSecondsConfigProp;
	/**
	 * Stays 0 unless a non-empty property is set; the service treats 0 as turning the down-period
	 * check off.
	 */
	private int brokerConnectivityCheckIntervalSeconds = 0;
	private String location;

	private ConfigProperty resendBrokerBulkSizeConfigProp;
    /**
     * Used as is when no bulk-size value is configured.
     */
    private int resendBrokerBulkSize = 1;

	private ConfigProperty maxDiskSizeConfigProp;
	/**
	 * Filled only by the first non-empty property given to any instance; later calls leave the
	 * value unchanged.
	 */
	public static volatile LongAdder maxDiskSize = null;

	public static ReentrantLock lockStatisticsFile = new ReentrantLock();


    public int getBrokerConnectivityCheckIntervalSeconds() {
		return brokerConnectivityCheckIntervalSeconds;
	}

	public void setBrokerConnectivityCheckIntervalSecondsConfigProp(
			ConfigProperty brokerConnectivityCheckIntervalSecondsConfigProp) {
		this.brokerConnectivityCheckIntervalSecondsConfigProp = brokerConnectivityCheckIntervalSecondsConfigProp;

		if (this.brokerConnectivityCheckIntervalSecondsConfigProp != null && !this.brokerConnectivityCheckIntervalSecondsConfigProp.isEmpty()) {
			brokerConnectivityCheckIntervalSeconds = this.brokerConnectivityCheckIntervalSecondsConfigProp.getIntValue();
		}
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getResendBrokerBulkSize() {
		return resendBrokerBulkSize;
	}

	public void setResendBrokerBulkSizeConfigProp(ConfigProperty resendBrokerBulkSizeConfigProp) {
		this.resendBrokerBulkSizeConfigProp = resendBrokerBulkSizeConfigProp;

		if (this.resendBrokerBulkSizeConfigProp != null  && !StringUtils.isEmpty(this.resendBrokerBulkSizeConfigProp.getValue())) {

			this.resendBrokerBulkSize = this.resendBrokerBulkSizeConfigProp.getIntValue();

			// fetch only 500 messages from disk at a time
			if (this.resendBrokerBulkSize>500){
				logger.warn("BROKER_RESEND_BULK_SIZE can be 500 max! Setting value to 500.");
				this.resendBrokerBulkSize=500;
			}
		}
	}

	public void setMaxDiskSizeConfigProp(ConfigProperty maxDiskSizeConfigProp) {
		this.maxDiskSizeConfigProp = maxDiskSizeConfigProp;
		if (this.maxDiskSizeConfigProp != null  && !StringUtils.isEmpty(this.maxDiskSizeConfigProp.getValue())) {

		    if (OfflineRecoveryPolicy.maxDiskSize == null) {
		    	OfflineRecoveryPolicy.maxDiskSize = new LongAdder();
                OfflineRecoveryPolicy.maxDiskSize.add(this.maxDiskSizeConfigProp.getLongValue());
            }
		}
	}
}
