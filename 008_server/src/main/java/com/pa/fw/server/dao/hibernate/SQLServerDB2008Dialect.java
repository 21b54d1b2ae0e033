package com.pa.fw.server.dao.hibernate;

import java.sql.Types;

import org.hibernate.dialect.SQLServer2008Dialect;
import org.hibernate.type.StandardBasicTypes;

/**
 * Custom SQL Server 2008 Dialect.
 * Maps the national character JDBC types (NCHAR, NVARCHAR, LONGNVARCHAR, NCLOB)
 * to Hibernate types.
 * 
 */

public class SQLServerDB2008Dialect extends SQLServer2008Dialect {
    /** Overrides some mappings */
    public SQLServerDB2008Dialect() {
        // A length of 1 maps to character and lengths up to 255 map to string; otherwise the
        // unsized entry applies.
        registerHibernateType(Types.NCHAR, StandardBasicTypes.CHARACTER.getName());
        registerHibernateType(Types.NCHAR, 1, StandardBasicTypes.CHARACTER.getName());
        registerHibernateType(Types.NCHAR, 255, StandardBasicTypes.STRING.getName());

        // The national variable-length, long and LOB types map to their non-national Hibernate
        // counterparts.
        registerHibernateType(Types.NVARCHAR, StandardBasicTypes.STRING.getName());
        registerHibernateType(Types.LONGNVARCHAR, StandardBasicTypes.TEXT.getName());

        registerHibernateType(Types.NCLOB, StandardBasicTypes.CLOB.getName());
    }
}
