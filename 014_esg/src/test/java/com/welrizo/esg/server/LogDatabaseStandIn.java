package com.welrizo.esg.server;

import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAOImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

import esg.stubs.jtds.SqlServerStandIn;

/**
 * The console's database on the SQL Server stand-in, made once per test run from the scripts the
 * console ships (003_com's webapp/sqlscripts) and reached through the jTDS front. The stand-in runs
 * in a process of its own, as the start runs it.
 */
public final class LogDatabaseStandIn {

	private static DataSource dataSource;
	private static SessionFactory sessionFactory;

	private LogDatabaseStandIn() {
	}

	public static synchronized DataSource dataSource() throws Exception {
		if (dataSource == null) {
			int port;
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			final File dir = Files.createTempDirectory("esglogdb").toFile();
			String classpath = jar(org.h2.Driver.class) + File.pathSeparator + jar(SqlServerStandIn.class);
			final Process standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classpath,
					SqlServerStandIn.class.getName(), "--port", String.valueOf(port), "--dir", dir.getPath(),
					"--scripts", "../003_com/src/main/webapp/sqlscripts").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				standIn.destroy();
				try {
					standIn.waitFor();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				for (File each : dir.listFiles()) {
					each.delete();
				}
				dir.delete();
			}));
			BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
			StringBuilder said = new StringBuilder();
			for (String line = out.readLine(); line != null && !line.contains("listening"); line = out.readLine()) {
				said.append(line).append('\n');
			}
			if (!standIn.isAlive()) {
				throw new IllegalStateException("the SQL Server stand-in did not start:\n" + said);
			}
			dataSource = SqlServerStandIn.dataSource(port, "esglogdb76", "sa", "");
		}
		return dataSource;
	}

	/** A Hibernate session factory over the database, as the log DAOs' "outDb" factories are. */
	public static synchronized SessionFactory sessionFactory() throws Exception {
		if (sessionFactory == null) {
			LocalSessionFactoryBean bean = new LocalSessionFactoryBean();
			bean.setDataSource(dataSource());
			Properties properties = new Properties();
			properties.setProperty("hibernate.dialect", "org.hibernate.dialect.SQLServerDialect");
			bean.setHibernateProperties(properties);
			bean.afterPropertiesSet();
			sessionFactory = (SessionFactory) bean.getObject();
		}
		return sessionFactory;
	}

	/** The role DAO over the database, as the log DAOs' "roleDAO" is. */
	public static RoleDAOImpl roleDAO() throws Exception {
		RoleDAOImpl roles = new RoleDAOImpl();
		roles.setJdbcTemplate(new JdbcTemplate(dataSource()));
		return roles;
	}

	/**
	 * Makes the appliance the database's log rows name the current one, with administrator 1 (of
	 * role 1) logged on.
	 */
	public static void useItsAppliance() {
		CurrentEsgFactory.setCurrentESGAddress(new Address("6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b", "127.0.0.1", "6671"));
		AdminDTO admin = new AdminDTO();
		admin.setAdminId(1);
		admin.setRoleId(1);
		CurrentEsgFactory.setLoginUser(admin);
	}

	private static String jar(Class<?> type) throws Exception {
		return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
