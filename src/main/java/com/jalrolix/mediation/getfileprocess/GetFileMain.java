/*
 * Launches get-file worker threads for the non-deleted process rows of the configured domain. Each
 * row's className chooses between a missing-file thread, configured by a numeric suffix, and the
 * regular GetFileThread. The Hibernate session serves only the query and is closed in finally.
 */
package com.jalrolix.mediation.getfileprocess;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.GetProcessParam;
import com.jalrolix.mediation.process.getfile.GetFileThread;
import com.jalrolix.mediation.process.getfile.GetMissingFileThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class GetFileMain {

    public static Map<Long, String> processMap = new HashMap<Long, String>();
    private Session                 session    = null;

    /**
     * Read when the object is constructed, so Configuration must already be loaded.
     */
    private String                  domainCode = Configuration.getString("domain_code");

    public void start()
    {
        try
        {
            session = BaseHibernateDAO.getSessionFactory().openSession();

            List<GetProcessParam> process = session.createCriteria(GetProcessParam.class).add(Restrictions.eq("domainCode", domainCode)).list();
            for (GetProcessParam tempBO : process)
            {
                // Unlike the other service starters, deleted rows are skipped before any thread
                // object is created.
                if (tempBO.getIsDelete().equals(0l))
                {
                    // The format is name;number. For example, "GetMissingFileThread;30" splits
                    // into two parts, and 30 is parsed as the long third constructor argument.
                    if ((tempBO.getClassName() != null) && (tempBO.getClassName().startsWith("GetMissingFileThread")))
                    {
                        String[] arrGetMiss = tempBO.getClassName().split(";");
                        // A value with no ';' or with extra segments starts nothing for this row
                        // and logs nothing. A non-numeric suffix makes parseLong throw, which ends
                        // the whole loop in the catch below.
                        if (arrGetMiss.length == 2)
                        {
                            GetMissingFileThread getMissingFile = new GetMissingFileThread(tempBO.getProcessCode(), tempBO.getProcessCode(), Long.parseLong(arrGetMiss[1]));
                            getMissingFile.start();
                        }
                    }
                    else
                    {

                        // Used for every other non-deleted row, including rows with a null
                        // className.
                        GetFileThread getFileThread = new GetFileThread(tempBO.getProcessCode(), tempBO.getDescription());
                        getFileThread.setProcessCode(tempBO.getProcessCode());
                        getFileThread.start();

                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (session != null && session.isOpen())
            {
                session.close();
            }

        }
    }
}
