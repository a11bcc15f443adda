/*
 * Entity recording an absolute source path that GetFileThread has already copied. The path is the
 * primary key, so each path is logged at most once.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GetFileLog {

	@Id
	private String filePath;

	public GetFileLog() {
	}

	public GetFileLog(String filePath) {
		this.filePath = filePath;
	}
}
