/*
 * Pairs a month and year with a VitalAlertSummary; Lombok generates accessors, toString and an
 * all-fields constructor.
 */
package com.dortavik.vital.common.model.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@ToString
public class MonthlyAlertInfo {

  Integer month;
  Integer year;
  VitalAlertSummary vitalAlertSummary;
}
