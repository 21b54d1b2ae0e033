/*
 * Checks that the report catalog marks report 2 of catalog 1 as a favorite, and that saving a copy
 * under a blank name fails with the length message while a real name succeeds. A new session then
 * lists the catalog's reports to show that the copy's name was stored. The catalog and save-as
 * beans are each fetched inside a request for their own page.
 */
package com.welrizo.esg.reporting.reporter.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.reporting.reporter.common.dto.DisplayItemDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Report catalog: favorites, and a copy of a report under a new name. */
public class BBReportCatalogTest {

	private static final String VIEW = "/pages/reporter/report_catalog.jsp";
	private static final String SAVE_AS = "/pages/reporter/save_as_new_report.jsp";

	@Test
	public void marksAFavoriteAndSavesACopyUnderANewName() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBReportCatalog catalog = ConsoleTestSupport.request(VIEW, () -> ConsoleTestSupport.bean("BBReportCatalog"));
		ConsoleTestSupport.request(VIEW, () -> {
			catalog.setSelectedReportId("2");
			catalog.setSelectedCatalogId("1");
			// With the flag at false, favorite() leaves report 2 among the favorites, which are
			// read back as ids.
			catalog.setIsFavorite(false);
			catalog.favorite();
			return null;
		});
		List<Integer> favorites = new ArrayList<Integer>();
		for (ReportSpecDTO spec : ConsoleTestSupport.request(VIEW, catalog::getFavoriteReports)) {
			favorites.add(spec.getId());
		}
		// The list of ids is the assertion's message, so a failure shows which favorites there
		// were.
		assertTrue(favorites.toString(), favorites.contains(2));

		final BBSaveAsNewReport saveAs = ConsoleTestSupport.request(SAVE_AS, () -> ConsoleTestSupport.bean("BBSaveAsNewReport"));
		// A single space counts as no name: saveNew answers failure and the invalid-length message
		// appears.
		saveAs.setNewReportName(" ");
		assertEquals("failure", ConsoleTestSupport.request(SAVE_AS, saveAs::saveNew));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("save_as_new_report_error_invalid_length")));
		saveAs.setNewReportName("Top recipients of the quarter");
		assertEquals("success", ConsoleTestSupport.request(SAVE_AS, saveAs::saveNew));

		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBReportCatalog reloaded = ConsoleTestSupport.request(VIEW, () -> ConsoleTestSupport.bean("BBReportCatalog"));
		List<String> names = new ArrayList<String>();
		for (DisplayItemDTO report : ConsoleTestSupport.request(VIEW, reloaded::getReports)) {
			names.add(report.getName());
		}
		assertTrue(names.toString(), names.contains("Top recipients of the quarter"));
	}
}
