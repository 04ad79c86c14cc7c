/*
 * MongoDB document in the vehicles_with_good_vitals collection that records, per vehicle number, a
 * status for each of three sensors, read and written through plain getters and setters.
 */
package com.dortavik.vital.common.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "vehicles_with_good_vitals")
public class VehicleWithGoodVital {

    /**
     * Mapped to the document's _id. If it is null when saved, Spring Data generates one.
     */
    @Id
    private String id;
    private String vehicleNumber;
    /**
     * These are boxed Booleans, so each status can be null as well as true or false. Callers that
     * unbox a status must check it for null first.
     */
    private Boolean coolantAnalogSensorStatus;
    private Boolean engineOilPressureSensorStatus;
    private Boolean airBreakPressureSensorStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public Boolean getCoolantAnalogSensorStatus() {
        return coolantAnalogSensorStatus;
    }

    public void setCoolantAnalogSensorStatus(Boolean coolantAnalogSensorStatus) {
        this.coolantAnalogSensorStatus = coolantAnalogSensorStatus;
    }

    public Boolean getEngineOilPressureSensorStatus() {
        return engineOilPressureSensorStatus;
    }

    public void setEngineOilPressureSensorStatus(Boolean engineOilPressureSensorStatus) {
        this.engineOilPressureSensorStatus = engineOilPressureSensorStatus;
    }

    public Boolean getAirBreakPressureSensorStatus() {
        return airBreakPressureSensorStatus;
    }

    public void setAirBreakPressureSensorStatus(Boolean airBreakPressureSensorStatus) {
        this.airBreakPressureSensorStatus = airBreakPressureSensorStatus;
    }
}
