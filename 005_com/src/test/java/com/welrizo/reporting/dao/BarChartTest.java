/*
 * Feeds two recipient rows from an in-memory H2 query to the top-five recipient volume builder and
 * checks the chart XML. There must be five set elements, with the queried rows first in query
 * order carrying their counts and the remaining slots padded.
 */
package com.welrizo.reporting.dao;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BarChartTest {

	@Test
	public void recipientVolumeTopFiveShowsTheQueriedRecipientsFirst() throws Exception {
		BarChart chart = new BarChart(false, Locale.ENGLISH);
		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:")) {
			chart.buildRcptMsgVolTop5("rcpt_msg_vol_top5_today", "", db.createStatement()
					.executeQuery("select * from (values ('anna@example.com', 120), ('ben@example.com', 80))"),
					Logger.getLogger(BarChartTest.class));
		}

		NodeList sets = chart.root.getElementsByTagName("set");
		assertEquals(5, sets.getLength());
		assertEquals("anna@example.com", ((Element) sets.item(0)).getAttribute("label"));
		assertEquals("120", ((Element) sets.item(0)).getAttribute("value"));
		assertEquals("ben@example.com", ((Element) sets.item(1)).getAttribute("label"));
		// The fifth set is one of the three padding slots and carries a single space as its label.
		assertEquals(" ", ((Element) sets.item(4)).getAttribute("label"));
	}
}
