/*
 * Entity for a filter step, adding the regular expression that FilterFileThread requires each kept
 * line to match in full.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Entity;

@Entity
public class FilterProcessParam extends ProcessParamBO {

	private String filterPattern;

	public String getFilterPattern() {
		return filterPattern;
	}
}
