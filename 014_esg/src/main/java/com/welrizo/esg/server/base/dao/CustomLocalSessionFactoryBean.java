/*
 * Rewrites the injected data source's connection settings with log database details read from an
 * ini file, then hands the source to Hibernate's session factory bean. When the details are read,
 * a jTDS SQL Server URL is built from their server and port, and their user and password are
 * applied. If reading fails or yields nothing, the data source passes through unchanged.
 */
package com.welrizo.esg.server.base.dao;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;

import javax.sql.DataSource;

import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * override the LocalSessionFactroyBean setDataSource() method
 * 
 */
public class CustomLocalSessionFactoryBean extends LocalSessionFactoryBean {

	public void setDataSource(DataSource dataSource) {
		LogDatabaseDTO dto = null;
		try {
			dto = WebMailUtil.readLogDbInfoFromIni();
		} catch (IOException e) {
			// An IOException leaves dto null, so the unchanged data source is used below.
			e.printStackTrace();
		}
		// if get log database info success ,override url username password
		if (dto != null) {
			StringBuffer connUrl = new StringBuffer();
			connUrl.append("jdbc:jtds:sqlserver://").append(dto.getServer())
					.append(":").append(dto.getPort()).append(
							"/esglogdb76;SelectMethod=cursor;useCursors=true;" +
									"useUnicode=true;characterEncoding=UTF-8;" +
									"noAccessToProcedureBodies=true");
			String userName = dto.getUsername();
			String passwd = dto.getPassword();
			// This cast requires a c3p0 ComboPooledDataSource whenever ini details exist; any
			// other type throws ClassCastException.
			ComboPooledDataSource ds = (ComboPooledDataSource) dataSource;
			ds.setJdbcUrl(connUrl.toString());
			ds.setUser(userName);
			ds.setPassword(passwd);
			super.setDataSource(ds);
		} else {
			super.setDataSource(dataSource);
		}
	}
}
