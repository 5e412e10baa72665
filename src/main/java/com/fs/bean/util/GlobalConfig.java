package com.fs.bean.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The settings file global_config.properties on the classpath (SECTION.url, SECTION.user,
 * SECTION.password) and the dialect of a connection.
 */
public class GlobalConfig {

	private static Properties settings ;

	/**
	 * Get the database product name of the connection.
	 */
	public static String getDataSource(Connection connection) throws SQLException {
		return connection.getMetaData().getDatabaseProductName() ;
	}

	/**
	 * Get a setting of a section, or null.
	 */
	public static synchronized String getConfig(String section, String name) throws IOException {
		if(settings == null) {
			Properties loaded = new Properties() ;
			try (InputStream in = GlobalConfig.class.getResourceAsStream("/global_config.properties")) {
				loaded.load(in) ;
			}
			settings = loaded ;
		}
		return settings.getProperty(section+"."+name) ;
	}

}
