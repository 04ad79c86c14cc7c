/*
 * Queries trip_tracking through Spring Data method names, and the default method builds on the
 * date-range query.
 */
package com.dortavik.common.repository.mongo;

import com.dortavik.common.model.TripTracking;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TripTrackingMongoRepository extends MongoRepository<TripTracking, String> {

    /**
     * Returns at most five trackings after the date, newest first.
     */
    List<TripTracking> findTop5ByVehicleNumberAndDateGreaterThanOrderByDateDesc(String vehicleNumber, Date date);

    List<TripTracking> findByVehicleNumberAndDateBetweenOrderByDate(String vehicleNumber, Date from, Date to);

    /**
     * The vehicle's coolant readings taken between the two dates, oldest first; trackings without
     * one are left out.
     */
    default List<Double> findCoolantAnalogByVehicleNumberAndDateBetween(String vehicleNumber, Date from, Date to) {
        // Loads the whole documents, then maps them in memory, keeping the ascending date order of
        // the query.
        return findByVehicleNumberAndDateBetweenOrderByDate(vehicleNumber, from, to).stream()
            .map(TripTracking::getCoolantAnalog).filter(Objects::nonNull).collect(Collectors.toList());
    }
}
