/*
 * Pairs a running-vehicle count with a list of ActiveAlertInfo entries, using Lombok getters,
 * setters, all-args constructor and toString.
 */
package com.dortavik.vital.common.model.pojo;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@ToString
public class ActiveAlertNRunningVehicles {
    Integer runningVehicles;
    List<ActiveAlertInfo> activeAlertInfos;
}
