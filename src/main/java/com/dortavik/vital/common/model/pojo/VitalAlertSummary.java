/*
 * Lombok generates the constructors and accessors for alert statistics over a period, but no
 * builder. The statistics are trip distance, counts, times and a per-type breakdown keyed by
 * VitalAlertType.
 */
package com.dortavik.vital.common.model.pojo;

import com.dortavik.vital.common.enums.VitalAlertType;

import java.util.Map;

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
public class VitalAlertSummary {

    Double tripDistanceCovered;
    Integer alertsCount;
    Long timeRequired;
    Long averageFixTime;
    Double distanceCoveredPerAlert;
    /**
     * Each entry holds the count and time of a single alert type.
     */
    Map<VitalAlertType, VitalAlertTypeInfo> alertTypeInfoMap;
}
