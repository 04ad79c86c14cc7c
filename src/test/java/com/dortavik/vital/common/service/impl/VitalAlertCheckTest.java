/*
 * Seeds positions, trackings, sensor records and MySQL rows through the ContextTest helpers, runs
 * checkForVitalAlert or scheduleVitalAlerts, and reads the outcome back through active. The tests
 * cover the raise, update and close cycle, maintenance after repeated alerts, the scheduled run,
 * coolant severity bands, and the gating by noisy history, stops, thin data and zero-pressure
 * counts.
 */
package com.dortavik.vital.common.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.common.model.Vehicle;
import com.dortavik.common.model.VehiclePlanning;
import com.dortavik.common.model.VehicleTracking;
import com.dortavik.common.repository.mysql.VehicleMySQLRepository;
import com.dortavik.common.repository.mysql.VehiclePlanningMySQLRepository;
import com.dortavik.common.repository.mysql.VehicleTrackingMySQLRepository;
import com.dortavik.driver.common.model.PilotAvailability;
import com.dortavik.driver.common.repository.mysql.PilotAvailabilityMySQLRepository;
import com.dortavik.vital.common.ContextTest;
import com.dortavik.vital.common.model.VitalAlert;
import com.dortavik.vital.common.repository.mongo.VitalAlertMongoRepository;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Query;

class VitalAlertCheckTest extends ContextTest {

  /**
   * Alert type strings as stored in VitalAlert.alertType, equal to the enum names.
   */
  private static final String COOLANT = "COOLANT";
  private static final String OIL = "ENGINEOILPRESSURE";
  private static final String BRAKE = "AIRBREAKPRESSURE";

  private static VitalAlert active(String vehicleNumber, String type) {
    // A single-result query, so it fails if two active alerts of one type and vehicle exist; null
    // means none is active.
    return context.getBean(VitalAlertMongoRepository.class).findByVehicleNumberAndAlertTypeAndIsActive(vehicleNumber, type, true);
  }

  @Test
  void coolantAlertIsRaisedWithPilotAndSupervisorsThenUpdatedThenClosed() {
    goodVital("KA01", true, true, true);
    // The rows link up as the expected alert shows: trip code T-KA01 finds the planning, whose
    // tracking at the previous hub HUBA names pilot 7, who is based at HOME; user 9 supervises
    // HOME and user 8 supervises the nearest hub HUBN.
    user(7, "Ravi", "Kumar", "Pilot", "HOME");
    user(8, "Asha", "Rao", "Hub Supervisor", "HUBN");
    user(9, "Imran", null, "Hub Supervisor", "HOME");
    VehiclePlanning planning = new VehiclePlanning();
    planning.setTripCode("T-KA01");
    planning = context.getBean(VehiclePlanningMySQLRepository.class).save(planning);
    VehicleTracking vehicleTracking = new VehicleTracking();
    vehicleTracking.setVehiclePlanningId(planning.getId());
    vehicleTracking.setHub("HUBA");
    vehicleTracking.setPilotId(7);
    context.getBean(VehicleTrackingMySQLRepository.class).save(vehicleTracking);
    PilotAvailability availability = new PilotAvailability();
    availability.setUser(7);
    availability.setParentHub("HOME");
    context.getBean(PilotAvailabilityMySQLRepository.class).save(availability);
    warmUp("KA01");
    track("KA01", 30, 40, 101.0, 3.0);
    track("KA01", 20, 40, 103.0, 3.0);
    track("KA01", 10, 40, 106.0, 3.0);

    // A newest reading of 106 and a position of 103 give severity 2; oil and brake at 3.0 raise
    // nothing, so a single alert document results.
    service.checkForVitalAlert(position("KA01", 103, 40));
    VitalAlert raised = active("KA01", COOLANT);
    assertEquals(2, raised.getSeverity());
    assertEquals("Ravi", raised.getPilot().getFirstName());
    assertEquals("HOME", raised.getHomeHub());
    assertEquals(9, raised.getHomeHubSupervisor().get(0).getId());
    assertEquals(8, raised.getNearestHubSupervisor().get(0).getId());
    assertEquals(1, mongo.count(new Query(), VitalAlert.class));

    track("KA01", 8, 40, 110.0, 3.0);
    service.checkForVitalAlert(position("KA01", 110, 40));
    VitalAlert updated = active("KA01", COOLANT);
    // A reading of 110 updates the open alert in place, keeping the same id, with count 2 and
    // severity 3.
    assertEquals(raised.getId(), updated.getId());
    assertEquals(2, updated.getCount());
    assertEquals(3, updated.getSeverity());

    track("KA01", 6, 40, 98.0, 3.0);
    track("KA01", 4, 40, 95.0, 3.0);
    track("KA01", 2, 40, 92.0, 3.0);
    // After three falling readings down to 92 the alert closes and becomes the first entry of the
    // history.
    service.checkForVitalAlert(position("KA01", 92, 40));
    assertNull(active("KA01", COOLANT));
    assertEquals(raised.getId(), service.getVitalAlertHistory().get(0).getId());
  }

  @Test
  void twoAlertsOfATypeInADayPutTheVehicleUnderMaintenance() {
    VehicleMySQLRepository vehicles = context.getBean(VehicleMySQLRepository.class);
    Vehicle vehicle = new Vehicle();
    vehicle.setVehicleNumber("KA02");
    vehicles.save(vehicle);
    // Two closed oil alerts in the last five hours against one coolant alert; KA02 has no sensor
    // record and no trackings, yet oil is expected as the maintenance reason.
    alert("KA02", OIL, minutesAgo(300), minutesAgo(200), false);
    alert("KA02", OIL, minutesAgo(100), minutesAgo(50), false);
    alert("KA02", COOLANT, minutesAgo(90), minutesAgo(80), false);

    service.checkForVitalAlert(position("KA02", 90, 40));
    Vehicle stored = vehicles.findByVehicleNumber("KA02");
    assertTrue(stored.getUnderMaintenance());
    assertEquals(OIL, stored.getVehicleMaintenanceReason());
  }

  @Test
  void scheduleChecksTheStoredPositionsOfVehiclesWithAGoodSensor() {
    // KA03 has only the oil sensor marked good and KA04 has no sensor record; both have stored
    // positions and three zero-pressure readings taken while moving.
    goodVital("KA03", false, true, false);
    for (String number : new String[] {"KA03", "KA04"}) {
      mongo.insert(position(number, 90, 40));
      track(number, 8, 40, 90.0, 0.0);
      track(number, 6, 40, 90.0, 0.0);
      track(number, 4, 40, 90.0, 0.0);
    }
    Vehicle withSensor = new Vehicle();
    withSensor.setVehicleNumber("KA03");
    Vehicle withoutSensor = new Vehicle();
    withoutSensor.setVehicleNumber("KA04");

    service.scheduleVitalAlerts(Arrays.asList(withSensor, withoutSensor));
    // The route on the raised alert comes from the stored position, since only Vehicle objects are
    // passed in.
    assertEquals("HUBA-HUBB", active("KA03", OIL).getVehicleRoute());
    assertNull(active("KA03", BRAKE));
    assertNull(active("KA04", OIL));
  }

  private static Integer coolantSeverity(String vehicleNumber, double coolant) {
    // Only the coolant sensor is marked good, so the alert under test is the coolant one.
    goodVital(vehicleNumber, true, false, false);
    track(vehicleNumber, 20, 40, coolant, 3.0);
    track(vehicleNumber, 10, 40, coolant, 3.0);
    service.checkForVitalAlert(position(vehicleNumber, coolant, 40));
    VitalAlert alert = active(vehicleNumber, COOLANT);
    return alert == null ? null : alert.getSeverity();
  }

  @Test
  void coolantSeverityBands() {
    // 105.0 and above is severity 3, 100.0 to 104.9 is severity 2, and 99.9 raises nothing.
    assertEquals(3, coolantSeverity("B1", 105.0));
    assertEquals(2, coolantSeverity("B2", 104.9));
    assertEquals(2, coolantSeverity("B3", 100.0));
    assertNull(coolantSeverity("B4", 99.9));
  }

  @Test
  void noisyDayOfCoolantReadingsBlocksCoolantAlertsAndSmoothDayDoesNot() {
    goodVital("N1", true, false, false);
    for (int i = 0; i < 20; i++) {
      // Twenty readings over ten hours swing between 60 and 110 on every step; after them, two
      // readings of 106 raise no alert.
      track("N1", 600 - 20 * i, 40, i % 2 == 0 ? 60.0 : 110.0, 3.0);
    }
    track("N1", 20, 40, 106.0, 3.0);
    track("N1", 10, 40, 106.0, 3.0);
    service.checkForVitalAlert(position("N1", 106, 40));
    assertNull(active("N1", COOLANT));

    goodVital("S1", true, false, false);
    for (int i = 0; i < 200; i++) {
      // 200 readings at five-minute steps, the last a minute ago; neighbouring readings differ by
      // at most 0.25, and the last is 103 + 5·sin(9.95), about 100.5, so the position's 101 gives
      // severity 2.
      track("S1", 996 - 5 * i, 40, 103 + 5 * Math.sin(i / 20.0), 3.0);
    }
    service.checkForVitalAlert(position("S1", 101, 40));
    assertEquals(2, active("S1", COOLANT).getSeverity());
  }

  @Test
  void stoppedAt120SingleTrackingAndBadPositionGateNewCoolantAlerts() {
    goodVital("G1", true, false, false);
    warmUp("G1");
    track("G1", 30, 40, 106.0, 3.0);
    track("G1", 25, 40, 106.0, 3.0);
    track("G1", 20, 40, 106.0, 3.0);
    // The two newest readings show 120 at speed 0, which blocks the alert even though the position
    // reads 106 while moving.
    track("G1", 15, 0, 120.0, 3.0);
    track("G1", 10, 0, 120.0, 3.0);
    service.checkForVitalAlert(position("G1", 106, 40));
    assertNull(active("G1", COOLANT));

    goodVital("G2", true, false, false);
    track("G2", 10, 40, 106.0, 3.0);
    service.checkForVitalAlert(position("G2", 106, 40));
    assertNull(active("G2", COOLANT));

    goodVital("G3", true, false, false);
    track("G3", 20, 40, 106.0, 3.0);
    track("G3", 10, 40, 106.0, 3.0);
    // G3's trackings match those that raise B1-style alerts, but here the position itself reports
    // 120 at speed 0.
    service.checkForVitalAlert(position("G3", 120, 0));
    assertNull(active("G3", COOLANT));
  }

  @Test
  void pressureAlertsNeedMoreThanTwoZeroReadingsWhileMoving() {
    goodVital("P1", false, true, true);
    track("P1", 30, 0, 90.0, 3.0);
    track("P1", 25, 0, 90.0, 3.0);
    // The moving readings are 0.9, 0.0 and 0.0, after two stopped readings at 3.0. Both alerts are
    // expected, and with no planning rows the home hub is HUBA, the position's previous hub.
    track("P1", 20, 40, 90.0, 0.9);
    track("P1", 15, 40, 90.0, 0.0);
    track("P1", 10, 40, 90.0, 0.0);
    service.checkForVitalAlert(position("P1", 90, 40));
    assertEquals(3, active("P1", OIL).getSeverity());
    assertEquals("HUBA", active("P1", BRAKE).getHomeHub());

    goodVital("P2", false, true, true);
    track("P2", 30, 0, 90.0, 0.0);
    track("P2", 25, 0, 90.0, 0.0);
    track("P2", 20, 0, 90.0, 0.0);
    // Five zero readings, but only the two newest were taken while moving, so neither type is
    // raised.
    track("P2", 15, 40, 90.0, 0.0);
    track("P2", 10, 40, 90.0, 0.0);
    service.checkForVitalAlert(position("P2", 90, 40));
    assertNull(active("P2", OIL));
    assertNull(active("P2", BRAKE));
  }
}
