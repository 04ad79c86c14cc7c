/*
 * Reads every vehicle_position document and indexes it by vehicle number, which is also its Mongo
 * id.
 */
package com.dortavik.common.service.impl;

import com.dortavik.common.model.VehiclePosition;
import com.dortavik.common.repository.mongo.VehicleDataMongoRepository;
import com.dortavik.common.service.VehiclePositionService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VehiclePositionServiceImpl implements VehiclePositionService {

    @Autowired
    VehicleDataMongoRepository vehicleDataMongoRepository;

    @Override
    public Map<String, VehiclePosition> getAllVehiclesMap() {
        Map<String, VehiclePosition> vehiclesMap = new HashMap<>();
        for (VehiclePosition vehiclePosition : vehicleDataMongoRepository.findAll()) {
            // Ids are unique, so no entry overwrites another. Keys keep their stored case and
            // spacing, so "KA02" and "ka02 " stay separate, and an empty collection yields an
            // empty map.
            vehiclesMap.put(vehiclePosition.getVehicleNo(), vehiclePosition);
        }
        return vehiclesMap;
    }
}
