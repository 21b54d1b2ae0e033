/*
 * Runs the tool's main against an in-memory H2 database and a PEM file. It checks that the
 * certificate's checksum, serial, subject and bytes land in the named admin's row only, that a
 * missing file surfaces as a RuntimeException, and that giving --admin together with --CA prints
 * usage.
 */
package com.welrizo.java.eip.common.admins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pa.crypto.certificates.PKCSUtils;
import com.welrizo.java.eip.common.TestCertificates;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintStream;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.junit.Test;

public class TwoFACertificateToolTest {

	@Test
	public void attachesTheCertificateFileToTheAdmin() throws Exception {
		X509Certificate certificate = TestCertificates.selfSigned("CN=alice,O=Example", TestCertificates.rsaKeyPair());
		File pem = File.createTempFile("admin", ".pem");
		pem.deleteOnExit();
		try (JcaPEMWriter writer = new JcaPEMWriter(new FileWriter(pem))) {
			writer.writeObject(certificate);
		}
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive when a connection closes, so the
		// tool's own connection sees the table created here.
		String url = "jdbc:h2:mem:twofa;DB_CLOSE_DELAY=-1";
		try (Connection db = DriverManager.getConnection(url, "sa", "pw")) {
			db.createStatement().execute("CREATE TABLE PA_ADMINS (NAME VARCHAR(255), CERT_CHECKSUM VARCHAR(255), CERT_SERIAL_NUM DECIMAL(40),"
					+ " CERT_SUBJECT_DN VARCHAR(1024), CERT_VALID_TO TIMESTAMP, CERT_VALID_FROM TIMESTAMP, CERTIFICATE VARBINARY(8192))");
			// bob is a control row that must stay untouched.
			db.createStatement().execute("INSERT INTO PA_ADMINS (NAME) VALUES ('alice'), ('bob')");

			TwoFACertificateTool.main(new String[] { "--certificate", pem.getPath(), "--admin", "alice", "--db", url, "--user", "sa",
					"--password", "pw" });

			ResultSet row = db.createStatement().executeQuery("SELECT * FROM PA_ADMINS WHERE NAME='alice'");
			assertTrue(row.next());
			assertEquals(PKCSUtils.getCertificateChecksum(certificate.getEncoded()), row.getString("CERT_CHECKSUM"));
			// The serial is stored as DECIMAL(40) and converted back exactly, so no digits may be
			// lost.
			assertEquals(certificate.getSerialNumber(), row.getBigDecimal("CERT_SERIAL_NUM").toBigIntegerExact());
			assertEquals(PKCSUtils.loadX509CertificateFromFile(pem.getPath()).getSubjectDN().toString(), row.getString("CERT_SUBJECT_DN"));
			assertArrayEquals(certificate.getEncoded(), row.getBytes("CERTIFICATE"));
			ResultSet other = db.createStatement().executeQuery("SELECT CERTIFICATE FROM PA_ADMINS WHERE NAME='bob'");
			assertTrue(other.next());
			assertEquals(null, other.getBytes(1));
		}
	}

	@Test
	public void reportsAMissingCertificateFileInsteadOfUpdating() {
		File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-admin.pem");
		try {
			TwoFACertificateTool.main(new String[] { "--certificate", missing.getPath(), "--admin", "alice", "--db", "jdbc:h2:mem:twofa",
					"--user", "sa", "--password", "pw" });
			fail();
		} catch (RuntimeException e) {
			// Only the cause type is checked, so the message text may change freely.
			assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}

	@Test
	public void refusesTheAdminTogetherWithTheCa() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main writes to System.out, which is captured here and restored in finally even if main
		// throws.
		System.setOut(new PrintStream(printed, true));
		try {
			TwoFACertificateTool.main(new String[] { "--certificate", "admin.pem", "--admin", "alice", "--CA", "--db", "jdbc:h2:mem:twofa",
					"--user", "sa", "--password", "pw" });
		} finally {
			System.setOut(out);
		}
		// The expected text is built from the tool's class name, so renaming the class keeps this
		// check valid.
		assertTrue(printed.toString().startsWith("usage: " + TwoFACertificateTool.class.getName()));
	}
}
