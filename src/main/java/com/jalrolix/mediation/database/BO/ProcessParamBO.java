/*
 * Mapped superclass holding the columns every step configuration shares, keyed by processCode.
 * ProcessThread loads one row by that code on each pass and takes inputDir and outputDir from it.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class ProcessParamBO {

	@Id
	private String processCode;
	private String description;
	private String domainCode;
	private Long isDelete;
	private String inputDir;
	private String outputDir;

	public String getProcessCode() {
		return processCode;
	}

	public String getDescription() {
		return description;
	}

	public Long getIsDelete() {
		return isDelete;
	}

	public String getInputDir() {
		return inputDir;
	}

	public String getOutputDir() {
		return outputDir;
	}
}
