/*
 * Entity for a get step's settings, adding a className column to the inherited ones.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Entity;

@Entity
public class GetProcessParam extends ProcessParamBO {

	private String className;

	public String getClassName() {
		return className;
	}
}
