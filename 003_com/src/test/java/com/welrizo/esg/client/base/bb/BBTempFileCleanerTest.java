/*
 * Starts the console and passes if any live thread is named FileCycleCleaner.
 */
package com.welrizo.esg.client.base.bb;

import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;

import org.junit.Test;

/** Temporary uploads: the console's start sets up their daily clean-up. */
public class BBTempFileCleanerTest {

	@Test
	public void startsTheDailyCleanUpOfTheUploadFolder() throws Exception {
		ConsoleTestSupport.start();
		boolean running = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// The |= keeps the result true once a matching thread has been seen.
			running |= "FileCycleCleaner".equals(thread.getName()) && thread.isAlive();
		}
		assertTrue(running);
	}
}
