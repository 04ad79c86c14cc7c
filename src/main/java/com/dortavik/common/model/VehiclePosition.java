package com.dortavik.common.model;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The current position and sensor readings of one vehicle, one document per vehicle number.
 * status is the trip state, for example ONTIME, RUNNING or DELAY while the vehicle runs.
 */
@Getter
@Setter
@Document(collection = "vehicle_position")
public class VehiclePosition {

    @Id
    private String vehicleNo;
    private String tripCode;
    private double[] location;
    private Integer speed;
    private String ignition;
    private Double fuelValue;
    private Double coolantAnalog;
    private Integer engineOilPressure;
    private Integer airBrakePressure;
    private String vehicleRoute;
    private String client;
    private String prevHub;
    private String nearestHub;
    private String nextHub;
    private String remarks;
    private String status;
}
