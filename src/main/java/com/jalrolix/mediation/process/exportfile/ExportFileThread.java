/*
 * Export step that copies each input file into every directory listed comma-separated in
 * outputDir, overwriting same-named files. The input is deleted only after all copies succeed.
 */
package com.jalrolix.mediation.process.exportfile;

import com.jalrolix.mediation.database.BO.ExportProcessParamBO;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.hibernate.Session;

public class ExportFileThread extends ProcessThread<ExportProcessParamBO> {

	public ExportFileThread(String processCode, String description) {
		super(ExportProcessParamBO.class, processCode, description);
	}

	protected void processFile(Session session, ExportProcessParamBO param, Path input, Path output) throws Exception {
		// The output path built by ProcessThread is not used here. Directory names are trimmed, so
		// "a, b" names the directories a and b.
		for (String dir : param.getOutputDir().split(",")) {
			Files.copy(input, Paths.get(dir.trim(), input.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.delete(input);
	}
}
