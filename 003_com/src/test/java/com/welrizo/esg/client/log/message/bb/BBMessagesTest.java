package com.welrizo.esg.client.log.message.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The message queues and the appliance's audit and system logs, through BBMessages as the
 * console joins it.
 */
public class BBMessagesTest {

	private static final String BLOCKED = "/pages/log/message/listQuarantine.jsp";
	private static final String LOGS = "/pages/log/log.jsp";
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The blocked messages of every queue are listed, a page at a time from its first row; a
	 * release with no message checked is refused.
	 */
	@Test
	public void listsTheBlockedMessagesAndRefusesAReleaseOfNone() throws Exception {
		final BBMessages bb = ConsoleTestSupport.bean("BBMessages");
		List<MessageDTO> rows = ConsoleTestSupport.request(BLOCKED, () -> {
			listBlockedOfTheLastDay(bb);
			return bb.getMessageDataModel().getData();
		});
		List<Long> ids = new ArrayList<Long>();
		for (MessageDTO row : rows) {
			ids.add(row.getMessageId());
		}
		assertEquals(List.of(100002L, 100001L), ids);
		assertEquals("spam", rows.get(0).getQueuename());

		ConsoleTestSupport.request(BLOCKED, () -> {
			param("messagesList:queueName", "allMail");
			param("actionType", "deliver");
			return bb.listMessage();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("msg_not_select_any_messages")),
				ConsoleTestSupport.messages());
	}

	/** A page past the end of the blocked messages shows the last page, not an empty list. */
	@Test
	public void aPagePastTheEndShowsTheLastPage() throws Exception {
		final BBMessages bb = ConsoleTestSupport.bean("BBMessages");
		List<MessageDTO> rows = ConsoleTestSupport.request(BLOCKED, () -> {
			listBlockedOfTheLastDay(bb);
			bb.getMessageDataModel().setRowsPerpage(1);
			bb.getMessageDataModel().setCurrPage(3);
			return bb.getMessageDataModel().getData();
		});
		assertEquals(1, rows.size());
		assertEquals(100001L, (long) rows.get(0).getMessageId());
		assertEquals(2, bb.getMessageDataModel().getCurrPage());
		assertEquals(2, bb.getMessageDataModel().getTotalMessageCount());
	}

	/** Lists the blocked messages of every queue, then sets the search to start a day ago. */
	private static void listBlockedOfTheLastDay(BBMessages bb) {
		bb.getSearchParams();
		param("queueName", "allMail");
		assertEquals("blockedMessagesPage", bb.listMessage());
		bb.getMessageDataModel().getData();
		bb.getSearchParams().setStartDate(new Date(System.currentTimeMillis() - DAY));
	}

	/**
	 * The appliance's audit log is listed by date and searched in a column; its system log is
	 * filtered by type.
	 */
	@Test
	public void listsAndSearchesTheAuditAndSystemLogs() throws Exception {
		final BBMessages bb = ConsoleTestSupport.bean("BBMessages");
		List<AuditLogDTO> audit = ConsoleTestSupport.request(LOGS, () -> {
			LogSearchParamsDTO search = bb.getLogSearchParams();
			search.setRange("custom");
			search.setStartDate(new Date(System.currentTimeMillis() - DAY));
			search.setEndDate(new Date(System.currentTimeMillis() + DAY));
			search.setSearchColumn("type");
			search.setSearchKeyword("Settings");
			return bb.getAuditLogList().getData();
		});
		assertTrue(audit.size() > 0);
		for (AuditLogDTO row : audit) {
			assertEquals("Settings", row.getType());
		}
		assertTrue(audit.get(audit.size() - 1).getDateTimeStr().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		List<SystemLogDTO> system = ConsoleTestSupport.request(LOGS, () -> {
			bb.getLogSearchParams().setSearchKeyword("");
			bb.getLogSearchParams().setSystemTypeId("2");
			bb.systemLogTypeChangeListener(null);
			return bb.getSystemLogList().getData();
		});
		assertEquals(1, system.size());
		assertEquals("mail queue checked", system.get(0).getMessage());
	}

	private static void param(String name, String value) {
		((MockHttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).addParameter(name,
				value);
	}
}
