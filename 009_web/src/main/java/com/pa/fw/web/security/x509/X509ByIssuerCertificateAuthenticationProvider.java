package com.pa.fw.web.security.x509;

import com.pa.crypto.certificates.PKCSUtils;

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
 * The X509 certificate is considered to be issued by a known CA, whose certificate is loaded from a file.
 * If the certificate's signature verifies with the issuer's public key, the user is authenticated.
 * The authentication object is expected to carry the X509 certificate as its credentials.
 */
public class X509ByIssuerCertificateAuthenticationProvider implements AuthenticationProvider
{
  private Set<GrantedAuthority> authorities = Collections.emptySet();
  private final PublicKey       issuerPublicKey;

  public Authentication authenticate(Authentication authentication) throws AuthenticationException
  {
    Object credentails = authentication.getCredentials();
    if ((null == credentails) || !(credentails instanceof X509Certificate))
    {
      return null;
    }
    
    X509Certificate certificate = (X509Certificate) credentails;
    try
    {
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
      throw new BadCredentialsException("Invalid certificate", e);
    }
  }

  public boolean supports(Class<?> authentication)
  {
    return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
  }

	public X509ByIssuerCertificateAuthenticationProvider(String pathToTrustedCertificate) throws IOException, GeneralSecurityException
	{
		X509Certificate cert = PKCSUtils.loadX509CertificateFromFile(pathToTrustedCertificate);
		issuerPublicKey = cert.getPublicKey();
	}
  
  /**
   * Authorities that will be granted to any user who successfully authenticates with a certificate
   */
  public void setAuthorities(Set<GrantedAuthority> authorities)
  {
    this.authorities = authorities;
  }
}
