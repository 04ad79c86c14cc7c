package com.dortavik.fuel.common.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The distance a vehicle covered in one mileage record, taken at "date".
 */
@Getter
@Setter
@Document(collection = "vehicle_mileage_info")
public class VehicleMileageInfo {

    @Id
    private String id;
    private String vehicleNumber;
    private Date date;
    private Double distanceCovered;
}
