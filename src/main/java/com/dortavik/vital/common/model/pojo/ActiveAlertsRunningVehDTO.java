/*
 * Holds two running-vehicle counts and per-VitalAlertType info; Lombok generates accessors,
 * toString and one constructor taking all three fields in declaration order.
 */
package com.dortavik.vital.common.model.pojo;

import com.dortavik.vital.common.enums.VitalAlertType;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@ToString
public class ActiveAlertsRunningVehDTO {

  Integer totalRunningVehicles;
  Integer runningVehiclesWithSensors;
  Map<VitalAlertType, VitalAlertTypeInfo> vitalAlertTypeInfoMap;
}
