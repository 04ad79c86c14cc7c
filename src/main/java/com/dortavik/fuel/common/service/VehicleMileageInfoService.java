package com.dortavik.fuel.common.service;

import com.dortavik.fuel.common.model.pojo.AggregatedDistanceInfo;

import java.util.List;

import org.joda.time.DateTime;

public interface VehicleMileageInfoService {

    /**
     * Per vehicle, the distance of its mileage records from the start, inclusive, to the end.
     */
    List<AggregatedDistanceInfo> generateAggregatedDistanceInfo(DateTime startTime, DateTime endTime);
}
