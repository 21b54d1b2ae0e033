/*
 * Tests of single service advices, each applied by hand through a Spring ProxyFactory around a
 * service implementation wired with DAOs from the test context. The order of the advices passed to
 * advised() decides their nesting: the first added runs outermost. So each test chooses whether an
 * advice sits inside or outside the transaction interceptor. Results are checked through the
 * returned value, the context's messages, the audit trail or a later read through a separate
 * proxy. The Oracle tests read constraint metadata from a separate in-memory H2 database that
 * imitates Oracle's dictionary views.
 */
package com.pa.fw.server.advices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pa.crypto.hash.PasswordHashUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.audit.dm.SimpleAuditInfo;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.profile.dm.Profile;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RolePermissionType;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.admin.applicationservice.AdminApplicationServiceImpl;
import com.pa.fw.server.admin.applicationservice.RoleApplicationService;
import com.pa.fw.server.admin.applicationservice.RoleApplicationServiceImpl;
import com.pa.fw.server.admin.dao.AdminDao;
import com.pa.fw.server.audit.appsrv.AuditApplicationService;
import com.pa.fw.server.audit.appsrv.AuditWriterApplicationService;
import com.pa.fw.server.audit.spring.aop.ActionAuditAfterAdvice;
import com.pa.fw.server.exceptions.spring.aop.JpaConstraintViolationExceptionTranslationAdvice;
import com.pa.fw.server.exceptions.spring.aop.OracleConstraintViolationExceptionHandler;
import com.pa.fw.server.exceptions.spring.aop.VersionExceptionAdvice;
import com.pa.fw.server.profile.dao.ProfileDao;
import com.pa.fw.server.role.dao.RoleDao;
import com.pa.fw.server.transactions.spring.aop.MessagesStatusCheckerAfterAdvice;
import com.pa.fw.server.transactions.spring.aop.TransactionInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.Resource;
import javax.persistence.PersistenceException;
import javax.sql.DataSource;

import org.aopalliance.aop.Advice;
import org.hibernate.exception.ConstraintViolationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The advices the console wraps its application services in: the action audit and the failed
 * context check inside the transaction, the stale-version and the constraint-violation
 * translations outside it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("../fw-test-context.xml")
public class ServiceAdvicesTest {

	private final UserContext uc = new UserContextImpl();

	@Resource
	private TransactionInterceptor transactionInterceptor;
	@Resource
	private AuditApplicationService auditApplicationService;
	@Resource
	private AdminDao<Admin> adminDao;
	@Resource
	private RoleDao roleDao;
	@Resource
	private ProfileDao profileDao;

	/**
	 * The unchecked cast stands because getProxy returns Object. Adding the interface makes the
	 * proxy implement that type, so calls made through it pass through every advice in the order
	 * added.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T advised(Object target, Class<T> type, Advice... advices) {
		ProxyFactory factory = new ProxyFactory(target);
		factory.addInterface(type);
		for (Advice advice : advices) {
			factory.addAdvice(advice);
		}
		return (T) factory.getProxy();
	}

	/**
	 * Builds a fresh role service around the shared DAOs. The audit bean is cast to the writer
	 * interface, so the bean must implement both interfaces or this throws ClassCastException.
	 */
	private RoleApplicationService roleService(Advice... advices) {
		RoleApplicationServiceImpl roles = new RoleApplicationServiceImpl();
		roles.setRoleDao(roleDao);
		roles.setProfileDao(profileDao);
		roles.setAuditWriterApplicationService((AuditWriterApplicationService) auditApplicationService);
		return advised(roles, RoleApplicationService.class, advices);
	}

	/**
	 * Builds a role that is not yet persisted, with full control so that no custom permissions are
	 * needed.
	 */
	private static Role role(String name) {
		Role role = new Role();
		role.setName(name);
		role.setPermissionsType(RolePermissionType.FULL_CONTROL);
		return role;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void annotatedActionIsAuditedWithItsArgument() {
		AdminApplicationServiceImpl<Admin> admins = new AdminApplicationServiceImpl<Admin>();
		admins.setAdminDao(adminDao);
		ActionAuditAfterAdvice audit = new ActionAuditAfterAdvice();
		audit.setAuditWriterApplicationService((AuditWriterApplicationService) auditApplicationService);
		// The transaction interceptor is added before the audit advice, so the audit record is
		// written inside the same transaction as the create.
		AdminApplicationService<Admin> service = advised(admins, AdminApplicationService.class, transactionInterceptor, audit);

		Admin leo = new Admin();
		leo.setName("leo");
		leo.setEmail("leo@example.com");
		leo.setRole(roleService(transactionInterceptor).createRole(role("leo-role"), uc));
		leo.setPassword(PasswordHashUtil.hash("pw"));
		leo.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		leo.setProfile(new Profile());
		service.createAdmin(leo, uc);

		// ORs over every record, so the test passes if any record has both the message and the
		// ADMIN topic.
		boolean audited = false;
		for (SimpleAuditInfo record : auditApplicationService.findAllRecords(null, 0, 1000, uc)) {
			audited |= record.getMessage().equals("Admin leo created") && "ADMIN".equals(record.getTopic());
		}
		assertTrue(audited);
	}

	@Test
	public void staleRoleIsReturnedWithAMessageInsteadOfAnError() {
		// The version advice is outermost here, so it sees the stale-version failure only after
		// the transaction interceptor has ended that transaction.
		RoleApplicationService roles = roleService(new VersionExceptionAdvice(), transactionInterceptor);
		Role first = roles.createRole(role("versioned-role"), uc);
		// Loads a second copy while the version is unchanged. The first update below then moves
		// the stored version past this copy.
		Role stale = roles.findRoleById(first.getId(), uc);
		first.setDescription("first edit");
		roles.updateRole(first, uc);

		stale.setDescription("second edit");
		// The advice hands back the very argument instead of throwing, and puts
		// ENTITY_VERSION_OUTDATED into the caller's context.
		assertSame(stale, roles.updateRole(stale, uc));
		assertEquals("ENTITY_VERSION_OUTDATED", uc.getMessages().iterator().next().getCode());
		// A fresh context is used, so this read is not made with the context that already holds
		// the error.
		assertEquals("first edit", roles.findRoleById(first.getId(), new UserContextImpl()).getDescription());
	}

	@Test
	public void writesOfACallWhoseContextFailedAreRolledBack() {
		// The role is written first, and only then is an ERROR message added, so any rollback has
		// to come from the status check after the call.
		RoleApplicationServiceImpl failingLate = new RoleApplicationServiceImpl() {
			@Override
			public Role createRole(Role role, UserContext uc) {
				Role created = super.createRole(role, uc);
				uc.addMessage("ROLE_CHECK_FAILED", SeverityType.ERROR);
				return created;
			}
		};
		failingLate.setRoleDao(roleDao);
		failingLate.setAuditWriterApplicationService((AuditWriterApplicationService) auditApplicationService);
		// The status checker is added after the interceptor, so it runs inside the transaction,
		// and its reaction to the failed context decides the commit.
		Role created = advised(failingLate, RoleApplicationService.class, transactionInterceptor,
				new MessagesStatusCheckerAfterAdvice()).createRole(role("rolled-back-role"), uc);

		// The returned role still carries its id, but a read through a separate proxy expects
		// nothing stored under it.
		assertNull(roleService(transactionInterceptor).findRoleById(created.getId(), new UserContextImpl()));
	}

	/** Oracle's dictionary view of constraint columns, as the handler reads it. */
	private static DataSource oracleDictionary() throws SQLException {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database after its last connection closes.
		// Together with CREATE IF NOT EXISTS and MERGE ... KEY, this makes repeated calls from
		// both tests reuse the same rows instead of duplicating them.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:h2:mem:oracle-dictionary;DB_CLOSE_DELAY=-1", "sa", "");
		try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE IF NOT EXISTS USER_CONSTRAINTS (CONSTRAINT_NAME VARCHAR(128), CONSTRAINT_TYPE VARCHAR(1), OWNER VARCHAR(128))");
			s.execute("CREATE TABLE IF NOT EXISTS USER_CONS_COLUMNS (CONSTRAINT_NAME VARCHAR(128), TABLE_NAME VARCHAR(128),"
					+ " COLUMN_NAME VARCHAR(128), POSITION INT)");
			// One unique constraint ('U') and one foreign key ('R'). The key listing below asks
			// only for U and P, so the foreign key stays out of its output.
			s.execute("MERGE INTO USER_CONSTRAINTS KEY (CONSTRAINT_NAME) VALUES ('UK_ROLE_NAME', 'U', 'FW'), ('FK_ADMIN_ROLE_ID', 'R', 'FW')");
			s.execute("MERGE INTO USER_CONS_COLUMNS KEY (CONSTRAINT_NAME) VALUES ('UK_ROLE_NAME', 'PA_ROLES', 'name', 1),"
					+ " ('FK_ADMIN_ROLE_ID', 'PA_ADMINS', 'ROLE_ID', 1)");
		}
		return ds;
	}

	@Test
	public void oracleUniqueViolationBecomesTheConstraintsMessage() throws Throwable {
		OracleConstraintViolationExceptionHandler handler = new OracleConstraintViolationExceptionHandler();
		handler.setDs(oracleDictionary());
		JpaConstraintViolationExceptionTranslationAdvice translation = new JpaConstraintViolationExceptionTranslationAdvice();
		translation.setCveHandler(handler);
		RoleApplicationServiceImpl duplicate = new RoleApplicationServiceImpl() {
			@Override
			public Role createRole(Role role, UserContext uc) {
				SQLException ora = new SQLException("ORA-00001: unique constraint (FW.UK_ROLE_NAME) violated", "23000", 1);
				throw new PersistenceException(new ConstraintViolationException("could not insert", ora, "FW.UK_ROLE_NAME"));
			}
		};

		// The translation advice swallows the exception, returns null to the caller and reports
		// the violation through the context.
		assertNull(advised(duplicate, RoleApplicationService.class, translation).createRole(role("twice"), uc));
		Message message = uc.getMessages().iterator().next();
		assertEquals("CONSTRAINT_VIOLATION", message.getCode());
		// The readable text is expected among the message parameters. The code stays the generic
		// CONSTRAINT_VIOLATION.
		assertTrue(message.getParams().toString(), message.getParams().containsValue("A role of this name already exists"));
	}

	@Test
	public void oracleConstraintsAreListedAsMessageKeys() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The previous stream is saved so that finally can restore it even if the listing throws.
		PrintStream stdout = System.out;
		try (Connection c = oracleDictionary().getConnection()) {
			// Autoflush and an explicit UTF-8 charset make the captured bytes complete and
			// decodable with the same charset in the assertion.
			System.setOut(new PrintStream(out, true, "UTF-8"));
			OracleConstraintViolationExceptionHandler.getConstraintsAsResourceBundleKeys(c, "U", "P");
		} finally {
			System.setOut(stdout);
		}
		// For UK_ROLE_NAME, the type U, the table PA_ROLES and the column name give the key
		// CONSTRAINT_VIOLATION_U_PA_ROLES__name, with two underscores between table and column. It
		// follows a "## For constraint:" header line and ends with an empty value.
		assertEquals("## For constraint: UK_ROLE_NAME\nCONSTRAINT_VIOLATION_U_PA_ROLES__name=\n", out.toString("UTF-8"));
	}
}
