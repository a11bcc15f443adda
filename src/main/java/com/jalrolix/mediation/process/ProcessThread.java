/*
 * Base polling worker. Each pass opens a fresh Hibernate session, loads the configuration row of
 * type T by processCode, and hands it to process. By default, process lists the regular files of
 * inputDir in name order and calls processFile for each, passing a same-named target in outputDir.
 * Subclasses override process or processFile; processFile does nothing here. An exception ends
 * only the current pass, after which the thread sleeps sleepTime milliseconds and starts again.
 */
package com.jalrolix.mediation.process;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.database.BO.ProcessParamBO;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hibernate.Session;

public class ProcessThread<T extends ProcessParamBO> extends Thread {

	private String processCode;
	/**
	 * Pause between passes in milliseconds. Subclasses may change it in their constructor, as
	 * GetMissingFileThread does.
	 */
	protected long sleepTime = 10000;
	private Class<T> paramClass;

	public ProcessThread(Class<T> paramClass, String processCode, String description) {
		super(description);
		this.paramClass = paramClass;
		this.processCode = processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public void run() {
		while (true) {
			Session session = null;
			try {
				session = BaseHibernateDAO.getSessionFactory().openSession();
				// The row is reread every pass, so edits to it take effect on the next pass. If no
				// row has this code, session.get returns null and the pass fails with an exception
				// that is printed and then passed over.
				process(session, session.get(paramClass, processCode));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Rolls back any transaction a subclass left open when it failed, so partial
				// database work from this pass is discarded before the session closes.
				if (session != null && session.isOpen()) {
					if (session.getTransaction().isActive())
						session.getTransaction().rollback();
					session.close();
				}
			}
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at the next sleep.
				return;
			}
		}
	}

	protected List<Path> listInput(T param) throws Exception {
		List<Path> files = new ArrayList<Path>();
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(param.getInputDir()))) {
			for (Path path : stream) {
				if (Files.isRegularFile(path))
					files.add(path);
			}
		}
		// Sorting by path gives a stable name order, which CombineThread relies on when joining
		// files.
		Collections.sort(files);
		return files;
	}

	protected void process(Session session, T param) throws Exception {
		for (Path input : listInput(param)) {
			processFile(session, param, input, Paths.get(param.getOutputDir(), input.getFileName().toString()));
		}
	}

	protected void processFile(Session session, T param, Path input, Path output) throws Exception {
	}
}
