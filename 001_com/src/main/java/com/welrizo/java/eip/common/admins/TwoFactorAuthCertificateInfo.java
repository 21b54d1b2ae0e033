package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;

import java.security.cert.X509Certificate;
import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Columns;
import org.hibernate.annotations.Type;

/**
 * Two-factor authentication certificate info class
 *
 */
@Entity
@Table(name = "PA_TWO_FACTOR_CERTIFICATE")
@Cache(region = "long-living-entities-cache", usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Perspectives
({
	// The aliases point at the fromDate, toDate and subjectDN paths of the certificate property.
	@Perspective
	(
		name="certInfos",
		clazz=TwoFactorAuthCertificateInfo.CertInfoData.class,
		fetchOptimisticLock=false,
		properties =
		{
			@Property(alias = "fromDate", value = "certificate.fromDate"),
			@Property(alias = "toDate", value = "certificate.toDate"),
			@Property(alias = "subjectDn", value = "certificate.subjectDN")
		}
	)

})
public class TwoFactorAuthCertificateInfo extends BaseDMWithId<Long>
{
    private static final long serialVersionUID = 7787393128297308088L;

    /**
	 * This class represents partial information regarding a certificate
	 * To be used as a return transfer object
	 * 
	 *
	 */
	public static class CertInfoData
	{
	    final Date fromDate;
	    final Date toDate;
	    final String subjectDn;

	    /**
	     * @param fromDate
	     * @param toDate
	     * @param subjectDn
	     */
	    public CertInfoData(Date fromDate, Date toDate, String subjectDn)
	    {
	        super();
	        this.fromDate = fromDate;
	        this.toDate   = toDate;
	        this.subjectDn = subjectDn;
	    }

	    /**
	     * @return the fromDate
	     */
	    public Date getFromDate()
	    {
	        return fromDate;
	    }

	    /**
	     * @return the toDate
	     */
	    public Date getToDate()
	    {
	        return toDate;
	    }

        /**
         * @return the subjectDn
         */
        public String getSubjectDn()
        {
            return subjectDn;
        }
	}

	// Only the certificate forms the business key; the parent config is not part of it.
	private static final String businessKeyProperties[] = { "certificate" };

	// One X509Certificate is stored across six columns through the "x509certificate" type, which
	// maps them by position, so keep this order. TwoFACertificateTool writes these same columns
	// directly.
	@NotNull
            @Type(type="x509certificate")
            @Columns(columns = { @Column(name="CERT_VALID_FROM"),
                                    @Column(name="CERT_VALID_TO"),
                                    @Column(name="CERT_SERIAL_NUM"),
                                    @Column(name="CERT_CHECKSUM"),
                                    @Column(name="CERT_SUBJECT_DN"),
                                    @Column(name="CERTIFICATE")})
	private X509Certificate certificate;

	// Every row must belong to a config. It is loaded together with the certificate, and
	// TFA_CONFIG_ID is the column the tool fills with the DEFAULT config's ID.
	@ManyToOne(fetch = FetchType.EAGER, optional = false)
    @JoinColumn(name = "TFA_CONFIG_ID", nullable = false)
	private TwoFactorAuthenticatorConfig parent;
	
	/**
	 * c'tor 
	 */
	public TwoFactorAuthCertificateInfo()
	{

	}
	
	/**
	 * c'tor
	 * 
	 * @param certificate
	 */
	public TwoFactorAuthCertificateInfo(X509Certificate certificate)
	{
		// The parent is left null here. It must be set through setParent before saving, since the
		// join column is not nullable.
		this.certificate = certificate;
	}

	/**
	 * Constructor
	 * 
	 * @param certificate
	 * @param parent
	 */
	public TwoFactorAuthCertificateInfo(X509Certificate certificate, TwoFactorAuthenticatorConfig parent)
	{
		this.certificate = certificate;
		this.parent = parent;
	}

	/**
	 * @param certificate
	 *            the certificate to set
	 */
	public void setCertificate(X509Certificate certificate)
	{
		this.certificate = certificate;
	}

	/**
	 * @return the certificate
	 */
	public X509Certificate getCertificate()
	{
		return certificate;
	}
	
	/**
	 * set the TWO_FACTOR_AUTH_CONFIG parent
	 * 
	 * @param parent
	 *            the two-factor authentication configuration
	 */
	public void setParent(TwoFactorAuthenticatorConfig parent)
	{
	    this.parent = parent;
	}

	/**
	 * @return the parent of this certificate
	 */
	public TwoFactorAuthenticatorConfig getParent()
	{
	    return parent;
	}
	
	/**
	 * get the business key properties
	 */
	@Override
	protected String[] initBusinessKeyProperties()
	{
		return businessKeyProperties;
	}

	
}
