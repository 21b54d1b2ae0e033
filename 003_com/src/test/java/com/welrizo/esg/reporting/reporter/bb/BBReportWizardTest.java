/*
 * Runs report 1 through the report wizard and the progress page, and checks the file headers and
 * the failure path of BBReportGenerator. The wizard refuses a period whose end comes before its
 * start; a valid period with the PDF format then yields a response with a PDF content type and a
 * body that opens with the PDF signature. A second test uses a response that drops headers once it
 * is committed, so it passes only if the content type and Content-disposition are set before the
 * body is written. A third gives the generator an engine that only adds an error message, and
 * checks that the page can still take the writer afterwards.
 */
package com.welrizo.esg.reporting.reporter.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.reporting.reporter.presentation.ReportingEnginePL;
import com.welrizo.reporting.reporter.common.dto.ExportFormatEnum;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Running a report now: its period is checked, and the report comes back as a PDF file. */
public class BBReportWizardTest {

	private static final String WIZARD = "/pages/reporter/report_wizard_dates.jsp";
	private static final String PROGRESS = "/pages/reporter/runReportProgress.jsp";

	@Test
	public void runsAReportNowIntoAPdfAndRefusesAPeriodEndingBeforeItStarts() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		// Periods are given as whole days, parsed in the default time zone.
		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		current.setReportId(1);
		current.setReportName("Messages by sender");
		final BBReportWizard wizard = ConsoleTestSupport.request(WIZARD, () -> ConsoleTestSupport.bean("BBReportWizard"));
		ConsoleTestSupport.request(WIZARD, () -> {
			// The start here is thirty days after the end, so jobQueue gives an empty outcome with
			// the start/end date message.
			wizard.getReportSpec().setStartDate(day.parse("2026-01-31"));
			wizard.getReportSpec().setEndDate(day.parse("2026-01-01"));
			return null;
		});
		assertEquals("", ConsoleTestSupport.request(WIZARD, wizard::jobQueue));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("JOB_ERROR_START_END_DATE")));

		ConsoleTestSupport.request(WIZARD, () -> {
			// A start that precedes its end passes the check that refused the reversed period.
			wizard.getReportSpec().setStartDate(day.parse("2020-01-01"));
			wizard.getReportSpec().setEndDate(day.parse("2030-01-01"));
			wizard.setSelectedFormat("PDF");
			return null;
		});
		assertEquals("success", ConsoleTestSupport.request(WIZARD, wizard::runReportAction));
		final ReportProgressIndicatorBean progress = ConsoleTestSupport.bean("ReportProgressIndicatorBean");
		// The progress bean writes the report into the Faces response, which the lambda returns so
		// its bytes and content type can be inspected after the request.
		MockHttpServletResponse file = ConsoleTestSupport.request(PROGRESS, () -> {
			assertEquals("success", progress.runReport());
			return (MockHttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		});
		assertTrue(file.getContentType(), file.getContentType().startsWith("application/pdf"));
		// The first five bytes are decoded as ISO-8859-1, one char per byte, and must begin with
		// the PDF signature.
		assertTrue(new String(file.getContentAsByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
		// After the run, the status text is the localized progress message 5.
		assertEquals(Localizer.getMessage("reports_progress_message_5"), progress.getReportStatus());
	}

	@Test
	public void setsTheFileHeadersBeforeTheReportIsWritten() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// as the container does, headers set once the response is committed are dropped
		final MockHttpServletResponse file = new MockHttpServletResponse() {
			@Override
			public void setContentType(String contentType) {
				if (!isCommitted()) {
					super.setContentType(contentType);
				}
			}

			@Override
			public void setHeader(String name, String value) {
				if (!isCommitted()) {
					super.setHeader(name, value);
				}
			}
		};
		// The guarding response is installed before runReport, so every header the generator sets
		// passes through the overrides above.
		assertEquals("success", ConsoleTestSupport.request(PROGRESS, () -> {
			FacesContext.getCurrentInstance().getExternalContext().setResponse(file);
			BBReportGenerator generator = ConsoleTestSupport.bean("reportGenerator");
			return generator.runReport("Messages by sender", 1, ExportFormatEnum.PDF, 0, day.parse("2020-01-01"),
					day.parse("2030-01-01"));
		}));
		assertTrue(file.getContentType(), String.valueOf(file.getContentType()).startsWith("application/pdf"));
		// The attachment name is the report name passed to runReport with a .pdf extension.
		assertEquals("attachment; filename=\"Messages by sender.pdf\"", file.getHeader("Content-disposition"));
	}

	/**
	 * A run that fails, as one whose report template is missing, leaves the response to the page,
	 * which can then be written with the run's message.
	 */
	@Test
	public void aFailedRunLeavesTheResponseToThePage() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		ReportingEnginePL<Object> engine = ConsoleTestSupport.bean("reportingEnginePL");
		// This engine overrides runReportToStream so that it writes nothing and only records the
		// missing-file error on the user context.
		ReportingEnginePL<Object> failing = new ReportingEnginePL<Object>() {
			@Override
			public void runReportToStream(int reportID, Date fromDate, Date toDate, int topN, ExportFormatEnum exportType,
					OutputStream outputStream, UserContext userContext) {
				userContext.addMessage("report_file_not_found_exception", SeverityType.ERROR);
			}
		};
		// It is given the user context factory of the configured engine; the assertion below reads
		// the message it adds through ConsoleTestSupport.messages().
		failing.setUserContextFactory(engine.getUserContextFactory());
		final BBReportGenerator generator = new BBReportGenerator();
		generator.setReportingEnginePL(failing);
		// as the container does, the writer is refused once the stream was taken
		final MockHttpServletResponse page = new MockHttpServletResponse() {
			// Becomes true once getOutputStream has been called on this response.
			private boolean streamTaken;

			@Override
			public ServletOutputStream getOutputStream() {
				streamTaken = true;
				return super.getOutputStream();
			}

			@Override
			public PrintWriter getWriter() throws UnsupportedEncodingException {
				if (streamTaken) {
					throw new IllegalStateException("getOutputStream() has already been called");
				}
				return super.getWriter();
			}
		};
		// The empty outcome is the failed run's result.
		assertEquals("", ConsoleTestSupport.request(PROGRESS, () -> {
			FacesContext.getCurrentInstance().getExternalContext().setResponse(page);
			String outcome = generator.runReport("Messages by sender", 1, ExportFormatEnum.PDF, 0, new Date(), new Date());
			// Taking the writer here throws if the failed run took the output stream, so the test
			// passes only when the generator leaves the stream alone on failure.
			page.getWriter().print(ConsoleTestSupport.messages());
			return outcome;
		}));
		assertEquals(Collections.singletonList(Localizer.getMessage("report_file_not_found_exception")),
				ConsoleTestSupport.messages());
	}
}
