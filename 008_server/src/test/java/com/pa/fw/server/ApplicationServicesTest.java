/*
 * Calls the framework's configuration property, code decode, audit, messaging outbox and dynamic
 * status services from the shared test context on the H2 database. The class is not transactional,
 * so each service call commits through its proxy, and rows stay in the database for later tests.
 * That is why some tests count before and after, delete their rows at the end, or check
 * INFORMATION_SCHEMA before altering a table another test may already have altered. JUnit fixes no
 * order for the tests.
 */
package com.pa.fw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperyType;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;
import com.pa.fw.server.audit.appsrv.AuditApplicationService;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.cdc.facade.CodeDecodeApplicationService;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.pa.fw.server.dao.DataSourceConnectionProviderImpl;
import com.pa.fw.server.dynamicstatus.applicationservice.DynamicStatusApplicationService;
import com.pa.fw.server.dynamicstatus.dao.DynamicStatusDao;
import com.pa.fw.server.dynamicstatus.dao.DynamicStatusDaoImpl;
import com.pa.fw.server.messaging.MessageWrapper;
import com.pa.fw.server.messaging.MessagingApplicationService;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.TimeZone;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The framework's application services, each through its transactional proxy, on the H2 database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("fw-test-context.xml")
public class ApplicationServicesTest {

	/**
	 * One context is passed to every service call; the tests never give it a user or admin.
	 */
	private final UserContext uc = new UserContextImpl();

	@Resource
	private DataSource dataSource;
	@Resource
	private ConfigPropertyApplicationService configPropertyApplicationService;
	@Resource
	private CodeDecodeApplicationService codeDecodeApplicationService;
	@Resource
	private AuditApplicationService auditApplicationService;
	@Resource
	private MessagingApplicationService messagingApplicationService;
	@Resource
	private DynamicStatusApplicationService dynamicStatusApplicationService;
	@Resource
	private DynamicStatusDao dynamicStatusDao;
	/**
	 * Used only to open a transaction around a direct DAO call, which has no transactional service
	 * proxy in front of it.
	 */
	@Resource
	private PlatformTransactionManager transactionManager;

	@Test
	public void configPropertyIsCreatedUpdatedAndReadByGroup() {
		ConfigProperty p = new ConfigProperty();
		p.setName("PURGE_DAYS");
		p.setGroup("SVC_TEST");
		p.setIntValue(7);
		// The update below works on the instance the service returned, not on the one built here.
		p = configPropertyApplicationService.createProperty(p, uc);
		p.setIntValue(30);
		configPropertyApplicationService.updateProperty(p, uc);
		assertEquals(30, configPropertyApplicationService.findByName("PURGE_DAYS", "SVC_TEST", uc).getIntValue());
		// Exactly one property is expected, so no other test may write to group SVC_TEST.
		assertEquals(1, configPropertyApplicationService.findByGroup("SVC_TEST", uc).size());
	}

	@Test
	public void codeDecodesAreFoundByFamilyInOrder() {
		// code decodes are reference data the database scripts load
		for (int i = 2; i > 0; i--) {
			// The loop inserts TZ_2 with order 2 before TZ_1 with order 1. Because TZ_1 must still
			// come first in the result, the family is sorted by FAMILY_ORDER and not by insertion.
			new JdbcTemplate(dataSource).update("insert into PA_CODE_DECODES (CDC_KEY, FAMILY_KEY, FAMILY_ORDER) values (?, ?, ?)",
					"TZ_" + i, "TEST_TIME_ZONES", i);
		}
		List<CodeDecode> family = codeDecodeApplicationService.findByFamily("TEST_TIME_ZONES");
		assertEquals(2, family.size());
		assertEquals("TZ_1", family.get(0).getKey());
		assertEquals("TZ_2", codeDecodeApplicationService.findByKey("TZ_2").getKey());
	}

	@Test
	public void auditRecordIsWrittenAndCounted() {
		// The count is taken first because audit rows written by other calls stay in the shared
		// database.
		long before = auditApplicationService.countRecords(uc);
		((AuditWriterApplicationService) auditApplicationService).writeAuditRecord("admin logged in", uc);
		// The cast needs the injected audit service bean to also implement the writer interface;
		// if it does not, the call fails with ClassCastException.
		assertEquals(before + 1, auditApplicationService.countRecords(uc));
	}

	@Test
	public void sentMessageWaitsInTheOutboxUntilDeleted() {
		messagingApplicationService.send("topic/alerts", "disk full", uc);
		Collection<MessageWrapper> pending = messagingApplicationService.loadPendingMessages(uc);
		// The outbox has to start empty. The delete at the end leaves it empty again for any other
		// test that counts it.
		assertEquals(1, pending.size());
		MessageWrapper m = pending.iterator().next();
		assertEquals("topic/alerts", m.getDestination());
		assertEquals("disk full", m.getMessage());
		messagingApplicationService.deleteMessage(m, uc);
		assertTrue(messagingApplicationService.loadPendingMessages(uc).isEmpty());
	}

	@Test
	public void dynamicStatusSavedInBulkIsReadBackWithItsPropertiesInTheirZone() {
		// the bulk save inserts rows by JDBC and reads their keys back: the console's schema has
		// identity keys in these two tables
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Identity keys let the database generate each row's ID during the bulk insert.
		jdbc.execute("ALTER TABLE PA_DYNAMIC_STATUS ALTER COLUMN ID BIGINT GENERATED BY DEFAULT AS IDENTITY");
		jdbc.execute("ALTER TABLE PA_DYNAMIC_STATUS_PROPS ALTER COLUMN ID BIGINT GENERATED BY DEFAULT AS IDENTITY");
		DynamicStatus status = new DynamicStatus();
		status.setKey1("host-1");
		status.setKey2("counter-7");
		status.setStatusType(2);
		DynamicProperty lastSeen = new DynamicProperty("lastSeen", "health", DynamicProperyType.DATE);
		Calendar seen = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
		seen.set(2024, Calendar.MARCH, 1, 10, 30, 0);
		// set with six fields keeps the current milliseconds; zeroing them fixes the expected
		// instant.
		seen.set(Calendar.MILLISECOND, 0);
		lastSeen.setCalendarValue(seen);
		status.addDynamicProperty(lastSeen);
		dynamicStatusApplicationService.save(Collections.singletonList(status), uc);

		DynamicStatus stored = dynamicStatusApplicationService.findByKey("host-1", "counter-7", uc);
		assertEquals(2, stored.getStatusType());
		Calendar storedSeen = stored.getDynamicProps().get("lastSeen").getCalendarValue();
		// 10:30 at GMT+02:00 is 08:30 UTC, and the same millis must come back.
		assertEquals(seen.getTimeInMillis(), storedSeen.getTimeInMillis());
		// 2 * 3600 * 1000 = 7,200,000 ms. The offset has to come back as well, not just the
		// instant, so the zone was stored too.
		assertEquals(2 * 3600 * 1000, storedSeen.getTimeZone().getRawOffset());
	}

	@Test
	public void numericPropertyIsUpdatedInItsNumberColumn() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		for (String table : new String[] { "PA_DYNAMIC_STATUS", "PA_DYNAMIC_STATUS_PROPS" }) {
			// The ALTER runs only when the column is not yet an identity, because another test may
			// already have altered it in this database.
			if (jdbc.queryForObject("select count(*) from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = ? and COLUMN_NAME = 'ID'"
					+ " and IS_IDENTITY = 'YES'", Integer.class, table) == 0) {
				jdbc.execute("ALTER TABLE " + table + " ALTER COLUMN ID BIGINT GENERATED BY DEFAULT AS IDENTITY");
			}
		}
		DynamicStatus status = new DynamicStatus();
		status.setKey1("host-2");
		status.setKey2("counter-8");
		DynamicProperty queued = new DynamicProperty("queued", "health", DynamicProperyType.NUM);
		queued.setLongValue(34L);
		status.addDynamicProperty(queued);
		dynamicStatusApplicationService.save(Collections.singletonList(status), uc);

		// The template commits when the callback returns, so the plain JDBC read below sees the
		// update.
		new TransactionTemplate(transactionManager).execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus tx) {
				// The new value is passed as the string "35" with type NUM. The assertion expects
				// it in INT_VALUE as the long 35.
				dynamicStatusDao.updateProperties(Collections.singletonMap("queued", "35"), DynamicProperyType.NUM);
			}
		});
		assertEquals(Long.valueOf(35), jdbc.queryForObject("select INT_VALUE from PA_DYNAMIC_STATUS_PROPS where NAME = 'queued'", Long.class));
		jdbc.update("delete from PA_DYNAMIC_STATUS_PROPS where NAME = 'queued'");
		// KEY is bracketed because, as the comment in the next test says, it is a keyword in this
		// database setup.
		jdbc.update("delete from PA_DYNAMIC_STATUS where [KEY] = 'host-2'");
	}

	@Test
	public void statusesAreFoundOnePageAtATime() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		for (String table : new String[] { "PA_DYNAMIC_STATUS", "PA_DYNAMIC_STATUS_PROPS" }) {
			if (jdbc.queryForObject("select count(*) from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = ? and COLUMN_NAME = 'ID'"
					+ " and IS_IDENTITY = 'YES'", Integer.class, table) == 0) {
				jdbc.execute("ALTER TABLE " + table + " ALTER COLUMN ID BIGINT GENERATED BY DEFAULT AS IDENTITY");
			}
		}
		// The new DataSource only differs if the injected one is a DriverManagerDataSource whose
		// URL already contains NON_KEYWORDS=; otherwise the cast fails or the URL stays the same.
		// Setting the provider changes the shared DAO bean, so it stays in effect for later tests
		// in the same context.
		DataSourceConnectionProviderImpl provider = new DataSourceConnectionProviderImpl();
		// the statuses are read by native SQL written for the console's databases, where KEY is no keyword
		provider.setDataSource(new DriverManagerDataSource(((DriverManagerDataSource) dataSource).getUrl().replace("NON_KEYWORDS=",
				"NON_KEYWORDS=KEY,"), "sa", ""));
		((DynamicStatusDaoImpl) dynamicStatusDao).setProvider(provider);
		// One save per status, with ranks 1, 2 and 3.
		for (int rank = 1; rank <= 3; rank++) {
			DynamicStatus status = new DynamicStatus();
			status.setKey1("endpoint-" + rank);
			status.setKey2("paging-" + rank);
			DynamicProperty property = new DynamicProperty("rank", "health", DynamicProperyType.NUM);
			property.setLongValue((long) rank);
			status.addDynamicProperty(property);
			dynamicStatusApplicationService.save(Collections.singletonList(status), uc);
		}

		// The single row expected is rank 2, the middle of the three in either sort direction.
		List<Map<String, Object>> page = dynamicStatusApplicationService.findStatuses("rank", false, 1, 1,
				Collections.singletonList("rank"), uc);
		assertEquals(1, page.size());
		// In each returned row, the map entry "key" holds the status's first key.
		assertEquals("endpoint-2", page.get(0).get("key"));
		jdbc.update("delete from PA_DYNAMIC_STATUS_PROPS where NAME = 'rank'");
		jdbc.update("delete from PA_DYNAMIC_STATUS where KEY2 like 'paging-%'");
	}
}
