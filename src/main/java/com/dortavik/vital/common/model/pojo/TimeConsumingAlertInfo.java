/*
 * Records a vehicle number and route, next-hub supervisors, an update time and a Long
 * timerequired; Lombok generates a builder, empty and full constructors, accessors and toString.
 */
package com.dortavik.vital.common.model.pojo;

import com.dortavik.driver.common.model.User;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class TimeConsumingAlertInfo {

  String vehicleNumber;
  String vehicleRoute;
  List<User> nextHubSupervisor;
  Date updatedTime;
  Long timerequired;
}
