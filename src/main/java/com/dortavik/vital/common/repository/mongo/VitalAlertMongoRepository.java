/*
 * Spring Data derives each query from its method name and runs it against VitalAlert documents
 * with String ids.
 */
package com.dortavik.vital.common.repository.mongo;

import com.dortavik.vital.common.model.VitalAlert;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface VitalAlertMongoRepository extends MongoRepository<VitalAlert,String> {

    List<VitalAlert> findByIsActive(boolean isActive);

    /**
     * Here alertType is matched as a String rather than as the VitalAlertType enum.
     */
    List<VitalAlert> findByVehicleNumberAndAlertTypeAndAlertStartTimeBetween(String vehicleNumber,String alertType,long startTime,long endTime);

    /**
     * This returns one alert and throws if several active alerts share the vehicle and type.
     */
    VitalAlert findByVehicleNumberAndAlertTypeAndIsActive(String vehicleNumber,String alertType,boolean isActive);


}
