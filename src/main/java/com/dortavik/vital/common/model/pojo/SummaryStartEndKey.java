package com.dortavik.vital.common.model.pojo;

import com.dortavik.vital.common.enums.VitalAlertType;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

/**
 * Key of the monthly summary cache: the alert type and the interval's bounds in millis.
 */
@AllArgsConstructor
@EqualsAndHashCode
public class SummaryStartEndKey {

    VitalAlertType alertType;
    long startTime;
    long endTime;
}
