/*
 * Lombok generates the getters, setters, all-args constructor and toString for an id, an alert
 * count and a total time.
 */
package com.dortavik.vital.common.model.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@ToString
public class ActiveAlertInfo {
    String _id;
    Integer alertcount;
    Long totalRequiredTime;
}
