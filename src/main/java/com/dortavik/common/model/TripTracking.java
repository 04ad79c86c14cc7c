package com.dortavik.common.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * One sensor reading of a vehicle on its trip, taken at "date".
 */
@Getter
@Setter
@Document(collection = "trip_tracking")
public class TripTracking {

    @Id
    private String id;
    private String vehicleNumber;
    private Date date;
    private Double speed;
    private Double coolantAnalog;
    private Double engineOilPressure;
    private Double airBrakePressure;
}
