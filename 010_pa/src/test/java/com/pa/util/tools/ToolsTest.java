/*
 * Runs the XSLT tool's main method against temporary files, and runs the database connection
 * checker in a child JVM because it ends the JVM, judging it by exit code and standard output.
 */
package com.pa.util.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void xsltTransformerPrintsTheTransform() throws Exception {
        File xsl = tmp.newFile("t.xsl");
        // Text output with one template prints "Hello " followed by the name attribute of the root
        // element.
        Files.write(xsl.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:output method=\"text\"/><xsl:template match=\"/\">Hello <xsl:value-of select=\"/p/@name\"/></xsl:template>"
                + "</xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
        File xml = tmp.newFile("d.xml");
        Files.write(xml.toPath(), "<p name=\"World\"/>".getBytes(StandardCharsets.UTF_8));

        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        try {
            XsltTransformer.main(new String[] {xsl.getPath(), xml.getPath()});
        } finally {
            System.setOut(out);
        }
        // With text output there is no XML declaration, so the captured output is exactly the
        // greeting.
        assertEquals("Hello World", o.toString());
    }

    /** The checker ends the JVM, so it runs in its own. */
    private static String[] check(String... args) throws Exception {
        // Four fixed entries (java binary, -cp, this class path, the checker's class name) come
        // before the checker's own arguments.
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = DatbaseConnectionChecker.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Standard error is discarded; stdout is read to the end before waitFor, so a full pipe
        // cannot block the child.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Returns the exit code as text, then the captured output.
        return new String[] {String.valueOf(process.waitFor()), output};
    }

    @Test
    public void databaseCheckerReportsProductOrFailure() throws Exception {
        // An in-memory H2 database with its driver class must exit 0 and print OK followed by the
        // product name and a version starting with 2.
        String[] ok = check("jdbc:h2:mem:check", "sa", "", "org.h2.Driver");
        assertEquals(ok[1], "0", ok[0]);
        assertTrue(ok[1], ok[1].startsWith("OK\nH2 2"));

        // An unknown URL with no driver given must exit 1 and print FAILED.
        String[] failed = check("jdbc:unknown:db", "sa", "");
        assertEquals("1", failed[0]);
        assertTrue(failed[1], failed[1].startsWith("FAILED"));
    }
}
