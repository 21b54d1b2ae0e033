/*
 * Checks that the converter's main method reads a faces-config file and prints a Spring bean for
 * its managed bean to standard output, keeping its name, class and scope and turning each managed
 * property into a property element. A value written as an expression like #{ordersPL} becomes a
 * reference to the bean it names, and a plain value such as 25 stays a value.
 */
package com.pa.fw.client.tools;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FacesConfigToSpringBeansTransfomerTest {

    @Test
    public void writesOneSpringBeanPerManagedBean() throws Exception {
        File facesConfig = File.createTempFile("faces-config", ".xml");
        // Deleted when the JVM exits, so test runs leave no file behind.
        facesConfig.deleteOnExit();
        FileOutputStream out = new FileOutputStream(facesConfig);
        out.write(("<faces-config xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"1.2\">"
                + "<managed-bean><managed-bean-name>BBOrders</managed-bean-name>"
                + "<managed-bean-class>com.example.BBOrders</managed-bean-class>"
                + "<managed-bean-scope>session</managed-bean-scope>"
                + "<managed-property><property-name>ordersPL</property-name><value>#{ordersPL}</value></managed-property>"
                + "<managed-property><property-name>pageSize</property-name><value>25</value></managed-property>"
                + "</managed-bean></faces-config>").getBytes("UTF-8"));
        out.close();

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream systemOut = System.out;
        // Output is captured by swapping System.out; the finally block puts the original back even
        // if main throws, so later tests still print normally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            FacesConfigToSpringBeansTransfomer.main(new String[] {facesConfig.getPath()});
        } finally {
            System.setOut(systemOut);
        }

        // Collapsing each run of whitespace into a single space makes the checks independent of
        // indentation and line breaks in the printed output.
        String beans = printed.toString("UTF-8").replaceAll("\\s+", " ");
        assertTrue(beans, beans.contains("<bean id=\"BBOrders\" class=\"com.example.BBOrders\" scope=\"session\">"));
        assertTrue(beans, beans.contains("<property name=\"ordersPL\" ref=\"ordersPL\"/>"));
        assertTrue(beans, beans.contains("<property name=\"pageSize\" value=\"25\"/>"));
    }
}
