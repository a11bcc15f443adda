/*
 * Get step that copies source files into outputDir without removing them, recording each copied
 * absolute path in GetFileLog so that a path is copied only once. A file is taken only if it was
 * modified at or after the start of the previous pass. The first pass uses 0 and so considers
 * every file.
 */
package com.jalrolix.mediation.process.getfile;

import com.jalrolix.mediation.database.BO.GetFileLog;
import com.jalrolix.mediation.database.BO.GetProcessParam;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class GetFileThread extends ProcessThread<GetProcessParam> {

	/**
	 * Static, so the check, copy and log sequence runs one thread at a time across all get threads
	 * in the JVM. Two threads reading the same directory therefore cannot both copy a path before
	 * either has logged it.
	 */
	private static final Object LOCK = new Object();
	private long previousPassStart = 0;

	public GetFileThread(String processCode, String description) {
		super(GetProcessParam.class, processCode, description);
	}

	protected long modifiedSince() {
		return previousPassStart;
	}

	protected void process(Session session, GetProcessParam param) throws Exception {
		long passStart = System.currentTimeMillis();
		super.process(session, param);
		// The start time is taken before the listing, so a file modified during a pass still
		// passes the time check on the next pass. If the pass throws, this line is skipped and the
		// same time window is scanned again.
		previousPassStart = passStart;
	}

	protected void processFile(Session session, GetProcessParam param, Path input, Path output) throws Exception {
		String path = input.toAbsolutePath().toString();
		synchronized (LOCK) {
			if (Files.getLastModifiedTime(input).toMillis() >= modifiedSince() && session.get(GetFileLog.class, path) == null) {
				Files.copy(input, output, StandardCopyOption.REPLACE_EXISTING);
				Transaction transaction = session.beginTransaction();
				session.save(new GetFileLog(path));
				transaction.commit();
			}
		}
	}
}
