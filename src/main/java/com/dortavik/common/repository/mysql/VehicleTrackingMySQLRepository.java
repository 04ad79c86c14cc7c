/*
 * Finds the tracking row of one hub on one planned trip; gives null when none matches and an error
 * when several do.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.VehicleTracking;

import java.math.BigInteger;

import org.springframework.data.repository.CrudRepository;

public interface VehicleTrackingMySQLRepository extends CrudRepository<VehicleTracking, BigInteger> {

    VehicleTracking findByVehiclePlanningIdAndHub(BigInteger vehiclePlanningId, String hub);
}
