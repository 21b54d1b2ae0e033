/*
 * Round-trips a list through the simple XML serializer, leaves a configured property out of a
 * bean's XML, and checks that the XSLT serializer applies a classpath stylesheet and fails with
 * its own exception when the stylesheet is missing.
 */
package com.pa.util.xmlserial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.util.xmlserial.configurators.ExcludePropertiesXMLSerializerConfigurator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class XMLSerializersTest {

    /**
     * Public and static so the serializers can reach it; name and password are exposed only
     * through getters.
     */
    public static class Person {
        private final String name;
        private final String password;

        Person(String name, String password) {
            this.name = name;
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }
    }

    @Test
    public void valuesRoundTripAndExcludedPropertiesAreLeftOut() throws Exception {
        SimpleXMLSerializerImpl<List<String>> lists = new SimpleXMLSerializerImpl<List<String>>();
        List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        // Reading back the written XML must give an equal list.
        assertEquals(list, lists.fromXML(lists.toXML(list)));

        SimpleXMLSerializerImpl<Person> people = new SimpleXMLSerializerImpl<Person>();
        // Excludes the password property of Person only, so the name is still written while
        // "secret" must not appear.
        people.setConfigurators(Collections.singletonList(new ExcludePropertiesXMLSerializerConfigurator(
                Person.class, new ArrayList<String>(Collections.singletonList("password")))));
        String xml = people.toXML(new Person("Ann", "secret"));
        assertTrue(xml, xml.contains("<name>Ann</name>"));
        assertFalse(xml, xml.contains("secret"));
    }

    @Test
    public void xslTransformsTheSerializedForm() throws Exception {
        // The stylesheet is loaded from the classpath, and the expected text shows it turns the
        // serialized Person into "Name: Ann".
        XSLTXMLSerializerImpl<Person> serializer = new XSLTXMLSerializerImpl<Person>("com/pa/util/xmlserial/name.xsl");
        assertEquals("Name: Ann", serializer.toXML(new Person("Ann", "secret")));

        // Switching to a stylesheet that does not exist must make toXML throw
        // XMLSerializationException; reaching the next assertion fails the test.
        serializer.setWriterXSLPath("com/pa/util/xmlserial/missing.xsl");
        try {
            serializer.toXML(new Person("Ann", "secret"));
            assertFalse("a missing stylesheet must fail", true);
        } catch (XMLSerializationException expected) {
        }
    }
}
