/*
 * Gives XML signature validation the public key of a certificate read from a fixed URL, ignoring
 * the KeyInfo the document carries. Each select call checks the purpose, loads the certificate
 * through PKCSUtils and wraps its public key in a one-off KeySelectorResult.
 */
package com.pa.crypto.certificates;

import java.net.URL;
import java.security.Key;
import java.security.PublicKey;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KeySelector that returns the public key of an X.509 certificate file, for validating documents
 * signed by that certificate's owner.
 */
public final class X509CertificateFileKeySelector extends KeySelector {

    private Logger logger = LoggerFactory.getLogger(getClass());
    private final URL certificateUrl;

    /**
     * @param certificateUrl location of the signer's certificate (DER or PEM)
     */
    public X509CertificateFileKeySelector(URL certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    @Override
    public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {

        // Only VERIFY and DECRYPT pass; SIGN or ENCRYPT fails here, before any load is tried.
        if (purpose != KeySelector.Purpose.DECRYPT && purpose != KeySelector.Purpose.VERIFY) {
            throw new KeySelectorException("This selector may return only public key, purpose should be verify or decrypt");
        }

        // Declared final so the anonymous result below can capture it.
        final PublicKey publicKey;
        try {
            // Any failure, from reading the URL to parsing the certificate, is logged and rethrown
            // as KeySelectorException with its cause kept.
            publicKey = PKCSUtils.loadX509CertificateFromUrl(certificateUrl).getPublicKey();
        } catch (Exception e) {
            logger.error("Failed to load certificate from " + certificateUrl, e);
            throw new KeySelectorException("Failed to load certificate from " + certificateUrl, e);
        }
        return new KeySelectorResult()
        {
            @Override
            public Key getKey()
            {
                return publicKey;
            }
        };
    }

}
