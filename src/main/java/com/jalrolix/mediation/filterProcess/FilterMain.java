/*
 * Queries the filter process rows for the configured domain and starts a FilterFileThread for each
 * row whose isDelete is 0, passing its process code and description. It then sleeps 100000 ms (100
 * seconds) before returning to the caller.
 */
package com.jalrolix.mediation.filterProcess;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.FilterProcessParam;
import com.jalrolix.mediation.process.filter.FilterFileThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class FilterMain {

	private Session session = null;
	
	private String domainCode = Configuration.getString("domain_code");

	public void start() {
		try {
			session = BaseHibernateDAO.getSessionFactory().openSession();
			List<FilterProcessParam> process = session.createCriteria(FilterProcessParam.class).add(Restrictions.eq("domainCode", domainCode)).list();
			for(FilterProcessParam tempBO : process) {
                FilterFileThread thread = new FilterFileThread(tempBO.getProcessCode(), tempBO.getDescription());
                thread.setProcessCode(tempBO.getProcessCode());
                // Threads for deleted rows are constructed but never started.
                if (tempBO.getIsDelete().equals(0l))
                	thread.start();
			}
			// Delays return by 100 seconds after the threads are launched. An interrupt here lands
			// in the catch below.
			Thread.sleep(100000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
