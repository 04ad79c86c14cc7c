package com.dortavik.common.model;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * One hub of a planned trip and the pilot who drives from it.
 */
@Getter
@Setter
@Entity
public class VehicleTracking {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(columnDefinition = "bigint")
    private BigInteger id;
    private BigInteger vehiclePlanningId;
    private String hub;
    private Integer pilotId;
}
