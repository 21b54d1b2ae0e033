package com.pa.crypto.certificates;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.DigestMethodParameterSpec;
import javax.xml.crypto.dsig.spec.SignatureMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * To sign and validate XML documents
 */
public class XmlSignUtils {

	/**
	 * Sign xml document.
	 * 
	 * @param signingKeyPair
	 * @param docToSignStream
	 * @param signedDocumentStream
	 * @throws GeneralSecurityException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 * @throws XMLSignatureException
	 * @throws MarshalException
	 * @throws TransformerException
	 */
	public static void signXml(KeyPair signingKeyPair, InputStream docToSignStream,
			OutputStream signedDocumentStream) throws GeneralSecurityException, ParserConfigurationException, IOException,
					SAXException, XMLSignatureException, MarshalException, TransformerException {
		// Create a DOM XMLSignatureFactory that will be used to
		// generate the enveloped signature.
		XMLSignatureFactory xmlSignatureFactory = XMLSignatureFactory.getInstance();

		PrivateKey privateKey = signingKeyPair.getPrivate();
		PublicKey publicKey = signingKeyPair.getPublic();

		// Create a KeyValue containing the DSA PublicKey that was
		// generated
		KeyInfoFactory keyInfoFactory = xmlSignatureFactory.getKeyInfoFactory();
		KeyValue keyValue = keyInfoFactory.newKeyValue(publicKey);
		// Create a KeyInfo and add the KeyValue to it
		List keyValues = Arrays.asList(keyValue);
		KeyInfo keyInfo = keyInfoFactory.newKeyInfo(keyValues);
		// Instantiate the document to be signed.
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// Do not resolve external entities or DTDs
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
		Document document = builder.parse(docToSignStream);
		// Create a DOMSignContext and specify the DSA PrivateKey and
		// location of
		// the resulting XMLSignature's parent element.
		Node node = document.getDocumentElement();

		// Create a Reference to the enveloped document (in this case,
		// you are signing the whole document, so a URI of "" signifies
		// that, and also specify the SHA-256 digest algorithm and
		// the ENVELOPED Transform.
		String digestAlgorithm = DigestMethod.SHA256;
		DigestMethodParameterSpec digestParams = null;
		DigestMethod digestMethod = xmlSignatureFactory.newDigestMethod(digestAlgorithm, digestParams);
		String transformAlgorithm = Transform.ENVELOPED;
		TransformParameterSpec transformParams = null;
		Transform transform = xmlSignatureFactory.newTransform(transformAlgorithm, transformParams);

		String uri = "";
		List<Transform> transforms = Arrays.asList(transform);
		String type = null;
		String id = null;
		Reference reference = xmlSignatureFactory.newReference(uri, digestMethod, transforms, type, id);

		// Create the SignedInfo
		String canonAlgorithm = CanonicalizationMethod.INCLUSIVE_WITH_COMMENTS;
		C14NMethodParameterSpec canonParams = null;
		CanonicalizationMethod canonicalizationMethod = xmlSignatureFactory.newCanonicalizationMethod(canonAlgorithm, canonParams);
		String signatureAlgorithm = SignatureMethod.DSA_SHA256;
		SignatureMethodParameterSpec signatureParams = null;
		SignatureMethod signatureMethod = xmlSignatureFactory.newSignatureMethod(signatureAlgorithm, signatureParams);
		List<Reference> references = Arrays.asList(reference);
		SignedInfo signedInfo = xmlSignatureFactory.newSignedInfo(canonicalizationMethod, signatureMethod, references);

		// Create the DOMSignContext
		DOMSignContext signContext = new DOMSignContext(privateKey, node);
		// Create the XMLSignature (but don't sign it yet)
		XMLSignature signature = xmlSignatureFactory.newXMLSignature(signedInfo, keyInfo);
		// Marshall, generate and sign the enveloped signature.
		signature.sign(signContext);
		// Output the resulting document.
		Source xmlSource = new DOMSource(document);
		Result outputTarget = new StreamResult(signedDocumentStream);
		// Transformer
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.transform(xmlSource, outputTarget);
	}

	/**
	 * Validate xml document
	 * 
	 * @param keySelector
	 *            the keySelector for the document validation
	 * @param documentToValidateIS
	 *            The document to validate
	 * @throws SAXException
	 *             if the validation failed.
	 */
	public static void validateXml(KeySelector keySelector, InputStream documentToValidateIS) throws SAXException {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);

		NodeList nodeList = null;
		try {
			// Do not resolve external entities or DTDs
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// parsing the signed document
			Document document = documentBuilderFactory.newDocumentBuilder().parse(documentToValidateIS);

			// get the "<Signature>" node
			nodeList = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
			if (nodeList.getLength() == 0) {
				throw new SAXException("Signature not found");
			}

		} catch (Exception e) {
			throw new SAXException("Failed to parse XML document for signature validation", e);
		}

		// Create a DOM XMLSignatureFactory that will be used to
		// unmarshal the document containing the XMLSignature
		XMLSignatureFactory xmlSignatureFactory = XMLSignatureFactory.getInstance();

		// Create a DOMValidateContext and specify a KeySelector
		// and document context
		DOMValidateContext domValidateContext = new DOMValidateContext(keySelector, nodeList.item(0));

		try {
			// Unmarshal the XMLSignature
			XMLSignature signature = xmlSignatureFactory.unmarshalXMLSignature(domValidateContext);

			// Validate the XMLSignature
			boolean coreValidity = signature.validate(domValidateContext);

			// Check core validation status
			if (!coreValidity) {
				throw new GeneralSecurityException("Signature failed core validation");
			}
		} catch (Exception e) {
			throw new SAXException("Failed to unmarshal signature", e);
		}
	}

}
