/*
 * Sums mileage per vehicle in one Mongo aggregation: it filters records by date, groups them by
 * vehicle number while adding their distances, then renames the group key so that the rows map
 * onto AggregatedDistanceInfo.
 */
package com.dortavik.fuel.common.service.impl;

import com.dortavik.fuel.common.model.VehicleMileageInfo;
import com.dortavik.fuel.common.model.pojo.AggregatedDistanceInfo;
import com.dortavik.fuel.common.service.VehicleMileageInfoService;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class VehicleMileageInfoServiceImpl implements VehicleMileageInfoService {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public List<AggregatedDistanceInfo> generateAggregatedDistanceInfo(DateTime startTime, DateTime endTime) {
        // A record stamped exactly at the end is excluded. Grouping uses the exact string, so
        // "ka01 " and "KA01" form separate rows; two KA01 records of 60 and 40 give one row of
        // 100.
        Aggregation agg = Aggregation.newAggregation(
            Aggregation.match(Criteria.where("date").gte(startTime.toDate()).lt(endTime.toDate())),
            Aggregation.group("vehicleNumber").sum("distanceCovered").as("totalDistanceCovered"),
            Aggregation.project("totalDistanceCovered").and("vehicleNumber").previousOperation());
        return mongoTemplate.aggregate(agg, VehicleMileageInfo.class, AggregatedDistanceInfo.class).getMappedResults();
    }
}
