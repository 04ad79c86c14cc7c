package com.dortavik.common.service;

import com.dortavik.common.model.VehiclePosition;

import java.util.Map;

public interface VehiclePositionService {

    /**
     * The current position of every vehicle, keyed by vehicle number.
     */
    Map<String, VehiclePosition> getAllVehiclesMap();
}
