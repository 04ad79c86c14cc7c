/*
 * Stores alerts, mileage records, positions and sensor records directly, then checks the reporting
 * calls: the active list, closing and history, editing, the period summary, the monthly trend, the
 * two top-N rankings and the running-vehicle counts. An alert's time is its end minus its start in
 * milliseconds, so small offsets from a range start give exact expected totals.
 */
package com.dortavik.vital.common.service.impl;

import static com.dortavik.vital.common.enums.VitalAlertType.AIRBREAKPRESSURE;
import static com.dortavik.vital.common.enums.VitalAlertType.ALL;
import static com.dortavik.vital.common.enums.VitalAlertType.COOLANT;
import static com.dortavik.vital.common.enums.VitalAlertType.ENGINEOILPRESSURE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.common.model.VehiclePosition;
import com.dortavik.driver.common.model.User;
import com.dortavik.fuel.common.model.VehicleMileageInfo;
import com.dortavik.vital.common.ContextTest;
import com.dortavik.vital.common.enums.VitalAlertType;
import com.dortavik.vital.common.model.VehicleWithGoodVital;
import com.dortavik.vital.common.model.VitalAlert;
import com.dortavik.vital.common.model.pojo.ActiveAlertsRunningVehDTO;
import com.dortavik.vital.common.model.pojo.ActiveVitalAlertInfo;
import com.dortavik.vital.common.model.pojo.FaultyVehicleInfoDTO;
import com.dortavik.vital.common.model.pojo.MonthlyAlertInfo;
import com.dortavik.vital.common.model.pojo.TimeConsumingAlertInfoDTO;
import com.dortavik.vital.common.model.pojo.VitalAlertSummary;
import com.dortavik.vital.common.model.pojo.VitalAlertTypeInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class VitalAlertReportTest extends ContextTest {

  private static void mileage(String vehicleNumber, long date, double distance) {
    VehicleMileageInfo info = new VehicleMileageInfo();
    info.setVehicleNumber(vehicleNumber);
    info.setDate(new Date(date));
    info.setDistanceCovered(distance);
    mongo.insert(info);
  }

  /**
   * An unsaved User carrying only names, for embedding in the supervisor lists of an alert.
   */
  private static User user(String firstName, String lastname) {
    User user = new User();
    user.setFirstName(firstName);
    user.setLastname(lastname);
    return user;
  }

  private static String typeInfo(VitalAlertTypeInfo info) {
    // Folds the count and total time into one string, such as 2/30000, for a single assertion.
    return info.getAlertsCount() + "/" + info.getTimeRequired();
  }

  @Test
  void findVitalAlertGivesEachVehiclesEarliestActiveAlertWithItsActiveTypes() {
    alert("KA01", "COOLANT", 2000, 3000, true);
    // KA01 has two active alerts; the oil one starts earlier, at 1000, and carries the nearest-hub
    // supervisor. KA03's alert is closed and must not appear.
    VitalAlert oil = alert("KA01", "ENGINEOILPRESSURE", 1000, 3000, true);
    oil.setNearestHubSupervisor(Arrays.asList(user("Asha", "Rao")));
    mongo.save(oil);
    alert("KA02", "AIRBREAKPRESSURE", 1500, 2500, true);
    alert("KA03", "COOLANT", 500, 900, false);

    List<ActiveVitalAlertInfo> infos = service.findVitalAlert();
    assertEquals(2, infos.size());
    ActiveVitalAlertInfo first = infos.stream().filter(i -> i.getVehicleNumber().equals("KA01")).findFirst().get();
    // The earliest active alert represents the vehicle, so the type is oil, not coolant, and the
    // supervisor is that alert's own.
    assertEquals("ENGINEOILPRESSURE", first.getAlertType());
    assertEquals("Asha", first.getNearestHubSupervisor().get(0).getFirstName());
    Map<String, Boolean> types = new HashMap<>();
    types.put("COOLANT", true);
    types.put("ENGINEOILPRESSURE", true);
    types.put("AIRBREAKPRESSURE", false);
    // Every type except ALL appears, true where the vehicle has an active alert and false
    // otherwise.
    assertEquals(types, first.getActiveAlertTypeMap());
  }

  @Test
  void closedAlertsLeaveTheActiveListForTheHistory() {
    VitalAlert open = alert("KA01", "COOLANT", 1000, 2000, true);
    alert("KA02", "COOLANT", 500, 900, false);

    VitalAlert closed = service.closeVitalAlert(open);
    assertFalse(closed.isActive());
    assertTrue(closed.getUpdatedTime().getTime() > 0);
    assertTrue(service.findVitalAlert().isEmpty());
    // The history holds both the alert closed here and the one stored closed; the list is sorted
    // because its order is not asserted.
    assertEquals(Arrays.asList("KA01", "KA02"), service.getVitalAlertHistory().stream()
        .map(VitalAlert::getVehicleNumber).sorted().collect(Collectors.toList()));
  }

  @Test
  void editWithASensorFaultMarksTheSensorBadAndClosesTheAlertWhileOtherReasonsKeepItOpen() {
    goodVital("KA01", true, true, true);
    VitalAlert coolant = alert("KA01", "COOLANT", minutesAgo(30), minutesAgo(20), true);
    coolant.setReason("Sensor fault");
    // The reason text Sensor fault marks only the coolant sensor bad and closes the alert.
    service.edit(coolant);
    VehicleWithGoodVital vital = mongo.findAll(VehicleWithGoodVital.class).get(0);
    assertFalse(vital.getCoolantAnalogSensorStatus());
    assertTrue(vital.getEngineOilPressureSensorStatus());
    assertFalse(mongo.findById(coolant.getId(), VitalAlert.class).isActive());

    VitalAlert oil = alert("KA01", "ENGINEOILPRESSURE", minutesAgo(30), minutesAgo(20), true);
    oil.setReason("Pilot informed");
    // Captured before the edit, so the new end time can be shown to be the edit time rather than
    // the stored end of 20 minutes ago.
    long before = System.currentTimeMillis();
    service.edit(oil);
    VitalAlert stored = mongo.findById(oil.getId(), VitalAlert.class);
    assertTrue(stored.isActive());
    assertTrue(stored.getAlertEndTime() >= before);
    assertTrue(mongo.findAll(VehicleWithGoodVital.class).get(0).getEngineOilPressureSensorStatus());
  }

  @Test
  void alertSummaryGivesCountsTimesAndDistancePerAlert() {
    DateTime from = new DateTime(2026, 3, 1, 0, 0);
    DateTime to = from.plusDays(10);
    long t = from.getMillis();
    alert("KA01", "COOLANT", t + 1000, t + 11000, false);
    alert("KA02", "COOLANT", t + 2000, t + 22000, false);
    alert("KA01", "ENGINEOILPRESSURE", t + 5000, t + 11000, false);
    // The included durations are 10000, 20000 and 6000; the brake alert starts 1000 ms before the
    // range and is left out.
    alert("KA01", "AIRBREAKPRESSURE", t - 1000, t + 5000, false);
    goodVital("KA01", true, true, true);
    // The distance is 60 from "ka01 " plus 40 from KA01, giving 100; KA09, which has no alerts and
    // no sensor record, and the record after the end add nothing.
    mileage("ka01 ", t + 1000, 60.0);
    mileage("KA01", t + 2000, 40.0);
    mileage("KA09", t + 1000, 500.0);
    mileage("KA01", to.getMillis() + 1000, 900.0);

    VitalAlertSummary all = service.getAlertSummary(ALL, from, to);
    assertEquals(3, all.getAlertsCount());
    assertEquals(36000L, all.getTimeRequired());
    // 36000 over 3 alerts is 12000.
    assertEquals(12000L, all.getAverageFixTime());
    assertEquals(100.0, all.getTripDistanceCovered());
    assertEquals(100.0 / 3, all.getDistanceCoveredPerAlert(), 1e-9);
    // Coolant alone: two alerts, 10000 plus 20000.
    assertEquals("2/30000", typeInfo(all.getAlertTypeInfoMap().get(COOLANT)));
    VitalAlertSummary oil = service.getAlertSummary(ENGINEOILPRESSURE, from, to);
    assertEquals(1, oil.getAlertsCount());
    assertEquals(6000L, oil.getTimeRequired());
  }

  @Test
  void monthlyTrendReportsEachWholeMonthBeforeTheEndForTheAskedType() {
    // The range begins mid-way through month 1 and ends on day 10 of month 4.
    DateTime from = new DateTime(2025, 1, 15, 0, 0);
    DateTime to = new DateTime(2025, 4, 10, 0, 0);
    long feb = new DateTime(2025, 2, 3, 0, 0).getMillis();
    alert("KA01", "COOLANT", feb, feb + 4000, false);
    alert("KA02", "COOLANT", feb, feb + 6000, false);
    alert("KA01", "ENGINEOILPRESSURE", feb, feb + 2000, false);
    // This alert falls in month 4, where the range ends, and that month is not reported.
    alert("KA01", "COOLANT", new DateTime(2025, 4, 2, 0, 0).getMillis(), new DateTime(2025, 4, 3, 0, 0).getMillis(), false);
    goodVital("KA01", true, true, true);
    mileage("KA01", feb, 80.0);

    List<MonthlyAlertInfo> coolant = service.getMonthlyTimeTrendSummary(COOLANT, from, to);
    // Months 1 to 3 are reported, with month 1 included and empty even though the range starts
    // within it.
    assertEquals(Arrays.asList(1, 2, 3), coolant.stream().map(MonthlyAlertInfo::getMonth).collect(Collectors.toList()));
    assertEquals(0, coolant.get(0).getVitalAlertSummary().getAlertsCount());
    VitalAlertSummary february = coolant.get(1).getVitalAlertSummary();
    assertEquals(2, february.getAlertsCount());
    // Two coolant alerts of 4000 and 6000; the oil alert of the same day is not counted here.
    assertEquals(10000L, february.getTimeRequired());
    assertEquals(80.0, february.getTripDistanceCovered());
    // A second call over the same range for another type is expected to return that type's own
    // figures.
    VitalAlertSummary februaryOil = service.getMonthlyTimeTrendSummary(ENGINEOILPRESSURE, from, to).get(1).getVitalAlertSummary();
    assertEquals(1, februaryOil.getAlertsCount());
    assertEquals(2000L, februaryOil.getTimeRequired());
  }

  @Test
  void topFaultyVehiclesComeByAlertCountWithTheirCountPerType() {
    DateTime from = new DateTime(2025, 6, 1, 0, 0);
    long t = from.getMillis();
    alert("KA01", "COOLANT", t + 1, t + 10, false);
    alert("KA01", "COOLANT", t + 2, t + 10, false);
    alert("KA01", "ENGINEOILPRESSURE", t + 3, t + 10, false);
    alert("KA01", "AIRBREAKPRESSURE", t + 3, t + 10, false);
    alert("KA02", "COOLANT", t + 4, t + 10, false);
    alert("KA02", "AIRBREAKPRESSURE", t + 5, t + 10, false);
    // KA01 has 4 alerts, KA02 has 2 and KA03 has 1, all within the first day.
    alert("KA03", "ENGINEOILPRESSURE", t + 6, t + 10, false);

    List<FaultyVehicleInfoDTO> top = service.getTopFaultyVehicleInfo(ALL, from, from.plusDays(1), 2);
    // A limit of 2 keeps the two vehicles with the most alerts, highest count first.
    assertEquals(Arrays.asList("KA01", "KA02"), top.stream().map(FaultyVehicleInfoDTO::getVehicleNumber).collect(Collectors.toList()));
    Map<VitalAlertType, Integer> counts = new HashMap<>();
    counts.put(COOLANT, 2);
    counts.put(ENGINEOILPRESSURE, 1);
    counts.put(AIRBREAKPRESSURE, 1);
    counts.put(ALL, 4);
    assertEquals(counts, top.get(0).getAlertTypeCountMap());
    List<FaultyVehicleInfoDTO> oil = service.getTopFaultyVehicleInfo(ENGINEOILPRESSURE, from, from.plusDays(1), 10);
    assertEquals(2, oil.size());
    // For oil, KA01 and KA03 tie at one alert each, so only the count is asserted, not their
    // order.
    assertEquals(1, oil.get(0).getAlertTypeCountMap().get(ALL));
  }

  @Test
  void topTimeConsumingAlertsAreTheLongestOfTheAskedType() {
    DateTime from = new DateTime(2025, 7, 1, 0, 0);
    long t = from.getMillis();
    VitalAlert coolant = alert("KA01", "COOLANT", t, t + 50000, false);
    coolant.setNextHubSupervisor(Arrays.asList(user("Asha", "Rao"), user("Imran", null)));
    coolant.setUpdatedTime(new Date(t + 60000));
    mongo.save(coolant);
    alert("KA02", "ENGINEOILPRESSURE", t, t + 90000, false);
    alert("KA03", "COOLANT", t, t + 20000, false);
    // Durations are 90000 for KA02's oil alert, 50000 for KA01, 20000 for KA03 and 10000 for KA04.
    alert("KA04", "COOLANT", t, t + 10000, false);

    List<TimeConsumingAlertInfoDTO> all = service.getTopTimeConsumingVitalAlertInfo(ALL, from, from.plusDays(1), 2);
    assertEquals(Arrays.asList("KA02", "KA01"), all.stream().map(TimeConsumingAlertInfoDTO::getVehicleNumber).collect(Collectors.toList()));
    assertEquals(90000L, all.get(0).getTimeRequired());
    // Supervisors are shown as first and last name joined by a space, and a null last name leaves
    // the first name alone.
    assertEquals(Arrays.asList("Asha Rao", "Imran"), all.get(1).getSupervisor());
    assertEquals(t + 60000, all.get(1).getTimeUpdated());
    List<TimeConsumingAlertInfoDTO> coolants = service.getTopTimeConsumingVitalAlertInfo(COOLANT, from, from.plusDays(1), 2);
    // For coolant the longer oil alert drops out, and the limit of 2 cuts KA04.
    assertEquals(Arrays.asList("KA01", "KA03"), coolants.stream().map(TimeConsumingAlertInfoDTO::getVehicleNumber).collect(Collectors.toList()));
  }

  @Test
  void activeAlertInfoCountsRunningVehiclesWithSensorsAndActiveAlertsPerType() {
    // Numbers vary in case and spacing, and "ka02 " still matches the KA02 sensor record and
    // alert.
    String[][] positions = {{"KA01", "RUNNING"}, {"ka02 ", "DELAY"}, {"KA03", "ONTIME"}, {"KA04", "STOPPED"}};
    for (String[] numberAndStatus : positions) {
      VehiclePosition position = position(numberAndStatus[0], 90, 40);
      position.setStatus(numberAndStatus[1]);
      mongo.insert(position);
    }
    goodVital("KA01", true, true, true);
    goodVital("KA02", true, true, true);
    goodVital("KA04", true, true, true);
    alert("KA01", "COOLANT", 1000, 4000, true);
    alert("KA02", "COOLANT", 0, 2000, true);
    alert("KA03", "ENGINEOILPRESSURE", 0, 500, true);
    alert("KA04", "AIRBREAKPRESSURE", 0, 500, false);

    ActiveAlertsRunningVehDTO info = service.getActiveAlertInfo();
    // RUNNING, DELAY and ONTIME count as running; STOPPED does not.
    assertEquals(3, info.getTotalRunningVehicles());
    // KA01 and KA02 run with a sensor record; KA04 has one but is stopped, and KA03 runs without
    // one.
    assertEquals(2, info.getRunningVehiclesWithSensors());
    assertEquals(2, info.getVitalAlertTypeInfoMap().size());
    // Active coolant alerts of 3000 and 2000 ms add up to 5000.
    assertEquals("2/5000", typeInfo(info.getVitalAlertTypeInfoMap().get(COOLANT)));
    // KA03's oil alert is counted even though KA03 has no sensor record.
    assertEquals("1/500", typeInfo(info.getVitalAlertTypeInfoMap().get(ENGINEOILPRESSURE)));
    // The only brake alert is closed, so that type gets no entry.
    assertFalse(info.getVitalAlertTypeInfoMap().containsKey(AIRBREAKPRESSURE));
  }
}
