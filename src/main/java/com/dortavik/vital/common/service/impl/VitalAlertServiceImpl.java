/*
 * Detects coolant, engine oil pressure and air brake pressure alerts from recent vehicle
 * telemetry, stores them as VitalAlert documents in Mongo, and reports on them.
 * scheduleVitalAlerts calls checkForVitalAlert for each vehicle with at least one sensor marked
 * good. That method flags maintenance, resolves the pilot and home hub through the MySQL planning
 * and tracking tables, then passes the same recent tracking rows to coolantAnalogAlerts and, once
 * per type, to eopANDabpAlerts. Each of these updates, closes or opens the active alert of its
 * type. The reporting methods run MongoTemplate pipelines over alertStartTime and alertEndTime
 * millis, and monthlyCache is the only state kept between calls.
 */
package com.dortavik.vital.common.service.impl;

import com.dortavik.common.model.TripTracking;
import com.dortavik.common.model.Vehicle;
import com.dortavik.common.model.VehiclePlanning;
import com.dortavik.common.model.VehiclePosition;
import com.dortavik.common.model.VehicleTracking;
import com.dortavik.common.repository.mongo.TripTrackingMongoRepository;
import com.dortavik.common.repository.mongo.VehicleDataMongoRepository;
import com.dortavik.common.repository.mysql.RouteMySQLRepository;
import com.dortavik.common.repository.mysql.VehicleMySQLRepository;
import com.dortavik.common.repository.mysql.VehiclePlanningMySQLRepository;
import com.dortavik.common.repository.mysql.VehicleTrackingMySQLRepository;
import com.dortavik.common.service.VehiclePositionService;
import com.dortavik.common.service.VehicleService;
import com.dortavik.driver.common.model.PilotAvailability;
import com.dortavik.driver.common.model.User;
import com.dortavik.driver.common.repository.mysql.PilotAvailabilityMySQLRepository;
import com.dortavik.driver.common.repository.mysql.UserAuthenticationMySQLRepository;
import com.dortavik.fuel.common.model.pojo.AggregatedDistanceInfo;
import com.dortavik.fuel.common.service.VehicleMileageInfoService;
import com.dortavik.vital.common.enums.VitalAlertType;
import com.dortavik.vital.common.enums.VitalConfiguration;
import com.dortavik.vital.common.model.VehicleWithGoodVital;
import com.dortavik.vital.common.model.VitalAlert;
import com.dortavik.vital.common.model.pojo.ActiveAlertsRunningVehDTO;
import com.dortavik.vital.common.model.pojo.ActiveVitalAlertInfo;
import com.dortavik.vital.common.model.pojo.FaultyVehicleInfo;
import com.dortavik.vital.common.model.pojo.FaultyVehicleInfoDTO;
import com.dortavik.vital.common.model.pojo.MonthlyAlertInfo;
import com.dortavik.vital.common.model.pojo.SummaryStartEndKey;
import com.dortavik.vital.common.model.pojo.TimeConsumingAlertInfo;
import com.dortavik.vital.common.model.pojo.TimeConsumingAlertInfoDTO;
import com.dortavik.vital.common.model.pojo.VitalAlertInfo;
import com.dortavik.vital.common.model.pojo.VitalAlertSummary;
import com.dortavik.vital.common.model.pojo.VitalAlertTypeInfo;
import com.dortavik.vital.common.repository.mongo.VehicleWithGoodVitalRepository;
import com.dortavik.vital.common.repository.mongo.VitalAlertMongoRepository;
import com.dortavik.vital.common.service.VitalAlertService;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

/**
 * Spring creates one shared instance and injects the repositories into its fields, so the only
 * data that outlives a call is monthlyCache.
 */
@Service
public class VitalAlertServiceImpl implements VitalAlertService {
    private static final Logger log = LoggerFactory.getLogger(VitalAlertServiceImpl.class);

    @Autowired
    VitalAlertMongoRepository vitalAlertMongoRepository;

    @Autowired
    VehicleWithGoodVitalRepository vehicleWithGoodVitalRepository;

    @Autowired
    TripTrackingMongoRepository tripTrackingMongoRepository;

    @Autowired
    VehicleMySQLRepository vehicleMySQLRepository;

    @Autowired
    RouteMySQLRepository routeMySQLRepository;

    @Autowired
    UserAuthenticationMySQLRepository userAuthenticationMySQLRepository;

    @Autowired
    PilotAvailabilityMySQLRepository pilotAvailabilityMySQLRepository;

    @Autowired
    VehicleTrackingMySQLRepository vehicleTrackingMySQLRepository;

    @Autowired
    VehiclePlanningMySQLRepository vehiclePlanningMySQLRepository;

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private VehicleService vehicleService;

    @Autowired
    private VehiclePositionService vehiclePositionService;

    @Autowired
    VehicleDataMongoRepository vehicleDataMongoRepository;

    @Autowired
    VehicleMileageInfoService vehicleMileageInfoService;

    /**
     * Monthly summaries keyed by alert type and interval start and end millis. This is filled and
     * read only by getMonthlyTimeTrendSummary, which may run on several threads at once.
     */
    Map<SummaryStartEndKey, VitalAlertSummary> monthlyCache = new ConcurrentHashMap<>();

    @Override
    public List<ActiveVitalAlertInfo> findVitalAlert() {
        List<VitalAlert> vitalAlertList = vitalAlertMongoRepository.findByIsActive(true);
        List<ActiveVitalAlertInfo> activeVitalAlertInfoList = new LinkedList<>();
        // Groups the active alerts by vehicle number; every list is created with one element, so
        // get(0) below always finds an alert.
        Map<String, List<ActiveVitalAlertInfo>> activeVitalAlertInfoMap = new HashMap<>();
        for (VitalAlert vitalAlert : vitalAlertList) {
            ActiveVitalAlertInfo activeVitalAlertInfo = new ActiveVitalAlertInfo(vitalAlert);
            if (activeVitalAlertInfoMap.containsKey(activeVitalAlertInfo.getVehicleNumber())) {
                activeVitalAlertInfoMap.get(activeVitalAlertInfo.getVehicleNumber()).add(activeVitalAlertInfo);
            } else {
                LinkedList<ActiveVitalAlertInfo> activeVitalAlertInfoLinkedList = new LinkedList<>();
                activeVitalAlertInfoLinkedList.add(activeVitalAlertInfo);
                activeVitalAlertInfoMap.put(activeVitalAlertInfo.getVehicleNumber(), activeVitalAlertInfoLinkedList);
            }
        }
        Iterator<Map.Entry<String, List<ActiveVitalAlertInfo>>> it = activeVitalAlertInfoMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ActiveVitalAlertInfo>> entry = it.next();
            // minIndex points at the earliest alert seen so far. The comparison is strict, so on a
            // tie the first alert in the list is kept.
            int minIndex = 0, i = 0;
            // Every configured type starts as false so types with no active alert still appear in
            // the map. A type found on an alert but missing from the configuration is added as
            // true by the loop below.
            Map<String, Boolean> activeAlertTypeMap = new HashMap<>();
            for (String str : VitalConfiguration.VITALALERTTYPE.getVitalAlertType()) {
                activeAlertTypeMap.put(str, false);
            }
            Date alertStartTimeMin = entry.getValue().get(0).getAlertStartTime();
            for (ActiveVitalAlertInfo e : entry.getValue()) {
                // Example: starts of 10:05, 09:50 and 09:50 give minIndex 1, and alertStartTimeMin
                // 09:50.
                if (e.getAlertStartTime().getTime() < alertStartTimeMin.getTime()) {
                    minIndex = i;
                    alertStartTimeMin = e.getAlertStartTime();
                }
                i++;
                activeAlertTypeMap.put(e.getAlertType(), true);
            }
            // Only the representative alert carries the type map; the vehicle's other active
            // alerts do not appear in the result.
            entry.getValue().get(minIndex).setActiveAlertTypeMap(activeAlertTypeMap);
            activeVitalAlertInfoList.add(entry.getValue().get(minIndex));
            // Removing the entry through the iterator empties the local map as it goes; nothing
            // outside this method sees it.
            it.remove();
        }
        return activeVitalAlertInfoList;
    }

    @Override
    public VitalAlert closeVitalAlert(VitalAlert vitalAlert) {
        vitalAlert.setActive(false);
        DateTime dtnow = DateTime.now().withZone(DateTimeZone.forOffsetHoursMinutes(5, 30));
        vitalAlert.setUpdatedTime(dtnow.toDate());
        return vitalAlertMongoRepository.save(vitalAlert);
    }

    @Override
    public List<VitalAlert> getVitalAlertHistory() {
        // Returns every closed alert, with no time bound or ordering applied here.
        return vitalAlertMongoRepository.findByIsActive(false);
    }

    @Override
    public VitalAlertSummary getAlertSummary(VitalAlertType type, DateTime starttime, DateTime endtime) {
        List<VitalAlertInfo> alertInfo = getAlertCountAndTimeReqd(starttime, endtime, type);
        log.info("List of Alertinfo for alerttype : " + type + " between startime : " + starttime.toDate() + " and endtime : " + endtime.toDate() + " = " + alertInfo);
        List<AggregatedDistanceInfo> listAggrDistInfo = vehicleMileageInfoService.generateAggregatedDistanceInfo(starttime, endtime);
        Map<String, Boolean> vehiclesWithGoodVitalsMap = getListOfVehiclesWithGoodVitals();
        Double totaldistance = 0.0;
        for (AggregatedDistanceInfo adi : listAggrDistInfo) {
            if (vehiclesWithGoodVitalsMap.containsKey(adi.getVehicleNumber().toUpperCase().trim())) {
                totaldistance += adi.getTotalDistanceCovered().doubleValue();
            }
        }
        VitalAlertSummary vas = new VitalAlertSummary();
        Map<VitalAlertType, VitalAlertTypeInfo> vitalAlertTypeInfoMap = new HashMap<VitalAlertType, VitalAlertTypeInfo>();
        for (VitalAlertInfo vai : alertInfo) {
            // Groups whose id maps to no VitalAlertType are dropped, so they count neither in the
            // per-type map nor in the totals below.
            VitalAlertType vitaltype = VitalAlertType.getVitalAlertType(vai.get_id());
            if (vitaltype != null) {
                vitalAlertTypeInfoMap.put(vitaltype, new VitalAlertTypeInfo(vai.getAlertcount(), vai.getTotalrequiredtime()));
            }
        }
        // Totals are summed only over the types kept in the map.
        int ac = 0;
        long timereqd = 0;
        for (VitalAlertTypeInfo vatinfolocal : vitalAlertTypeInfoMap.values()) {
            ac += vatinfolocal.getAlertsCount().intValue();
            timereqd += vatinfolocal.getTimeRequired();
        }
        vas.setTripDistanceCovered(totaldistance);
        vas.setAlertsCount(ac);
        vas.setTimeRequired(timereqd);
        // The averages are set only when there is at least one alert, which avoids dividing by
        // zero. Example: 4 alerts, 7200000 ms in total and 1000 km give an average fix time of
        // 1800000 ms and 250 km per alert. The time division is integer, so 10 ms over 3 alerts
        // gives 3.
        if (ac > 0) {
            vas.setAverageFixTime(timereqd / ac);
            vas.setDistanceCoveredPerAlert(totaldistance / ac);
        }
        vas.setAlertTypeInfoMap(vitalAlertTypeInfoMap);
        return vas;
    }


    @Override
    public List<MonthlyAlertInfo> getMonthlyTimeTrendSummary(VitalAlertType type, DateTime starttime, DateTime endtime) {
        List<MonthlyAlertInfo> monthlyAlertInfoList = new LinkedList<MonthlyAlertInfo>();
        // withMinimumValue moves to day 1 of starttime's month; the result is midnight in
        // starttime's zone, one month later.
        DateTime interimEndTime = starttime.dayOfMonth().withMinimumValue().withTimeAtStartOfDay().plusMonths(1);
        // Fetched once for all chunks and used only when a chunk is not found in the cache.
        Map<String, Boolean> vehiclesWithGoodVitalsMap = getListOfVehiclesWithGoodVitals();
        while (interimEndTime.isBefore(endtime)) {
            VitalAlertSummary vas = null;
            // The cache key holds the alert type and the two interval bounds in millis.
            SummaryStartEndKey summaryStartEndKey = new SummaryStartEndKey(type, starttime.getMillis(), interimEndTime.getMillis());
            if (!monthlyCache.containsKey(summaryStartEndKey)) {
                vas = new VitalAlertSummary();
                // This computation repeats getAlertSummary for one chunk. Both must change
                // together if the monthly and overall figures are to agree.
                List<VitalAlertInfo> alertInfo = getAlertCountAndTimeReqd(starttime, interimEndTime, type);
                log.info("List of Alertinfo for alerttype : " + type + " between startime : " + starttime.toDate() + " and endtime : " + interimEndTime.toDate() + " = " + alertInfo);
                List<AggregatedDistanceInfo> listAggrDistInfo = vehicleMileageInfoService.generateAggregatedDistanceInfo(starttime, interimEndTime);
                Double totaldistance = 0.0;
                for (AggregatedDistanceInfo adi : listAggrDistInfo) {
                    if (vehiclesWithGoodVitalsMap.containsKey(adi.getVehicleNumber().toUpperCase().trim())) {
                        totaldistance += adi.getTotalDistanceCovered().doubleValue();
                    }
                }
                Map<VitalAlertType, VitalAlertTypeInfo> vitalAlertTypeInfoMap = new HashMap<VitalAlertType, VitalAlertTypeInfo>();
                for (VitalAlertInfo vai : alertInfo) {
                    VitalAlertType vitaltype = VitalAlertType.getVitalAlertType(vai.get_id());
                    if (vitaltype != null) {
                        vitalAlertTypeInfoMap.put(vitaltype, new VitalAlertTypeInfo(vai.getAlertcount(), vai.getTotalrequiredtime()));
                    }
                }
                int ac = 0;
                long timereqd = 0;
                for (VitalAlertTypeInfo vatinfolocal : vitalAlertTypeInfoMap.values()) {
                    ac += vatinfolocal.getAlertsCount().intValue();
                    timereqd += vatinfolocal.getTimeRequired();
                }
                vas.setTripDistanceCovered(totaldistance);
                vas.setAlertsCount(ac);
                vas.setTimeRequired(timereqd);
                if (ac > 0) {
                    vas.setAverageFixTime(timereqd / ac);
                    vas.setDistanceCoveredPerAlert(totaldistance / ac);
                }
                vas.setAlertTypeInfoMap(vitalAlertTypeInfoMap);
                // Only intervals that have ended are cached; they are kept for the life of this
                // instance. A month still running is computed afresh on each request.
                if (interimEndTime.isBeforeNow()) {
                    monthlyCache.put(summaryStartEndKey, vas);
                }
            } else {
                // A hit reuses the stored summary object itself, so callers share it with the
                // cache.
                vas = monthlyCache.get(summaryStartEndKey);
            }

            // Month and year come from the chunk's start, so a first chunk that begins mid-month
            // is labelled with starttime's month.
            monthlyAlertInfoList.add(new MonthlyAlertInfo(starttime.getMonthOfYear(), starttime.getYear(), vas));
            // Advancing starttime to the old end keeps chunks contiguous; from the second chunk on
            // they start at midnight on day 1.
            starttime = interimEndTime;
            interimEndTime = interimEndTime.plusMonths(1);
        }

        return monthlyAlertInfoList;
    }


    @Override
    public List<FaultyVehicleInfoDTO> getTopFaultyVehicleInfo(VitalAlertType vitalAlertType, DateTime startTime, DateTime endTime, int limit) {

        Criteria whereFilters = Criteria.where("alertStartTime").gte(startTime.getMillis()).
                and("alertEndTime").lte(endTime.getMillis());
        if (!vitalAlertType.equals(VitalAlertType.ALL)) {
            whereFilters = whereFilters.and("alertType").is(vitalAlertType.toString());
        }
        AggregationOperation match = Aggregation.match(whereFilters);
        AggregationOperation group = Aggregation.group("vehicleNumber", "alertType").count().as("alertsPerVeh");
        // Regroups per vehicle. alertType and the counts are both pushed, one entry per type in
        // the same order. "count" is the vehicle's total across types.
        AggregationOperation finalgroup = Aggregation.group("vehicleNumber").push("alertType").as("alertType").
                push("alertsPerVeh").as("alertsPerVeh").push("vehicleNumber").as("vehicleNumber").sum("alertsPerVeh").as("count");
        // Pipeline order is match, group, regroup, project, sort, limit. Sorting after the
        // projection orders by the summed count, and the limit after the sort keeps the top
        // entries.
        AggregationOperation sortOperation = Aggregation.sort(Sort.Direction.DESC, "count");
        AggregationOperation limitOperation = Aggregation.limit(limit);
        AggregationOperation finalproject = Aggregation.project("vehicleNumber", "count", "alertType", "alertsPerVeh");
        Aggregation agg = Aggregation.newAggregation(match, group, finalgroup, finalproject, sortOperation, limitOperation);
        List<FaultyVehicleInfo> faultyVehicleInfoList = mongoTemplate.aggregate(agg, VitalAlert.class, FaultyVehicleInfo.class).getMappedResults();
        List<FaultyVehicleInfoDTO> faultyVehicleInfoDTOs = new LinkedList<>();
        for (FaultyVehicleInfo fvi : faultyVehicleInfoList) {
            List<Integer> alertspervehList = fvi.getAlertsPerVeh();
            List<String> alerttypeList = fvi.getAlertType();
            Map<VitalAlertType, Integer> alerttypecount = new HashMap<VitalAlertType, Integer>();
            int i = 0, sum = 0;
            // Each type gets the count at its own index; a type past the end of the count list
            // would get the total minus the counts already assigned.
            for (String alertype : alerttypeList) {
                if (i < alertspervehList.size()) {
                    sum += alertspervehList.get(i);
                }
                // valueOf throws IllegalArgumentException when a stored alertType string is not an
                // enum constant name, which ends the whole call. Example: types [COOLANT,
                // ENGINEOILPRESSURE] with counts [3, 2] and count 5 give COOLANT 3 and
                // ENGINEOILPRESSURE 2.
                alerttypecount.put(VitalAlertType.valueOf(alertype), i < alertspervehList.size() ? alertspervehList.get(i) : fvi.getCount() - sum);
                i++;
            }
            // ALL holds the vehicle's total across types, 5 in the example above.
            alerttypecount.put(VitalAlertType.ALL, fvi.getCount());
            // vehicleNumber was pushed once per type, so every element is the same number and the
            // first is taken; an empty list gives null.
            faultyVehicleInfoDTOs.add(new FaultyVehicleInfoDTO(fvi.getVehicleNumber().size() > 0 ? fvi.getVehicleNumber().get(0) : null, alerttypecount));
        }
        return faultyVehicleInfoDTOs;
    }


    @Override
    public List<TimeConsumingAlertInfoDTO> getTopTimeConsumingVitalAlertInfo(VitalAlertType vitalAlertType, DateTime startTime, DateTime endTime, int limit) {
        AggregationOperation project = Aggregation.project("vehicleNumber", "vehicleRoute", "nextHubSupervisor", "updatedTime").and("alertEndTime").minus("alertStartTime").as("timerequired");
        Criteria whereFilters = Criteria.where("alertStartTime").gte(startTime.getMillis()).and("alertEndTime").lte(endTime.getMillis());
        if (!vitalAlertType.equals(VitalAlertType.ALL)) {
            whereFilters = whereFilters.and("alertType").is(vitalAlertType.toString());
        }
        AggregationOperation match = Aggregation.match(whereFilters);
        AggregationOperation sortOperation = Aggregation.sort(Sort.Direction.DESC, "timerequired");
        AggregationOperation limitOperation = Aggregation.limit(limit);
        Aggregation agg = Aggregation.newAggregation(match, project, sortOperation, limitOperation);
        List<TimeConsumingAlertInfo> timeConsumingAlertInfos = mongoTemplate.aggregate(agg, VitalAlert.class, TimeConsumingAlertInfo.class).getMappedResults();
        List<TimeConsumingAlertInfoDTO> listTimeInfoDTO = new LinkedList<>();
        for (TimeConsumingAlertInfo alertinfo : timeConsumingAlertInfos) {
            Date updatedtime = alertinfo.getUpdatedTime();
            // updatedTime becomes epoch millis; an alert with no updatedTime keeps null here.
            Long timeupdated = null;
            if (updatedtime != null) {
                timeupdated = updatedtime.getTime();
            }
            List<User> userlist = alertinfo.getNextHubSupervisor();
            List<String> supervisors = new LinkedList<>();
            for (User user : userlist) {
                // Missing name parts become empty before the trim. First name "Ravi" with no last
                // name gives "Ravi", and a user with neither part gives an empty string.
                String username = (user.getFirstName() != null ? user.getFirstName() : "") + " " + (user.getLastname() != null ? user.getLastname() : "");
                supervisors.add(username.trim());
            }
            listTimeInfoDTO.add(new TimeConsumingAlertInfoDTO(alertinfo.getVehicleNumber(), alertinfo.getVehicleRoute(),
                    supervisors, timeupdated, alertinfo.getTimerequired()));
        }
        return listTimeInfoDTO;
    }

    @Override
    public ActiveAlertsRunningVehDTO getActiveAlertInfo() {
        AggregationOperation match = Aggregation.match(Criteria.where("status").in("ONTIME", "RUNNING", "DELAY"));
        Aggregation runningVehicleAggr = Aggregation.newAggregation(match);
        List<VehiclePosition> totalrunningvehicles = mongoTemplate.aggregate(runningVehicleAggr, VehiclePosition.class, VehiclePosition.class).getMappedResults();
        Map<String, Boolean> vehiclesWithGoodVitalMap = getListOfVehiclesWithGoodVitals();
        int runningVehiclesWithSensors = 0;
        for (VehiclePosition runningvehicle : totalrunningvehicles) {
            // Vehicle numbers are trimmed and upper-cased, the same normalisation used for the map
            // keys.
            if (vehiclesWithGoodVitalMap.containsKey(runningvehicle.getVehicleNo().trim().toUpperCase())) {
                runningVehiclesWithSensors++;
            }
        }
        Map<VitalAlertType, VitalAlertTypeInfo> vitalAlertTypeInfoMap = new HashMap<VitalAlertType, VitalAlertTypeInfo>();
        AggregationOperation activeAlertMatch = Aggregation.match(Criteria.where("isActive").is(true));
        AggregationOperation activeAlertProject = Aggregation.project("alertType").and("alertEndTime").minus("alertStartTime").as("timeRequired");
        AggregationOperation alertTypeGroup = Aggregation.group("alertType").count().as("alertcount").sum("timeRequired").as("totalrequiredtime");
        Aggregation activeAlertInfoAggr = Aggregation.newAggregation(activeAlertMatch, activeAlertProject, alertTypeGroup);
        List<VitalAlertInfo> listActiveInfo = mongoTemplate.aggregate(activeAlertInfoAggr, VitalAlert.class, VitalAlertInfo.class).getMappedResults();
        for (VitalAlertInfo alertinfo : listActiveInfo) {
            vitalAlertTypeInfoMap.put(VitalAlertType.getVitalAlertType(alertinfo.get_id()), new VitalAlertTypeInfo(alertinfo.getAlertcount(), alertinfo.getTotalrequiredtime()));
        }
        return new ActiveAlertsRunningVehDTO(totalrunningvehicles.size(), runningVehiclesWithSensors, vitalAlertTypeInfoMap);
    }

    /**
     * Builds a lookup of good-vitals vehicle numbers, trimmed and upper-cased. Only key presence
     * is used and every value is true; duplicate numbers collapse into one key.
     */
    private Map<String, Boolean> getListOfVehiclesWithGoodVitals() {
        List<VehicleWithGoodVital> vehiclesWithSensors = vehicleWithGoodVitalRepository.findAll();
        Map<String, Boolean> vehiclesWithGoodVitalMap = new HashMap<String, Boolean>();
        for (VehicleWithGoodVital vehicleWithGoodVital : vehiclesWithSensors) {
            vehiclesWithGoodVitalMap.put(vehicleWithGoodVital.getVehicleNumber().trim().toUpperCase(), true);
        }
        return vehiclesWithGoodVitalMap;
    }

    @Override
    public VitalAlert edit(VitalAlert vitalAlert) {
        if (vitalAlert.getReason().equals(VitalConfiguration.SENSORFAULT.getReason()) || vitalAlert.getReason().equals(VitalConfiguration.REALERT.getReason())) {
            VehicleWithGoodVital vehicleWithGoodVital = vehicleWithGoodVitalRepository.findByVehicleNumber(vitalAlert.getVehicleNumber());
            if (VitalAlertType.COOLANT.name().equals(vitalAlert.getAlertType())) {
                vehicleWithGoodVital.setCoolantAnalogSensorStatus(false);
            } else if (VitalAlertType.ENGINEOILPRESSURE.name().equals(vitalAlert.getAlertType())) {
                vehicleWithGoodVital.setEngineOilPressureSensorStatus(false);
            } else if (VitalAlertType.AIRBREAKPRESSURE.name().equals(vitalAlert.getAlertType())) {
                vehicleWithGoodVital.setAirBreakPressureSensorStatus(false);
            }
            // For an alert type other than the three checked above, the record is saved with no
            // flag changed before the alert is closed.
            vehicleWithGoodVitalRepository.save(vehicleWithGoodVital);
            return closeVitalAlert(vitalAlert);
        } else {
            DateTime dtnow = DateTime.now().withZone(DateTimeZone.forOffsetHoursMinutes(5, 30));
            vitalAlert.setAlertEndTime(dtnow.getMillis());
            vitalAlert.setUpdatedTime(dtnow.toDate());
            return vitalAlertMongoRepository.save(vitalAlert);
        }
    }


    @Override
    public void checkForVitalAlert(VehiclePosition vehiclePosition) {
        DateTime currentTime = DateTime.now().withZone(DateTimeZone.forOffsetHoursMinutes(5, 30));
        DateTime paddedTime = currentTime.minusHours(1);
        String homeHub = "";
        BigInteger vehiclePlanningId = BigInteger.ZERO;
        Integer pilotId = 0;
        VehiclePlanning vehiclePlanning = null;
        User pilot = null;
        try {
            log.info("Inside checkForVitalAlert " + vehiclePosition.getVehicleNo());
            // Up to five tracking rows from the last hour, newest first; both alert methods work
            // from this same list.
            List<TripTracking> tripTrackings = tripTrackingMongoRepository.findTop5ByVehicleNumberAndDateGreaterThanOrderByDateDesc(vehiclePosition.getVehicleNo(), paddedTime.toDate());
            // A type counts as a maintenance cause when more than one alert of it started in the
            // last 24 hours, so two alerts are needed and one is not enough.
            final boolean maintenanceStatusCoolant = vitalAlertMongoRepository.findByVehicleNumberAndAlertTypeAndAlertStartTimeBetween(vehiclePosition.getVehicleNo(), VitalAlertType.COOLANT.name(), currentTime.minusDays(1).getMillis(), currentTime.getMillis()).size() > 1;
            final boolean maintenanceStatusEOP = vitalAlertMongoRepository.findByVehicleNumberAndAlertTypeAndAlertStartTimeBetween(vehiclePosition.getVehicleNo(), VitalAlertType.ENGINEOILPRESSURE.name(), currentTime.minusDays(1).getMillis(), currentTime.getMillis()).size() > 1;
            final boolean maintenanceStatusABP = vitalAlertMongoRepository.findByVehicleNumberAndAlertTypeAndAlertStartTimeBetween(vehiclePosition.getVehicleNo(), VitalAlertType.AIRBREAKPRESSURE.name(), currentTime.minusDays(1).getMillis(), currentTime.getMillis()).size() > 1;
            // The checks run in the order air brake, coolant, engine oil, and each one saves the
            // vehicle. When several types qualify, the last reason written stays: two coolant and
            // three engine oil alerts leave ENGINEOILPRESSURE.
            Vehicle vehicle = vehicleMySQLRepository.findByVehicleNumber(vehiclePosition.getVehicleNo());
            if (maintenanceStatusABP) {
                vehicle.setUnderMaintenance(true);
                vehicle.setVehicleMaintenanceReason(VitalAlertType.AIRBREAKPRESSURE.name());
                vehicleMySQLRepository.save(vehicle);
            }
            if (maintenanceStatusCoolant) {
                vehicle.setUnderMaintenance(true);
                vehicle.setVehicleMaintenanceReason(VitalAlertType.COOLANT.name());
                vehicleMySQLRepository.save(vehicle);
            }
            if (maintenanceStatusEOP) {
                vehicle.setUnderMaintenance(true);
                vehicle.setVehicleMaintenanceReason(VitalAlertType.ENGINEOILPRESSURE.name());
                vehicleMySQLRepository.save(vehicle);
            }

            // The pilot is resolved through a chain: trip code, then the planning id, then the
            // tracking row at the previous hub, then the pilot id, and finally the user and the
            // availability row whose parent hub becomes homeHub. A broken link is logged and
            // leaves the earlier defaults in place.
            if (vehiclePosition.getTripCode() != null) {
                vehiclePlanning = vehiclePlanningMySQLRepository.findByTripCode(vehiclePosition.getTripCode());
            } else {
                log.info("Vehicle tripcode is null " + vehiclePosition.getVehicleNo());
            }

            if (vehiclePlanning != null) {
                vehiclePlanningId = vehiclePlanning.getId();
            } else {
                log.info("Vehicle Planning is null " + vehiclePosition.getVehicleNo());
            }

            if (vehiclePlanningId != null) {
                VehicleTracking vehicleTracking = vehicleTrackingMySQLRepository.findByVehiclePlanningIdAndHub(vehiclePlanningId, vehiclePosition.getPrevHub());
                if (vehicleTracking != null) {
                    pilotId = vehicleTracking.getPilotId();
                } else {
                    log.info("Vehicle Tracking Id is null " + vehiclePosition.getVehicleNo());
                }
            }

            if (pilotId != null) {
                pilot = userAuthenticationMySQLRepository.findById(pilotId);
                PilotAvailability pilotAvailability = pilotAvailabilityMySQLRepository.findByUser(pilotId);
                if (pilotAvailability != null) {
                    homeHub = pilotAvailability.getParentHub();
                } else {
                    log.info("Pilot Availability is null " + vehiclePosition.getVehicleNo());
                }
            } else {
                log.info("Pilot id is null " + vehiclePosition.getVehicleNo());
            }

            // Coolant runs first, then engine oil pressure, then air brake pressure, each with the
            // maintenance flag of its own type.
            coolantAnalogAlerts(vehiclePosition, currentTime, tripTrackings, maintenanceStatusCoolant, homeHub, pilot);
            eopANDabpAlerts(vehiclePosition, currentTime, tripTrackings, maintenanceStatusEOP, VitalAlertType.ENGINEOILPRESSURE.name(), homeHub, pilot);
            eopANDabpAlerts(vehiclePosition, currentTime, tripTrackings, maintenanceStatusABP, VitalAlertType.AIRBREAKPRESSURE.name(), homeHub, pilot);
            log.info("===============Check for vitals Alert Ends Here===============");
        } catch (Exception vitalsAlertException) {
            vitalsAlertException.printStackTrace();
        }
    }


    @Override
    public void scheduleVitalAlerts(List<Vehicle> vehicles) {
        Map<String, VehiclePosition> vehPositionMap = vehiclePositionService.getAllVehiclesMap();
        for (Vehicle veh : vehicles) {
            String vehicleNumber = veh.getVehicleNumber();
            VehiclePosition vehPosition = vehPositionMap.get(vehicleNumber);
            if (vehicleWithGoodVitalRepository.findByVehicleNumberAndAirBreakPressureSensorStatus(vehicleNumber, true) != null || vehicleWithGoodVitalRepository.findByVehicleNumberAndEngineOilPressureSensorStatus(vehicleNumber, true) != null || vehicleWithGoodVitalRepository.findByVehicleNumberAndCoolantAnalogSensorStatus(vehicleNumber, true) != null) {
                Long vitalsAlertTimeStart = System.currentTimeMillis();
                try {
                    checkForVitalAlert(vehPosition);
                } catch (Exception PositionException) {
                    PositionException.printStackTrace();
                }
                Long vitalsAlertTimeEnd = System.currentTimeMillis();
                log.info("Vitals Alert Time: " + (vitalsAlertTimeEnd - vitalsAlertTimeStart));
            }
        }
    }


    /**
     * Decides the coolant alert for one vehicle. It returns early when the coolant sensor is not
     * marked good, or when its readings from the last day fail the autocorrelation test. In either
     * case an existing coolant alert is neither updated nor closed on this run.
     */
    private void coolantAnalogAlerts(VehiclePosition vehiclePosition, DateTime currentTime, List<TripTracking> tripTrackings, Boolean maintenanceStatus, String homeHub, User pilot) {
        log.info("Inside coolantAnalogAlerts  " + vehiclePosition.getVehicleNo() + " tripTrackings size " + tripTrackings.size() + " " + tripTrackings);
        double median = 1.0;
        int severity = 0;
        boolean isAlert = false;
        boolean speedZeroAndCoolant120 = false;
        int countSpeedZeroAndCoolant120 = 0;

        if (vehicleWithGoodVitalRepository.findByVehicleNumberAndCoolantAnalogSensorStatus(vehiclePosition.getVehicleNo(), true) == null) {
            log.info("vehicle With Bad Coolant", vehiclePosition.getVehicleNo());
            return;
        }
        final List<Double> oneDayCoolantData = tripTrackingMongoRepository.findCoolantAnalogByVehicleNumberAndDateBetween(vehiclePosition.getVehicleNo(), currentTime.minusDays(1).toDate(), currentTime.toDate());
        // The test needs at least two readings; with one or none it is skipped and the sensor is
        // taken as good.
        if (oneDayCoolantData.size() > 1) {
            final Double[] coolantAnalogs = oneDayCoolantData.toArray(new Double[oneDayCoolantData.size()]);
            // A lag of 1 compares each reading with the next one.
            final double autoCorr = autoCorrelation(coolantAnalogs, 1);
            if (autoCorr < VitalConfiguration.SENSORISGOODTHR.getValue()) {
                log.info("Vehicle no. has bad coolant sensor, AutoCorrelation Value " + vehiclePosition.getVehicleNo() + " " + autoCorr);
                return;
            }
            log.info("Vehicle no. has good coolant sensor, AutoCorrelation Value " + vehiclePosition.getVehicleNo() + " " + autoCorr);
        }
        log.info("Vehicle with good Coolant " + vehiclePosition.getVehicleNo());
        final List<Double> coolantAnalogs = new LinkedList<>();
        VitalAlert prevVitalAlert = vitalAlertMongoRepository.findByVehicleNumberAndAlertTypeAndIsActive(vehiclePosition.getVehicleNo(), VitalAlertType.COOLANT.name(), true);
        for (TripTracking tripTracking : tripTrackings) {
            if (tripTracking.getCoolantAnalog() != null) {
                // Only readings taken while moving feed the median; stationary readings of exactly
                // 120.0 are counted separately.
                if (tripTracking.getSpeed().intValue() != 0) {
                    coolantAnalogs.add(tripTracking.getCoolantAnalog());
                }
                if (tripTracking.getSpeed().intValue() == 0 && tripTracking.getCoolantAnalog() == 120.0) {
                    countSpeedZeroAndCoolant120++;
                }
            }
        }
        // Integer division sets the bar: with 5 rows, 5 / 2 is 2, so two stationary readings of
        // 120.0 are enough to block a new alert.
        speedZeroAndCoolant120 = (countSpeedZeroAndCoolant120 >= (tripTrackings.size() / 2));
        if (coolantAnalogs.size() > 0) {
            Collections.sort(coolantAnalogs);
            // Takes the upper median of the sorted readings: [88, 90, 95, 101] gives index 2,
            // which is 95.
            median = coolantAnalogs.get(coolantAnalogs.size() / 2);
            for (int i = 0; i < VitalConfiguration.COOLANTRANGEWITHSEVERITY.getCoolantRanges().length; i++) {
                // The first range row whose lower bound is at or below the median sets the
                // severity, so row order in the configuration decides the band. The cast
                // truncates, so 99.9 is compared as 99.
                if (VitalConfiguration.COOLANTRANGEWITHSEVERITY.getCoolantRanges()[i][0] <= (int) median) {
                    severity = (int) VitalConfiguration.COOLANTRANGEWITHSEVERITY.getCoolantRanges()[i][1];
                    isAlert = true;
                    break;
                }
            }
        } else {
            log.info("No Coolant Analog Data found for vehicle " + vehiclePosition.getVehicleNo());
        }
        log.info("Inside coolantAnalogAlerts vehicle No: " + vehiclePosition.getVehicleNo() + " median " + median + " severity " + severity + " isAlert " + isAlert);
        // An existing alert is always refreshed with the pilot, severity and supervisors. It is
        // saved while the median still falls in a range, and closed otherwise; closeVitalAlert
        // saves it as well.
        if (prevVitalAlert != null) {
            prevVitalAlert.setPilot(pilot);
            prevVitalAlert.update(vehiclePosition, severity, currentTime, maintenanceStatus);
            prevVitalAlert.setNearestHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNearestHub(), true)));
            prevVitalAlert.setNextHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNextHub(), true)));
            prevVitalAlert.setPrevHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getPrevHub(), true)));
            if (isAlert) {
                log.info("Updating coolant analog alerts into vitalsAlertRepository", vehiclePosition.getVehicleNo());
                vitalAlertMongoRepository.save(prevVitalAlert);
            } else {
                log.info("Saving coolant alerts to history", vehiclePosition.getVehicleNo());
                closeVitalAlert(prevVitalAlert);
            }
        } else if (!isBad(vehiclePosition) && isAlert && !speedZeroAndCoolant120) {
            final VitalAlert newVitalAlert = new VitalAlert(vehiclePosition, severity, currentTime, VitalAlertType.COOLANT.name(), maintenanceStatus);
            if (homeHub != null) {
                newVitalAlert.setHomeHub(homeHub);
                newVitalAlert.setHomeHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", homeHub, true)));
            }
            newVitalAlert.setPilot(pilot);
            newVitalAlert.setNearestHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNearestHub(), true)));
            newVitalAlert.setNextHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNextHub(), true)));
            newVitalAlert.setPrevHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getPrevHub(), true)));
            log.info("Saving coolant alerts into vitalsAlertRepository", vehiclePosition.getVehicleNo());
            vitalAlertMongoRepository.save(newVitalAlert);
        }
    }

    /**
     * Handles engine oil pressure or air brake pressure, with type choosing the reading and the
     * sensor flag to check. The alert is raised on readings of zero taken while the vehicle was
     * moving, and severity is always 3.
     */
    private void eopANDabpAlerts(VehiclePosition vehiclePosition, DateTime currentTime, List<TripTracking> tripTrackings, Boolean maintenanceStatus, String type, String homeHub, User pilot) {
        log.info("Inside engine oil pressure and air break pressure check", vehiclePosition.getVehicleNo());
        int zeroCount = 0;
        boolean zeroSpeed = false;
        int countZeroSpeed = 0;

        if (type.equalsIgnoreCase(VitalAlertType.ENGINEOILPRESSURE.name()) && vehicleWithGoodVitalRepository.findByVehicleNumberAndEngineOilPressureSensorStatus(vehiclePosition.getVehicleNo(), true) == null) {
            log.info("vehicle With Bad Coolant", vehiclePosition.getVehicleNo());
            return;
        }
        if (type.equalsIgnoreCase(VitalAlertType.AIRBREAKPRESSURE.name()) && vehicleWithGoodVitalRepository.findByVehicleNumberAndAirBreakPressureSensorStatus(vehiclePosition.getVehicleNo(), true) == null) {
            log.info("vehicle With Bad Coolant", vehiclePosition.getVehicleNo());
            return;
        }

        VitalAlert prevVitalAlert = vitalAlertMongoRepository.findByVehicleNumberAndAlertTypeAndIsActive(vehiclePosition.getVehicleNo(), type, true);
        for (TripTracking tripTracking : tripTrackings) {
            if (type.equals(VitalAlertType.AIRBREAKPRESSURE.name())) {
                if (tripTracking.getAirBrakePressure() != null && tripTracking.getSpeed().intValue() != 0) {
                    // intValue truncates, so a reading of 0.4 counts as zero. Rows with speed 0 or
                    // no reading are not counted.
                    zeroCount += tripTracking.getAirBrakePressure().intValue() == 0 ? 1 : 0;
                }
            } else {
                if (tripTracking.getEngineOilPressure() != null && tripTracking.getSpeed().intValue() != 0) {
                    zeroCount += tripTracking.getEngineOilPressure().intValue() == 0 ? 1 : 0;
                }
            }
            // Stationary rows are counted whatever their reading.
            countZeroSpeed += (tripTracking.getSpeed().intValue() == 0 ? 1 : 0);
        }
        // More than half is required here: with 5 rows, 3 stationary rows give 3 > 2, which is
        // true, while 2 give false.
        zeroSpeed = (countZeroSpeed > (tripTrackings.size() / 2));
        log.info("Inside engine oil pressure and air break pressure check vehicle No: zeroCount: " + vehiclePosition.getVehicleNo() + " " + zeroCount);
        if (prevVitalAlert != null) {
            prevVitalAlert.setPilot(pilot);
            prevVitalAlert.update(vehiclePosition, 3, currentTime, maintenanceStatus);
            prevVitalAlert.setNearestHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNearestHub(), true)));
            prevVitalAlert.setNextHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNextHub(), true)));
            prevVitalAlert.setPrevHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getPrevHub(), true)));
            // The existing alert is kept open while the zero count is still above ZEROCOUNTTHR,
            // and closed otherwise.
            if (zeroCount > VitalConfiguration.ZEROCOUNTTHR.getValue()) {
                log.info("Updating " + type + " into vitalsAlertRepository", vehiclePosition.getVehicleNo());
                vitalAlertMongoRepository.save(prevVitalAlert);
            } else {
                log.info("Saving " + type + " alerts to history", vehiclePosition.getVehicleNo());
                closeVitalAlert(prevVitalAlert);
            }
        } else if (!isBad(vehiclePosition) && !zeroSpeed && zeroCount > VitalConfiguration.ZEROCOUNTTHR.getValue()) {
            VitalAlert newVitalAlert = new VitalAlert(vehiclePosition, 3, currentTime, type, maintenanceStatus);
            if (homeHub != null) {
                // The stored home hub is the route's first dash-separated segment, so the route
                // "HUBA-HUBB" gives "HUBA".
                newVitalAlert.setHomeHub(vehiclePosition.getVehicleRoute().split("-")[0]);
                newVitalAlert.setHomeHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", homeHub, true)));
            }
            newVitalAlert.setPilot(pilot);
            newVitalAlert.setNearestHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNearestHub(), true)));
            newVitalAlert.setNextHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getNextHub(), true)));
            newVitalAlert.setPrevHubSupervisor(setTimeUpdateOnInUserToNull(userAuthenticationMySQLRepository.findByDesignationAndHubNameAndLoginStatus("Hub Supervisor", vehiclePosition.getPrevHub(), true)));
            log.info("Saving " + type + " into vitalsAlertRepository", vehiclePosition.getVehicleNo());
            vitalAlertMongoRepository.save(newVitalAlert);
        }
    }

    private List<User> setTimeUpdateOnInUserToNull(List<User> userlist) {
        // Clears lastUpdatedOn on each user before it is embedded in an alert, changing the
        // objects the repository returned; an empty list comes back empty.
        for (User user : userlist) {
            user.setLastUpdatedOn(null);
        }
        return userlist;
    }

    private boolean isBad(VehiclePosition vehiclePosition) {
        log.info("Inside isCoolantBad");
        // True only when the coolant reading is at or beyond either threshold and the speed is
        // also at or below the speed threshold. The callers use it only to block new alerts, not
        // to update existing ones.
        return (vehiclePosition.getCoolantAnalog() <= VitalConfiguration.COOLANTANALOGISBADMINTHR.getValue() || vehiclePosition.getCoolantAnalog() >= VitalConfiguration.COOLANTANALOGISBADMAXTHR.getValue()) && vehiclePosition.getSpeed() <= VitalConfiguration.SPEEDISBADMINTHR.getValue();
    }

    /**
     * Pearson correlation between the series and itself shifted by "lag", over the n - lag pairs
     * that overlap. For [1, 2, 3] with lag 1: leading [1, 2], lagged [2, 3], so rho is 1.
     */
    private double autoCorrelation(final Double[] coolantAnalogs, final int lag) {
        log.info("Inside autoCorrelation array length: lag: " + coolantAnalogs.length + " " + lag);
        double numerator = 0;
        double denominator1 = 0;
        double denominator2 = 0;
        double rho = 0.0;
        // There are n - lag overlapping pairs: 5 readings with lag 1 give 4 pairs. The caller
        // passes at least 2 readings, so the length is positive.
        final double[] leading = new double[coolantAnalogs.length - lag];
        final double[] lagged = new double[coolantAnalogs.length - lag];
        // unbox element by element; the lagged series is shifted left by lag
        for (int i = 0; i < leading.length; i++) {
            leading[i] = coolantAnalogs[i];
            lagged[i] = coolantAnalogs[i + lag];
        }
        // Each series is centred on its own mean, as the Pearson formula requires.
        double mean1 = findMean(leading);
        double mean2 = findMean(lagged);
        for (int i = 0; i < leading.length; i++) {
            // The numerator sums the cross products of deviations, and the two denominators sum
            // the squared deviations of each series.
            numerator = numerator + ((leading[i] - mean1) * (lagged[i] - mean2));
            denominator1 = denominator1 + Math.pow((leading[i] - mean1), 2);
            denominator2 = denominator2 + Math.pow((lagged[i] - mean2), 2);
        }
        try {
            rho = numerator / (Math.sqrt(denominator1 * denominator2));
        } catch (Exception DenominatorZeroException) {
            DenominatorZeroException.printStackTrace();
        }
        return rho;
    }

    private double findMean(final double[] arr) {
        log.info("Inside findMean");
        double mean = 0.0;
        // An empty array returns 0.0 and never divides by its length.
        if (arr.length < 1) {
            log.info("Array length is zero");
        } else {
            for (final double d : arr) {
                mean += d;
            }
            mean /= arr.length;
        }
        return mean;
    }


    /**
     * Counts alerts and sums their durations per alert type. An alert counts only if it started at
     * or after the start and ended at or before the end, so one spanning a bound is left out.
     */
    private List<VitalAlertInfo> getAlertCountAndTimeReqd(DateTime startDateTime, DateTime endDateTime,
                                                          VitalAlertType alerttype) {

        Criteria whereFilters = Criteria.where("alertStartTime").gte(startDateTime.getMillis()).
                and("alertEndTime").lte(endDateTime.getMillis());
        // The duration of each alert is end minus start in millis; the match runs before this
        // projection in the pipeline, so the filter sees the stored fields.
        AggregationOperation project = Aggregation.project("alertType").and("alertEndTime").
                minus("alertStartTime").as("timeRequired");
        if (!alerttype.equals(VitalAlertType.ALL)) {
            whereFilters = whereFilters.and("alertType").is(alerttype.toString());
        }
        AggregationOperation match = Aggregation.match(whereFilters);
        // Each resulting document has the alert type as _id, which callers turn back into a
        // VitalAlertType, plus the count and the summed time.
        AggregationOperation group = Aggregation.group("alertType").count().as("alertcount").
                sum("timeRequired").as("totalrequiredtime");
        AggregationOperation finalproject = Aggregation.project("alertcount", "totalrequiredtime", "alertType");
        Aggregation agg = Aggregation.newAggregation(match, project, group, finalproject);
        log.info("Aggregation: startTime " + startDateTime + " endTime " + endDateTime + " alertType " + alerttype.name() + " Query " + agg);
        return mongoTemplate.aggregate(agg, VitalAlert.class, VitalAlertInfo.class)
                .getMappedResults();

    }

}
