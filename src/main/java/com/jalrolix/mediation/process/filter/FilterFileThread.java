/*
 * Filter step that keeps only the lines matched in full by filterPattern, writes them to the
 * same-named file in outputDir and deletes the input.
 */
package com.jalrolix.mediation.process.filter;

import com.jalrolix.mediation.database.BO.FilterProcessParam;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Session;

public class FilterFileThread extends ProcessThread<FilterProcessParam> {

	public FilterFileThread(String processCode, String description) {
		super(FilterProcessParam.class, processCode, description);
	}

	protected void processFile(Session session, FilterProcessParam param, Path input, Path output) throws Exception {
		Pattern pattern = Pattern.compile(param.getFilterPattern());
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(input)) {
			// matches needs the whole line to match, so with .*,[1-9][0-9]* the line b,0 is
			// dropped and a,120 is kept. An input with no matching lines still produces an empty
			// output file.
			if (pattern.matcher(line).matches())
				lines.add(line);
		}
		Files.write(output, lines);
		Files.delete(input);
	}
}
