/*
 * Static holder for the Hibernate connection properties. loadConfig merges a properties file into
 * it, and getProperties returns that same object, which BaseHibernateDAO reads when it builds its
 * factory.
 */
package com.jalrolix.mediation.util;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class DatabaseConfig {

	private static Properties properties = new Properties();

	public static void loadConfig(String path) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(path))) {
			properties.load(in);
		}
	}

	public static Properties getProperties() {
		return properties;
	}
}
