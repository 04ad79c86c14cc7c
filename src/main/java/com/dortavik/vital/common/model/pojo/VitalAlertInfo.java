/*
 * Lombok generates the constructors, builder and accessors for one grouped alert result: a String
 * key, an Integer count and a Long total time.
 */
package com.dortavik.vital.common.model.pojo;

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
public class VitalAlertInfo {

    /**
     * Lombok keeps the leading underscore in the accessor names, so they are get_id and set_id.
     */
    String _id;
    Integer alertcount;
    Long totalrequiredtime;
}
