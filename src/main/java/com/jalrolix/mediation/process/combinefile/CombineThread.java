/*
 * Combine step that concatenates all input files, in name order, into one new file in outputDir
 * named processCode_currentMillis, then deletes the inputs. A pass with no input writes nothing.
 */
package com.jalrolix.mediation.process.combinefile;

import com.jalrolix.mediation.database.BO.CombineProcessParamBO;
import com.jalrolix.mediation.process.ProcessThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class CombineThread extends ProcessThread<CombineProcessParamBO> {

	public CombineThread(String processCode, String description) {
		super(CombineProcessParamBO.class, processCode, description);
	}

	protected void process(Session session, CombineProcessParamBO param) throws Exception {
		List<Path> inputs = listInput(param);
		if (inputs.isEmpty())
			return;
		List<String> lines = new ArrayList<String>();
		for (Path input : inputs) {
			lines.addAll(Files.readAllLines(input));
		}
		Files.write(Paths.get(param.getOutputDir(), param.getProcessCode() + "_" + System.currentTimeMillis()), lines);
		// Inputs are deleted only after the combined file is written, so a failed write leaves
		// them for the next pass. A file arriving after the listing is not touched, because only
		// listed paths are deleted.
		for (Path input : inputs) {
			Files.delete(input);
		}
	}
}
