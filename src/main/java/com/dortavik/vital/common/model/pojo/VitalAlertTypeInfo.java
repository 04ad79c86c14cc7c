/*
 * Lombok generates the constructors and accessors for one alert type's Integer count and Long
 * time, which are the values stored in VitalAlertSummary's map.
 */
package com.dortavik.vital.common.model.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Getter
@Setter
public class VitalAlertTypeInfo {

    Integer alertsCount;
    Long timeRequired;
}
