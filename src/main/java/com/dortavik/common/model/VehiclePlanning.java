/*
 * A JPA row whose generated id is a BigInteger kept in a bigint column; VehicleTracking rows point
 * back to it through vehiclePlanningId.
 */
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
 * The plan of one trip, found by its trip code.
 */
@Getter
@Setter
@Entity
public class VehiclePlanning {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(columnDefinition = "bigint")
    private BigInteger id;
    private String tripCode;
}
