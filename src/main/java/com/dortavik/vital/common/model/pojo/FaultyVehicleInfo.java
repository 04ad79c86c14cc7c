/*
 * Groups lists of vehicle numbers, alert types and alertsPerVeh integers with one count; Lombok
 * adds a builder, both constructors, accessors and toString.
 */
package com.dortavik.vital.common.model.pojo;

import java.util.List;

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
public class FaultyVehicleInfo {

  List<String> vehicleNumber;
  Integer count;
  List<String> alertType;
  List<Integer> alertsPerVeh;
}
