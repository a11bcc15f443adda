/*
 * Convert step that splits any input file longer than bigCdrLimit lines into numbered chunk files
 * and moves smaller files through unchanged. It reuses ConvertThread's polling and listing and
 * replaces only the per-file step.
 */
package com.jalrolix.mediation.convertfileapi;

import com.jalrolix.mediation.database.BO.ConvertProcessParam;
import com.jalrolix.mediation.process.convert.ConvertThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.hibernate.Session;

public class CheckBigCdrThread extends ConvertThread {

	public CheckBigCdrThread(String processCode, String description) {
		super(processCode, description);
	}

	protected void processFile(Session session, ConvertProcessParam param, Path input, Path output) throws Exception {
		List<String> lines = Files.readAllLines(input);
		int limit = param.getBigCdrLimit();
		if (lines.size() <= limit) {
			Files.move(input, output, StandardCopyOption.REPLACE_EXISTING);
			return;
		}
		for (int i = 0; i * limit < lines.size(); i++) {
			Files.write(Paths.get(output + "_" + (i + 1)), lines.subList(i * limit, Math.min((i + 1) * limit, lines.size())));
		}
		// The input is deleted only after every chunk is written, so a failure leaves it for the
		// next pass, where Files.write overwrites any chunks already written.
		Files.delete(input);
	}
}
