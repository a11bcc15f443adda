/*
 * Convert step that drains a database table into a CSV file. Within one transaction it deletes
 * every row of tableName, reads the deleted rows back and writes them comma-joined to outputDir as
 * tableName_currentMillis.
 */
package com.jalrolix.mediation.process.convert;

import com.jalrolix.mediation.database.BO.ConvertProcessParam;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class ConvertAdslBrasDbToFileThread extends ConvertThread {

	public ConvertAdslBrasDbToFileThread(String processCode, String description) {
		super(processCode, description);
	}

	protected void process(Session session, ConvertProcessParam param) throws Exception {
		Transaction transaction = session.beginTransaction();
		// Selecting from the old table of a delete returns exactly the rows that delete removed,
		// so reading and removing happen in one statement.
		List<?> rows = session.createNativeQuery("select * from old table (delete from " + param.getTableName() + ")").list();
		if (!rows.isEmpty()) {
			List<String> lines = new ArrayList<String>();
			for (Object row : rows) {
				List<String> fields = new ArrayList<String>();
				// Each column value is turned into text by String.valueOf, so a null column is
				// written as the word null.
				for (Object field : (Object[]) row) {
					fields.add(String.valueOf(field));
				}
				lines.add(String.join(",", fields));
			}
			Files.write(Paths.get(param.getOutputDir(), param.getTableName() + "_" + System.currentTimeMillis()), lines);
		}
		// The commit follows the file write, so if writing fails ProcessThread rolls the delete
		// back and the rows stay in the table.
		transaction.commit();
	}
}
