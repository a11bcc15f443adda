/*
 * Entity for a combine step's settings; it adds no columns to those inherited from ProcessParamBO.
 */
package com.jalrolix.mediation.database.BO;

import javax.persistence.Entity;

@Entity
public class CombineProcessParamBO extends ProcessParamBO {
}
