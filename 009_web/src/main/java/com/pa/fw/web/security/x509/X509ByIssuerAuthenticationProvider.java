/*
 * Authenticates a request whose credentials carry an X509 certificate by checking that the
 * certificate is within its validity period and that its signature verifies with a CA public key
 * taken from a trust store. The setters must run first, then init, which configures the trust
 * store loader and reads the CA certificate's key; authenticate relies on that key. A verified
 * certificate yields a PreAuthenticatedAuthenticationToken holding the incoming authorities
 * followed by the configured ones.
 */
package com.pa.fw.web.security.x509;

import com.pa.crypto.keystore.KeyStoreLoader;
import com.pa.crypto.keystore.KeystoreConfigurationLoaderHelper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

/**
 * AuthenticationProvider that performs X509 certificate authentication.
 * The X509 certificate is considered to be issued by a known CA.
 * If the certificate's signature verifies with the issuer's public key, the user is authenticated.
 * The authentication object is expected to carry the X509 certificate as its credentials.
 */
public class X509ByIssuerAuthenticationProvider implements AuthenticationProvider
{
  /**
   * Empty by default, so a verified user keeps only the authorities already on the incoming
   * authentication until setAuthorities is called.
   */
  private Set<GrantedAuthority> authorities = Collections.emptySet();
  private String                trustedAuthorityEntryName;
  /**
   * Set only by init; authenticate verifies every certificate against it.
   */
  private PublicKey             issuerPublicKey;
  private KeystoreConfigurationLoaderHelper keystoreConfigurationLoaderHelper;
  
  KeyStoreLoader trustStoreLoader;
		
  public Authentication authenticate(Authentication authentication) throws AuthenticationException
  {
    Object credentails = authentication.getCredentials();
    if ((null == credentails) || !(credentails instanceof X509Certificate))
    {
      // Returning null tells Spring Security this provider cannot decide, so other providers may
      // still try; non-certificate credentials never raise an error here.
      return null;
    }
    
    X509Certificate certificate = (X509Certificate) credentails;
    try
    {
      // Expired or not-yet-valid certificates throw here and, like a failed signature check,
      // become a BadCredentialsException below.
      certificate.checkValidity();
      certificate.verify(issuerPublicKey);
      
      // Adding the authorities from the {@code authentication} to the set of included authorities.
      final Collection<? extends GrantedAuthority> preGrantedAuthorities = authentication.getAuthorities();
      ArrayList<GrantedAuthority> finalAuthorities = null;
      if (null == preGrantedAuthorities)
      {
        finalAuthorities = new ArrayList<GrantedAuthority>(authorities.size());
      }
      else
      {
        // Sized for both sources; incoming authorities come first, then the configured ones, and
        // duplicates are kept.
        finalAuthorities = new ArrayList<GrantedAuthority>(preGrantedAuthorities.size() + authorities.size());
        finalAuthorities.addAll(preGrantedAuthorities);
      }
      finalAuthorities.addAll(authorities);
      
      return new PreAuthenticatedAuthenticationToken(authentication.getPrincipal(),
          authentication.getCredentials(),
          finalAuthorities);
    }
    catch (Exception e)
    {
      // invalid certificate.
      throw new BadCredentialsException("Invalid X509 certificate", e);
    }
  }

  public boolean supports(Class<?> authentication)
  {
    return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
  }
  
  public void init() throws IOException, GeneralSecurityException{
    trustStoreLoader.configure(keystoreConfigurationLoaderHelper);
    // The helper is only needed for configuring the loader, so the reference is dropped
    // afterwards.
    keystoreConfigurationLoaderHelper = null;
    
    // Looks up the CA certificate under trustedAuthorityEntryName, which must be set before init.
    X509Certificate CACertificate = 
        (X509Certificate) trustStoreLoader.getCertificate(trustedAuthorityEntryName);
    issuerPublicKey = CACertificate.getPublicKey();
  }

	public void setTrustedAuthorityEntryName(String trustedAuthorityEntryName)
  {
    this.trustedAuthorityEntryName = trustedAuthorityEntryName;
  }

  public void setKeystoreConfigurationLoaderHelper(
      KeystoreConfigurationLoaderHelper keystoreConfigurationLoaderHelper)
  {
    this.keystoreConfigurationLoaderHelper = keystoreConfigurationLoaderHelper;
  }

  /**
   * Authorities that will be granted to any user who successfully authenticates with a certificate
   */
  public void setAuthorities(Set<GrantedAuthority> authorities)
  {
    this.authorities = authorities;
  }
  
  
  public void setTrustStoreLoader(KeyStoreLoader trustStoreLoader)
  {
    this.trustStoreLoader = trustStoreLoader;
  }
}
