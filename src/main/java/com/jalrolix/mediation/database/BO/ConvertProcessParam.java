/*
 * Entity for a convert step. Besides the inherited columns it stores a class name, comma-separated
 * fixed field widths read by ConvertThread, a table name read by the database converters, and the
 * line limit read by CheckBigCdrThread.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Entity;

@Entity
public class ConvertProcessParam extends ProcessParamBO {

	private String convertClassName;
	private String fieldLengths;
	private String tableName;
	private Integer bigCdrLimit;

	public String getConvertClassName() {
		return convertClassName;
	}

	public String getFieldLengths() {
		return fieldLengths;
	}

	public String getTableName() {
		return tableName;
	}

	public Integer getBigCdrLimit() {
		return bigCdrLimit;
	}
}
