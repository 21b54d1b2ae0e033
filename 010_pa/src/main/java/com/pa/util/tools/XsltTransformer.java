/*
 * Applies the XSLT stylesheet at args[0] to the XML input at args[1] and writes the result to
 * standard output. Any transformation error propagates out of main.
 */
package com.pa.util.tools;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XsltTransformer {
    public static void main(String[] args) throws Exception {
        TransformerFactory tFactory = TransformerFactory.newInstance();

        StreamSource xsltSource = new StreamSource(args[0]);

        Transformer transformer = tFactory.newTransformer(xsltSource);

        StreamSource xmlSource = new StreamSource(args[1]);
        transformer.transform(xmlSource, new StreamResult(System.out));
    }
}
