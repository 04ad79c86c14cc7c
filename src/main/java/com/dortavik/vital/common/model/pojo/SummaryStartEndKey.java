package com.dortavik.vital.common.model.pojo;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;

/**
 * Key of the monthly summary cache: the interval's bounds in millis.
 */
@AllArgsConstructor
@EqualsAndHashCode
public class SummaryStartEndKey {

    long startTime;
    long endTime;
}
