/*
 * Starts a PushFileThread for each push process row of the configured domain whose isDelete is 0,
 * using the row's process code and description. The session opened for the query is closed in
 * finally.
 */
package com.jalrolix.mediation.pushfileprocess;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.PushProcessParam;
import com.jalrolix.mediation.process.pushfile.PushFileThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class PushFileMain {

	public static Map<Long, String> processMap = new HashMap<Long, String>();
	private Session session = null;
	private String domainCode = Configuration.getString("domain_code");

	public void start() {
		try {

			session = BaseHibernateDAO.getSessionFactory().openSession();

			List<PushProcessParam> process = session.createCriteria(PushProcessParam.class).add(Restrictions.eq("domainCode", domainCode)).list();
			for (PushProcessParam tempBO : process) {
				PushFileThread pushFileThread = new PushFileThread(tempBO.getProcessCode(), tempBO.getDescription());
				pushFileThread.setProcessCode(tempBO.getProcessCode());
				// The thread is constructed for every row but started only for rows that are not
				// deleted.
				if (tempBO.getIsDelete().equals(0l))
					pushFileThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Closes the query session even if the query or a thread start fails. The threads
			// already started keep running.
			if (session != null && session.isOpen()) {
				session.close();
			}

		}
	}
}
