/*
 * Command-line tool that applies an XSLT stylesheet, loaded from the classpath beside this class,
 * to the XML file named by the first argument and prints the transformed result to standard
 * output.
 */
package com.pa.fw.client.tools;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class FacesConfigToSpringBeansTransfomer {

	
	public static void main(String[] args) throws Exception {
		
		InputStream is = FacesConfigToSpringBeansTransfomer.class.getResourceAsStream("/com/pa/fw/client/tools/FacesConfigToSpringBeansTransfomer.xsl");
		StreamSource transofrmationSource = new StreamSource(is);
		
		Transformer transformer = TransformerFactory.newInstance().newTransformer(transofrmationSource);
		
		
		// The first argument must name the input XML file; running without one throws
		// ArrayIndexOutOfBoundsException.
		Source source = new StreamSource(new FileInputStream(args[0]));
		Result result = new StreamResult(System.out);
		
		transformer.transform(source, result);
		


	}

}
