/*
 * Pairs one vehicle number with an Integer count per VitalAlertType; Lombok supplies a builder,
 * empty and full constructors, accessors and toString.
 */
package com.dortavik.vital.common.model.pojo;

import com.dortavik.vital.common.enums.VitalAlertType;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Setter
@Getter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class FaultyVehicleInfoDTO {

  String vehicleNumber;
  Map<VitalAlertType, Integer> alertTypeCountMap;
}
