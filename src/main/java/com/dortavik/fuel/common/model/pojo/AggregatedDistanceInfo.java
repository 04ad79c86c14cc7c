/*
 * One result row of the mileage aggregation: a vehicle number with its summed distance.
 */
package com.dortavik.fuel.common.model.pojo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AggregatedDistanceInfo {

    String vehicleNumber;
    Double totalDistanceCovered;
}
