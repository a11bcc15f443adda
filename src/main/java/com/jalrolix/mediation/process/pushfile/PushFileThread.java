/*
 * Push step that moves each input file to the same name in outputDir, replacing any file already
 * there.
 */
package com.jalrolix.mediation.process.pushfile;

import com.jalrolix.mediation.database.BO.PushProcessParam;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.hibernate.Session;

public class PushFileThread extends ProcessThread<PushProcessParam> {

	public PushFileThread(String processCode, String description) {
		super(PushProcessParam.class, processCode, description);
	}

	protected void processFile(Session session, PushProcessParam param, Path input, Path output) throws Exception {
		// A move removes the source, so a file is pushed on only one pass.
		Files.move(input, output, StandardCopyOption.REPLACE_EXISTING);
	}
}
