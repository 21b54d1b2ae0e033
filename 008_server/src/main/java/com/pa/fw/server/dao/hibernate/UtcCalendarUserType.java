/*
 * Maps a Calendar to two columns, a timestamp of its instant in UTC and a string of its zone
 * offset, so a loaded calendar has both the same instant and the same offset it was saved with.
 * Hibernate writes the columns through nullSafeSet and reads them through nullSafeGet, in the
 * order that PROPERTY_NAMES and PROPERTY_TYPES give, and it reads the parts for queries through
 * getPropertyValue. The value is mutable, so Hibernate keeps clones made by deepCopy for
 * snapshots, the cache and merge, rather than the entity's own instance.
 */
package com.pa.fw.server.dao.hibernate;

import com.pa.util.time.TimeUtils;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.hibernate.usertype.CompositeUserType;

/**
 * Composite user type ("utc-calendar") to map a {@link Calendar} to two columns: the instant as a
 * UTC timestamp and the calendar's zone as a "GMT+hh:mm" string, the same values the log
 * appenders write, so a calendar reads back in the offset it was stored with.
 */
public class UtcCalendarUserType implements CompositeUserType {

    /**
     * Each type's position here must match PROPERTY_NAMES, TIME_IDX and TIME_ZONE_IDX, because the
     * same index picks the result set column in nullSafeGet and the parameter offset in
     * nullSafeSet.
     */
    private static final Type[] PROPERTY_TYPES = { StandardBasicTypes.TIMESTAMP, StandardBasicTypes.STRING };

    private static final String[] PROPERTY_NAMES = { "time", "timeZone" };

    private static final int TIME_IDX = 0;
    private static final int TIME_ZONE_IDX = TIME_IDX + 1;

    /** {@inheritDoc} */
    @Override
    public String[] getPropertyNames() {
        return PROPERTY_NAMES;
    }

    /** {@inheritDoc} */
    @Override
    public Type[] getPropertyTypes() {
        return PROPERTY_TYPES;
    }

    /** {@inheritDoc} */
    @Override
    public Object getPropertyValue(Object component, int property) throws HibernateException {
        if (component == null) {
            return null;
        }
        Calendar calendar = (Calendar) component;
        // Index 0 yields the UTC timestamp and index 1 yields the zone string; any other index
        // yields null.
        switch (property) {
        case TIME_IDX:
            return toUtcTimestamp(calendar);
        case TIME_ZONE_IDX:
            return TimeUtils.getTimeZoneAsGMTStringWithColon(calendar);
        default:
            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setPropertyValue(Object component, int property, Object value) throws HibernateException {
        // A stored calendar's single parts cannot be set, so the whole Calendar has to be assigned
        // to the entity instead.
        throw new UnsupportedOperationException("A stored calendar is replaced, not changed by its parts");
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> returnedClass() {
        return Calendar.class;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object x, Object y) throws HibernateException {
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        return x.equals(y);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner)
            throws HibernateException, SQLException {
        // A null timestamp means there is no calendar, whatever the zone column holds.
        Timestamp utcTime = rs.getTimestamp(names[TIME_IDX]);
        if (utcTime == null) {
            return null;
        }
        String timeZone = rs.getString(names[TIME_ZONE_IDX]);
        // The timestamp shows the UTC wall clock in the default zone: its fields are read as UTC.
        Calendar utc = Calendar.getInstance(TimeUtils.TIME_ZONE_UTC);
        TimeUtils.applyAllFields(utc, utcTime);
        // With no stored zone, the calendar stays in UTC: the instant is right, but the original
        // offset is lost.
        if (timeZone == null) {
            return utc;
        }
        // For example, a calendar at 10:30 in GMT+02:00 is stored as 08:30 UTC with zone
        // GMT+02:00. The UTC calendar here reads 08:30 UTC, and rebuilding it from its millis and
        // that zone shows 10:30 again.
        return TimeUtils.fromMillisAndTimeZone(utc.getTimeInMillis(), timeZone);
    }

    /** {@inheritDoc} */
    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session)
            throws HibernateException, SQLException {
        if (value == null) {
            // Both columns are bound as typed nulls, so the parameters at index and index + 1 are
            // always set.
            st.setNull(index + TIME_IDX, Types.TIMESTAMP);
            st.setNull(index + TIME_ZONE_IDX, Types.VARCHAR);
        } else {
            Calendar calendar = (Calendar) value;
            st.setTimestamp(index + TIME_IDX, toUtcTimestamp(calendar));
            st.setString(index + TIME_ZONE_IDX, TimeUtils.getTimeZoneAsGMTStringWithColon(calendar));
        }
    }

    /**
     * getPropertyValue and nullSafeSet both use this, so a query on the time part compares against
     * the same UTC form that is stored.
     */
    private static Timestamp toUtcTimestamp(Calendar calendar) {
        return TimeUtils.fromCalendarWithOffsetParsed(TimeUtils.toUTC(calendar));
    }

    /** {@inheritDoc} */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        // The clone is a separate Calendar, so a later change to the entity's calendar shows as
        // dirty against the snapshot.
        return value == null ? null : ((Calendar) value).clone();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isMutable() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public Serializable disassemble(Object value, SessionImplementor session) throws HibernateException {
        // deepCopy returns a Calendar, which implements Serializable, so this cast holds for null
        // and for every Calendar.
        return (Serializable) deepCopy(value);
    }

    /** {@inheritDoc} */
    @Override
    public Object assemble(Serializable cached, SessionImplementor session, Object owner) throws HibernateException {
        return deepCopy(cached);
    }

    /** {@inheritDoc} */
    @Override
    public Object replace(Object original, Object target, SessionImplementor session, Object owner)
            throws HibernateException {
        return deepCopy(original);
    }
}
