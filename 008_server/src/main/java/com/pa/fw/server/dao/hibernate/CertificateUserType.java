/*
 * Maps an X509Certificate onto six columns: validity start, validity end, serial number, checksum,
 * subject DN and the encoded certificate. nullSafeSet fills all six columns from the certificate.
 * nullSafeGet rebuilds the certificate from the encoded column alone, so the other five are
 * written but never read back here. The *_IDX constants link PROPERTY_NAMES, PROPERTY_TYPES, the
 * column offsets and the getPropertyValue switch. Copying, cache assembly and reading all parse
 * encoded bytes with an X.509 CertificateFactory from the "CCJ" provider. The type reports itself
 * immutable and ignores property writes.
 */
package com.pa.fw.server.dao.hibernate;

import com.pa.crypto.certificates.PKCSUtils;
import com.pa.util.time.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.hibernate.usertype.CompositeUserType;

/**
 * Composite user type to map a {@link X509Certificate} to database.
 * The attributes of the certificate go to different columns of the table.
 * 
 */

public class CertificateUserType implements CompositeUserType {
    /**
     * Entry i must describe the same property as PROPERTY_NAMES[i] and the constant with value i.
     * Changing the order in one place without the others misaligns the columns.
     */
    private Type[] PROPERTY_TYPES = { 
        StandardBasicTypes.TIMESTAMP, 
        StandardBasicTypes.TIMESTAMP, 
        StandardBasicTypes.BIG_INTEGER,
        StandardBasicTypes.STRING,
        StandardBasicTypes.STRING, 
        StandardBasicTypes.BLOB
    };
    private static final String[] PROPERTY_NAMES = { 
        "fromDate",
        "toDate", 
        "serialNumber",
        "checksum",
        "subjectDN",
        "certificate"
    };

    /**
     * Offsets from the first column index that Hibernate passes in. With index 3, the checksum
     * goes to parameter 6 (3+3) and the certificate to parameter 8 (3+5).
     */
    private static final int FROM_IDX = 0;
    private static final int TO_IDX = FROM_IDX + 1;
    private static final int SERIAL_NUMBER_IDX = TO_IDX + 1;
    private static final int CHECKSUM_IDX = SERIAL_NUMBER_IDX + 1;
    private static final int SUBJECT_DN__IDX = CHECKSUM_IDX + 1;
    private static final int CERTIFICATE_IDX = SUBJECT_DN__IDX + 1;
    

    /** {@inheritDoc} */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        if (null == value)
            return null;

        Certificate copied;
        try {
            Certificate certificate = (Certificate) value;
            // The copy is a separate instance, made by encoding the certificate and parsing those
            // bytes again.
            byte[] encoded = certificate.getEncoded();
            // Needs the "CCJ" provider to be registered. Without it NoSuchProviderException is
            // thrown, which is wrapped in a HibernateException like the parse errors.
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "CCJ");

            copied = cf.generateCertificate(new ByteArrayInputStream(encoded));
            return copied;
        } catch (CertificateException | NoSuchProviderException e) {
            throw new HibernateException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj1, Object obj2) throws HibernateException {
        // Two nulls count as equal and one null as unequal. Otherwise the first certificate's own
        // equals decides.
        if (obj1 != null) {
            return obj1.equals(obj2);
        } else if (obj2 == null) {
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMutable() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public Object nullSafeGet(ResultSet resultSet, 
            String[] names, SessionImplementor session,
            Object owner) throws HibernateException, SQLException {
        X509Certificate cert = null;
        // Only the certificate column is read. wasNull after getBytes detects SQL NULL, which
        // yields a null certificate.
        byte[] certData = resultSet.getBytes(names[CERTIFICATE_IDX]);
        if (!resultSet.wasNull()) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509", "CCJ");
                cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certData));
            } catch (CertificateException | NoSuchProviderException e) {
                throw new HibernateException(e);
            }
        }
        return cert;
    }

    /** {@inheritDoc} */
    @Override
    public void nullSafeSet(PreparedStatement statement, 
            Object value, int index,
            SessionImplementor session) throws HibernateException, SQLException {
        if (value == null) {
            // A null certificate writes SQL NULL into all six columns, at the same offsets a
            // non-null value would use.
            statement.setNull(index + FROM_IDX, Types.DATE);
            statement.setNull(index + TO_IDX, Types.DATE);
            statement.setNull(index + SERIAL_NUMBER_IDX, Types.NUMERIC);
            statement.setNull(index + CHECKSUM_IDX, Types.VARCHAR);
            statement.setNull(index + SUBJECT_DN__IDX, Types.VARCHAR);
            statement.setNull(index + CERTIFICATE_IDX, Types.BINARY);
        } else {            
            X509Certificate certificate = (X509Certificate) value;
            try {
                // Both the encoding and the checksum can throw CertificateEncodingException, so
                // both sit inside the try.
                statement.setBytes(index + CERTIFICATE_IDX, certificate.getEncoded());
                StandardBasicTypes.STRING.nullSafeSet(statement, PKCSUtils.getCertificateChecksum(certificate), index + CHECKSUM_IDX, session);
            } catch (CertificateEncodingException e) {
                throw new HibernateException(e);
            }
            
            // Convert from to UTC to do not lost the offset.
            Timestamp result = getUTC(certificate.getNotBefore());
            StandardBasicTypes.TIMESTAMP.nullSafeSet(statement, result, index + FROM_IDX, session);
            
            result = getUTC(certificate.getNotAfter());
            StandardBasicTypes.TIMESTAMP.nullSafeSet(statement, result, index + TO_IDX, session);
            
            // The serial number is stored whole as a BIG_INTEGER, and the subject DN as its
            // toString form.
            StandardBasicTypes.BIG_INTEGER.nullSafeSet(statement, certificate.getSerialNumber(), index + SERIAL_NUMBER_IDX, session);
            StandardBasicTypes.STRING.nullSafeSet(statement, certificate.getSubjectDN().toString(), index + SUBJECT_DN__IDX, session);                    
        }
    }

    /**
     * Puts the date into a GregorianCalendar in the default time zone, converts it with
     * TimeUtils.toUTC, then builds the Timestamp with TimeUtils.fromCalendarWithOffsetParsed. The
     * stored value depends on those two helpers.
     */
    private Timestamp getUTC(Date date) {
        Calendar value = new GregorianCalendar();
        value.setTime(date);
        Timestamp tsToStore = null;
        if (value != null) {
            Calendar utc = TimeUtils.toUTC(value);
            tsToStore = TimeUtils.fromCalendarWithOffsetParsed(utc);
        }
        return tsToStore;
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> returnedClass() {
        // Hibernate hands this type values of this class, which the other methods cast to
        // X509Certificate.
        return X509Certificate.class;
    }

    /** {@inheritDoc} */
    @Override
    public Object assemble(Serializable cached, 
            SessionImplementor session, Object owner)
    throws HibernateException {
        X509Certificate certificate;
        try {
            // The cached form is the encoded byte array that disassemble produces, so the two
            // methods must keep the same format.
            byte[] asArray = ((byte[]) cached);
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "CCJ");            
            certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(asArray));
            return certificate;
        } catch (CertificateException | NoSuchProviderException e) {
            throw new HibernateException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Serializable disassemble(Object value, SessionImplementor session) throws HibernateException {
        try {
            X509Certificate cert = (X509Certificate) value;
            // The encoded bytes are a byte array, which is Serializable, so the second-level cache
            // can hold them.
            return cert.getEncoded();
        } catch (CertificateEncodingException e) {
            throw new HibernateException(e);
        }
    }

    /**@return {@link #PROPERTY_NAMES} */
    @Override
    public String[] getPropertyNames() {
        return PROPERTY_NAMES;
    }

    /**@return the {@link #PROPERTY_TYPES} */
    @Override
    public Type[] getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    /** {@inheritDoc} */
    @Override
    public Object getPropertyValue(Object component, int property) throws HibernateException {
        // property follows the *_IDX constants: 2 returns the serial number and 5 the encoded
        // bytes. Unknown indexes and a null component return null.
        if (component == null) {
            return null;
        }
        X509Certificate cert = (X509Certificate) component;
        switch (property) {
        case FROM_IDX:
            return cert.getNotBefore();
        case TO_IDX:
            return cert.getNotAfter();
        case SERIAL_NUMBER_IDX:
            return cert.getSerialNumber();
        case CHECKSUM_IDX:
            try {
                return PKCSUtils.getCertificateChecksum(cert);
            } catch (CertificateEncodingException e) {
                throw new HibernateException(e);
            }
        case SUBJECT_DN__IDX:
            // Returns the Principal object, while nullSafeSet writes the DN's string form.
            return cert.getSubjectDN();
        case CERTIFICATE_IDX:
            try {
                return cert.getEncoded();
            } catch (CertificateEncodingException e) {
                throw new HibernateException(e);
            }
        default:
            break;
        }
        return null;
    }
    
    /** {@inheritDoc} */
    @Override
    public Object replace(Object original, Object target, SessionImplementor session, Object owner) throws HibernateException {
        // Returns the original value unchanged, in line with isMutable returning false.
        return original;
    }

    /** Only sets changeable properties. there is not.
     * @param component A Certificate object
     * @param property
     * @param value    */
    @Override
    public void setPropertyValue(Object component, int property, Object value) throws HibernateException {
        // Nothing to do. The component attributes must not be changed.
    }
}
