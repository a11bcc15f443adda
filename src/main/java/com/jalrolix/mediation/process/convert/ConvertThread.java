/*
 * Default convert step that turns fixed-width records into comma-separated ones. Each line is cut
 * into consecutive fields whose widths come from fieldLengths, and each field is trimmed. The
 * result goes to the same-named file in outputDir, and then the input is deleted.
 */
package com.jalrolix.mediation.process.convert;

import com.jalrolix.mediation.database.BO.ConvertProcessParam;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class ConvertThread extends ProcessThread<ConvertProcessParam> {

	public ConvertThread(String processCode, String description) {
		super(ConvertProcessParam.class, processCode, description);
	}

	protected void processFile(Session session, ConvertProcessParam param, Path input, Path output) throws Exception {
		String[] lengths = param.getFieldLengths().split(",");
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(input)) {
			String[] fields = new String[lengths.length];
			int start = 0;
			for (int i = 0; i < lengths.length; i++) {
				// Widths 4,10,6 on A001084912345600120 give A001, 0849123456 and 00120. Math.min
				// caps a field at the end of the line, so a short line yields short or empty
				// trailing fields instead of throwing.
				int end = Math.min(start + Integer.parseInt(lengths[i].trim()), line.length());
				fields[i] = line.substring(start, end).trim();
				start = end;
			}
			lines.add(String.join(",", fields));
		}
		Files.write(output, lines);
		Files.delete(input);
	}
}
