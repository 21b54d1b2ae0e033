/*
 * Coordinates offline recovery for broker messages: a writer persists messages while the broker is
 * unreachable and a resender sends them later, both built on the same policy. Persisting a message
 * marks the broker as down, and getBrokerStatus keeps reporting FAILED until the policy's check
 * interval has passed since the last STARTED answer, then reports STARTED again. The user context
 * factory reaches the resender only in afterPropertiesSet, so it must be set before that call. A
 * separate method counts stored message files not yet marked as sent.
 */
package com.welrizo.fw.server.broker.services.offlineRecovery.applicationservice;

import com.pa.fw.common.context.UserContextFactory;
import com.welrizo.fw.server.broker.BrokerStatus;
import com.welrizo.fw.server.broker.services.messaging.applicationservice.BrokerMessageProducer;
import com.welrizo.fw.server.broker.services.offlineRecovery.OfflineRecoveryMessageResender;
import com.welrizo.fw.server.broker.services.offlineRecovery.OfflineRecoveryMessageWriter;
import com.welrizo.fw.server.broker.services.offlineRecovery.OfflineRecoveryPersistedMessageStatus;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class OfflineRecoveryService implements InitializingBean{

	private Logger logger = Logger.getLogger(getClass());


	private OfflineRecoveryPolicy recoveryPolicy;
	private UserContextFactory userContextFactory;

	/**
	 * Despite its name, this is updated each time getBrokerStatus returns STARTED; it starts at 0,
	 * so the first check sees a very large elapsed time.
	 */
	private long lastTimeBrokerDownTimestampMilli = 0l;
	private boolean isBrokerRunning = true;

	private OfflineRecoveryMessageWriter writer;

	private OfflineRecoveryMessageResender resender;


	public OfflineRecoveryService(OfflineRecoveryPolicy recoveryPolicy) {
		this.recoveryPolicy = recoveryPolicy;
		writer = new OfflineRecoveryMessageWriter(recoveryPolicy);
		resender = new OfflineRecoveryMessageResender(recoveryPolicy);
	}

	public void setProducer(BrokerMessageProducer brokerMessageProducer) {
		resender.setBrokerMessageProducer(brokerMessageProducer);
	}

	public void persistMessage(Object message) {
		// Cleared before writing, so status checks within the interval return FAILED.
		isBrokerRunning=false;
		writer.persistMessage(message);
	}

	public int recover () {
		return resender.resend();
	}

	public BrokerStatus getBrokerStatus() {

		long timePassedInMillis = System.currentTimeMillis() - lastTimeBrokerDownTimestampMilli;
		long intervalInMillis = recoveryPolicy.getBrokerConnectivityCheckIntervalSeconds() * 1000;
		if (logger.isDebugEnabled()) {
			logger.debug("getBrokerStatus - " +
					"lastTimeBrokerDownTimestampMilli: " + lastTimeBrokerDownTimestampMilli +
					" , isBrokerRunning: " + isBrokerRunning +
					" , timePassedInMillis: " + timePassedInMillis +
					" , intervalInMillis: " + intervalInMillis);
		}

		// With an interval of 0 this is never true, so STARTED is always returned, and a negative
		// interval always fails; otherwise, with an interval of 30 s, a message persisted after
		// the last STARTED and a check 20 s later gives 20000 <= 30000 and FAILED, while a check
		// 31 s later falls through to STARTED.
		if (recoveryPolicy.getBrokerConnectivityCheckIntervalSeconds()!=0 && ((recoveryPolicy.getBrokerConnectivityCheckIntervalSeconds()<=0) || (!isBrokerRunning && timePassedInMillis <= intervalInMillis))) {
			if (logger.isDebugEnabled()) {
				logger.debug("getBrokerStatus - returning - FAILED");
			}
			return BrokerStatus.FAILED;
		}

		// Resets the down flag and restarts the interval window from now.
		isBrokerRunning=true;
		lastTimeBrokerDownTimestampMilli = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("getBrokerStatus - returning - STARTED");
		}
		return BrokerStatus.STARTED;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		resender.setUserContextFactory(userContextFactory);
	}

	public void setWriter (OfflineRecoveryMessageWriter writer) {
		this.writer=writer;
	}

	public void setUserContextFactory(UserContextFactory userContextFactory) {
		this.userContextFactory=userContextFactory;
	}

	/**
	 *
	 * @return count of persisted messages that were not sent to broker yet
	 * @throws Exception
	 */
	public int getCountOfPersistedMessagesThatWereNotSent () throws Exception {
		int countOfMessagesThatWereNotSent = 0;

		Path messagesDirPath = FileSystems.getDefault().getPath(recoveryPolicy.getLocation());

		if (!Files.exists(messagesDirPath)) {
			return countOfMessagesThatWereNotSent;
		}
		File messagesDir = messagesDirPath.toFile();

		// Counts every directory entry, whatever its suffix.
		int totalCount = messagesDir.listFiles().length;
		if (totalCount ==0) {
			return countOfMessagesThatWereNotSent;
		}

		String fileSuffix = "." + OfflineRecoveryPersistedMessageStatus.SUCCESS.getFileSuffix();

		// filter filenames that end with successful message suffix
		File[] successFiles = messagesDir.listFiles((dir,name) ->{
			if (name.endsWith(fileSuffix))
				return true;
			else
				return false;
		});

		int successFilesCount = successFiles.length;

		// For example, 10 entries with 4 ending in the success suffix give 6.
		countOfMessagesThatWereNotSent = totalCount - successFilesCount;
		return countOfMessagesThatWereNotSent;
	}
}
