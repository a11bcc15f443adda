/*
 * Builds one Hibernate SessionFactory lazily from the properties held by DatabaseConfig and
 * registers the seven entity classes on it. ProcessThread.run and the tests open all their
 * sessions from this single shared factory.
 */
package com.jalrolix.database.config;

import com.jalrolix.mediation.database.BO.*;
import com.jalrolix.mediation.util.DatabaseConfig;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class BaseHibernateDAO {

	private static SessionFactory sessionFactory;

	/**
	 * Synchronized so that concurrent first callers build only one factory.
	 * DatabaseConfig.loadConfig must have run before the first call, because properties loaded
	 * after the factory exists never reach it.
	 */
	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().addProperties(DatabaseConfig.getProperties())
					.addAnnotatedClass(GetProcessParam.class).addAnnotatedClass(GetFileLog.class)
					.addAnnotatedClass(ConvertProcessParam.class).addAnnotatedClass(FilterProcessParam.class)
					.addAnnotatedClass(CombineProcessParamBO.class).addAnnotatedClass(ExportProcessParamBO.class)
					.addAnnotatedClass(PushProcessParam.class).buildSessionFactory();
		}
		return sessionFactory;
	}
}
