/*
 * One MySQL row per vehicle with a generated id, found by vehicle number; a row never flagged for
 * maintenance holds null there, not false.
 */
package com.dortavik.common.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
public class Vehicle {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String vehicleNumber;
    private Boolean underMaintenance;
    private String vehicleMaintenanceReason;
}
