/*
 * Starts a combine-file worker thread for each combine process row of the configured domain that
 * is not marked deleted, reading the rows through a Hibernate criteria query filtered on
 * domainCode.
 */
package com.jalrolix.mediation.combineprocess;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.CombineProcessParamBO;
import com.jalrolix.mediation.process.combinefile.CombineThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class CombineMain {
	private Session session = null;
	
	/**
	 * Evaluated when the object is constructed, so Configuration must already be loaded; Main
	 * loads it before creating any service object.
	 */
	private String domainCode = Configuration.getString("domain_code");

	public void start() {
		try {
			session = BaseHibernateDAO.getSessionFactory().openSession();
			List<CombineProcessParamBO> process = session.createCriteria(CombineProcessParamBO.class).add(Restrictions.eq("domainCode", domainCode)).list();
			for(CombineProcessParamBO tempBO : process) {
                CombineThread thread = new CombineThread(tempBO.getProcessCode(), tempBO.getDescription());
                thread.setProcessCode(tempBO.getProcessCode());
                // A thread is built for every row, but only rows whose isDelete equals 0 get it
                // started.
                if (tempBO.getIsDelete().equals(0l))
                	thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
