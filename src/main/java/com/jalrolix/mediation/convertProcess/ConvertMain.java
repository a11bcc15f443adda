/*
 * Reads the convert process rows for the configured domain and starts one worker thread per row
 * that is not marked deleted. The thread class is picked from each row's convertClassName, and
 * each thread gets the row's process code and description. The Hibernate session is used only for
 * the query and is closed in the finally block once the threads have been launched.
 */
package com.jalrolix.mediation.convertProcess;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.convertfileapi.CheckBigCdrThread;
import com.jalrolix.mediation.database.BO.ConvertProcessParam;
import com.jalrolix.mediation.process.convert.ConvertAdslBrasDbToFileThread;
import com.jalrolix.mediation.process.convert.ConvertAdslBrasFileToDbThread;
import com.jalrolix.mediation.process.convert.ConvertThread;
import com.jalrolix.mediation.util.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class ConvertMain
{
    public static Map<Long, String> processMap = new HashMap<Long, String>();
    private Session session                    = null;

    /**
     * Read at construction time, which is why Main loads Configuration before creating this
     * object.
     */
    private String domainCode                  = Configuration.getString("domain_code");

    public void start()
    {
        try
        {
            session = BaseHibernateDAO.getSessionFactory().openSession();

            List<ConvertProcessParam> process = session.createCriteria(ConvertProcessParam.class).add(Restrictions.eq("domainCode", domainCode)).list();
            System.out.println("DomainCode = " + domainCode);
            for (ConvertProcessParam tempBO : process)
            {
                System.out.println("tempBO.processCode = " + tempBO.getProcessCode());
                System.out.println("tempBO.getConvertClassName = " + tempBO.getConvertClassName());
                // The class name must match one of three literals exactly. Any other value,
                // including null, falls through to the generic ConvertThread: calling equals on
                // the literal makes a null name simply fail to match rather than throw.
                if ("ConvertAdslBrasFileToDbThread".equals(tempBO.getConvertClassName()))
                {
                    ConvertAdslBrasFileToDbThread convertThread = new ConvertAdslBrasFileToDbThread(tempBO.getProcessCode(), tempBO.getDescription());
                    convertThread.setProcessCode(tempBO.getProcessCode());
                    // Each branch builds its thread regardless, but starts it only when isDelete
                    // equals 0, so deleted rows leave an unstarted thread behind.
                    if (tempBO.getIsDelete().equals(0l))
                        convertThread.start();
                }
                else if ("ConvertAdslBrasDbToFileThread".equals(tempBO.getConvertClassName()))
                {
                    ConvertAdslBrasDbToFileThread convertThread = new ConvertAdslBrasDbToFileThread(tempBO.getProcessCode(), tempBO.getDescription());
                    convertThread.setProcessCode(tempBO.getProcessCode());
                    if (tempBO.getIsDelete().equals(0l))
                        convertThread.start();
                }
                else if ("CheckBigCdrThread".equals(tempBO.getConvertClassName()))
                {
                	CheckBigCdrThread convertThread = new CheckBigCdrThread(tempBO.getProcessCode(), tempBO.getDescription());
                	convertThread.setProcessCode(tempBO.getProcessCode());
                	if (tempBO.getIsDelete().equals(0l))
                		convertThread.start();
                }
                else
                {
                    ConvertThread convertThread = new ConvertThread(tempBO.getProcessCode(), tempBO.getDescription());
                    convertThread.setProcessCode(tempBO.getProcessCode());
                    if (tempBO.getIsDelete().equals(0l))
                        convertThread.start();
                }
            }
        }
        catch (Exception e)
        {
            // Only the message is printed, with no stack trace. Threads started before the failing
            // row keep running, and later rows are not processed.
            System.out.println("Error: " + e.getMessage());
        }
        finally
        {
            // Runs whether or not the query succeeded. Started threads do not receive this
            // session, so closing it here does not affect them.
            if (session != null && session.isOpen())
            {
                session.close();
            }

        }
    }

}
