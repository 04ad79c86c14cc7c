/*
 * Spring Data derives each query from its method name. It looks up VehicleWithGoodVital records by
 * vehicle number, either alone or together with one sensor-status flag, and ids are Strings.
 */
package com.dortavik.vital.common.repository.mongo;

import com.dortavik.vital.common.model.VehicleWithGoodVital;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface VehicleWithGoodVitalRepository extends CrudRepository<VehicleWithGoodVital, String> {

     /**
      * Each single-result finder returns null when nothing matches and throws when several records
      * match.
      */
     VehicleWithGoodVital findByVehicleNumberAndEngineOilPressureSensorStatus(String vehicleNumber,boolean engineOilPressureSensorStatus);

     VehicleWithGoodVital findByVehicleNumberAndAirBreakPressureSensorStatus(String vehicleNumber,boolean airBreakPressureSensorStatus);

     VehicleWithGoodVital findByVehicleNumberAndCoolantAnalogSensorStatus(String vehicleNumber,boolean coolantAnalogSensorStatus);

    VehicleWithGoodVital findByVehicleNumber(String vehicleNumber);

    /**
     * This redeclares CrudRepository's findAll so that it returns a List instead of an Iterable.
     */
    List<VehicleWithGoodVital> findAll();

}
