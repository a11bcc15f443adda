/*
 * Starts an export-file thread for each non-deleted export process row of the configured domain.
 * Afterwards it blocks the caller for 100000 ms (100 seconds) before returning.
 */
package com.jalrolix.mediation.exportfile;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.ExportProcessParamBO;
import com.jalrolix.mediation.process.exportfile.ExportFileThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class ExportMain {
	private Session session = null;
	
	private String domainCode = Configuration.getString("domain_code");
	
	public void start(){
		try {
			
			session = BaseHibernateDAO.getSessionFactory().openSession();
			List<ExportProcessParamBO> process = session.createCriteria(ExportProcessParamBO.class).add(Restrictions.eq("domainCode", domainCode)).list();
			
			for(ExportProcessParamBO tempBO : process) {
				// The process code is passed for both constructor arguments. The row's description
				// is not used.
				ExportFileThread thread = new ExportFileThread(tempBO.getProcessCode(), tempBO.getProcessCode());
				thread.setProcessCode(tempBO.getProcessCode());
				if (tempBO.getIsDelete().equals(0l))
					thread.start();
			}
			
			// Holds the calling thread for 100 seconds after all workers have been started.
			Thread.sleep(100000);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
