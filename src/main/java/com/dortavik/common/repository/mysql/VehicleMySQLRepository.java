/*
 * JPA access to Vehicle rows; the derived lookup expects at most one row per number.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.Vehicle;

import org.springframework.data.repository.CrudRepository;

public interface VehicleMySQLRepository extends CrudRepository<Vehicle, Integer> {

    Vehicle findByVehicleNumber(String vehicleNumber);
}
