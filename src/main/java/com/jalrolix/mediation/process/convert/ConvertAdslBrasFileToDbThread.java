/*
 * Convert step that loads each CSV input file into tableName, inserting one row per line with
 * every field bound as a string parameter, then deletes the file. Each file is committed as its
 * own transaction.
 */
package com.jalrolix.mediation.process.convert;

import com.jalrolix.mediation.database.BO.ConvertProcessParam;

import java.nio.file.Files;
import java.nio.file.Path;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.NativeQuery;

public class ConvertAdslBrasFileToDbThread extends ConvertThread {

	public ConvertAdslBrasFileToDbThread(String processCode, String description) {
		super(processCode, description);
	}

	protected void process(Session session, ConvertProcessParam param) throws Exception {
		for (Path input : listInput(param)) {
			Transaction transaction = session.beginTransaction();
			for (String line : Files.readAllLines(input)) {
				// The -1 limit keeps trailing empty fields. So user2,2000, yields three fields,
				// the last one empty, and the statement gets the markers ?,?,? for three columns.
				String[] fields = line.split(",", -1);
				String marks = "?" + ",?".repeat(fields.length - 1);
				NativeQuery<?> query = session.createNativeQuery("insert into " + param.getTableName() + " values (" + marks + ")");
				for (int i = 0; i < fields.length; i++) {
					query.setParameter(i + 1, fields[i]);
				}
				query.executeUpdate();
			}
			// If any line fails, commit and delete are skipped. ProcessThread then rolls back that
			// file's inserts and the file is tried again on the next pass, while files committed
			// earlier in the pass stay loaded.
			transaction.commit();
			Files.delete(input);
		}
	}
}
