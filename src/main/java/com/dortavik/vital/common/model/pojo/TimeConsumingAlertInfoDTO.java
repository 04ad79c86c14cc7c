/*
 * Lombok generates the constructors, builder, toString and accessors for one record that carries a
 * vehicle, its route, a supervisor list and two Long time values.
 */
package com.dortavik.vital.common.model.pojo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
@Getter
@Setter
public class TimeConsumingAlertInfoDTO {

    String vehicleNumber;
    String vehicleRoute;
    /**
     * This is a list, so one record can name several supervisors.
     */
    List<String> supervisor;
    Long timeUpdated;
    Long timeRequired;
}
