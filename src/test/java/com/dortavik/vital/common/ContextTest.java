/*
 * One static context, service, Mongo template and JDBC template serve every subclass. The helpers
 * write fixtures straight into the stores without going through the service, and the tests then
 * call the service and read the stores back. Stores are emptied only before each test, not between
 * calls within one, so a test that runs several scenarios gives each one its own vehicle number.
 */
package com.dortavik.vital.common;

import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.common.model.TripTracking;
import com.dortavik.common.model.VehiclePosition;
import com.dortavik.vital.common.model.VehicleWithGoodVital;
import com.dortavik.vital.common.model.VitalAlert;
import com.dortavik.vital.common.service.VitalAlertService;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the program's context once, on an in-process Mongo server and the local MariaDB, and
 * empties both before each test.
 */
public abstract class ContextTest {

  protected static AnnotationConfigApplicationContext context;
  protected static VitalAlertService service;
  protected static MongoTemplate mongo;
  protected static JdbcTemplate jdbc;

  @BeforeAll
  static void startContext() {
    // A BeforeAll on this base runs once per subclass; the guard keeps later classes on the first
    // context instead of binding another server and starting another context.
    if (context != null) {
      return;
    }
    InetSocketAddress address = new MongoServer(new MemoryBackend()).bind();
    // These are set before the context exists, so the placeholders in DatabaseConfig resolve to
    // the in-process server; Spring ranks system properties above the properties file.
    System.setProperty("mongo.host", address.getHostString());
    System.setProperty("mongo.port", String.valueOf(address.getPort()));
    // Only the URL is replaced; the database user and password still resolve as configured.
    System.setProperty("jdbc.url", "jdbc:mariadb://localhost:3306/vital_test?createDatabaseIfNotExist=true");
    context = new AnnotationConfigApplicationContext(AppConfig.class, DatabaseConfig.class);
    service = context.getBean(VitalAlertService.class);
    mongo = context.getBean(MongoTemplate.class);
    // Uses the context's own data source, so raw SQL works on the same database the JPA
    // repositories use.
    jdbc = new JdbcTemplate(context.getBean(DataSource.class));
  }

  @BeforeEach
  void emptyStores() {
    mongo.getDb().drop();
    // Deleting rows keeps the identity counters running, so generated ids differ from test to
    // test; only User ids, which are given explicitly, are predictable.
    for (String table : new String[] {"User", "Vehicle", "VehiclePlanning", "VehicleTracking", "PilotAvailability"}) {
      jdbc.update("delete from " + table);
    }
  }

  protected static long minutesAgo(double minutes) {
    // Fractional minutes work: 1.5 gives a time 90000 ms before now.
    return System.currentTimeMillis() - (long) (minutes * 60000);
  }

  protected static VehiclePosition position(String vehicleNo, double coolant, int speed) {
    VehiclePosition position = new VehiclePosition();
    position.setVehicleNo(vehicleNo);
    // Check tests match their planning, tracking and supervisor rows against trip code T-<number>
    // and the hubs HUBA and HUBN; the pressures stay null.
    position.setTripCode("T-" + vehicleNo);
    position.setLocation(new double[] {77.6, 12.9});
    position.setSpeed(speed);
    position.setFuelValue(50.0);
    position.setCoolantAnalog(coolant);
    position.setVehicleRoute("HUBA-HUBB");
    position.setPrevHub("HUBA");
    position.setNearestHub("HUBN");
    position.setNextHub("HUBB");
    position.setStatus("RUNNING");
    return position;
  }

  protected static void track(String vehicleNo, double minutesAgo, double speed, Double coolant, Double pressure) {
    TripTracking tracking = new TripTracking();
    tracking.setVehicleNumber(vehicleNo);
    tracking.setDate(new Date(minutesAgo(minutesAgo)));
    tracking.setSpeed(speed);
    tracking.setCoolantAnalog(coolant);
    tracking.setEngineOilPressure(pressure);
    // Oil and brake pressure get the same value, so one argument drives both sensors.
    tracking.setAirBrakePressure(pressure);
    mongo.insert(tracking);
  }

  /** A day of coolant readings warming up smoothly from 40 to 98.5, all over an hour old. */
  protected static void warmUp(String vehicleNo) {
    for (int i = 0; i < 40; i++) {
      // With i from 0 to 39, readings run from 1200 down to 147 minutes ago in 27-minute steps,
      // rising by 1.5 each step.
      track(vehicleNo, 1200 - 27 * i, 40, 40 + 1.5 * i, 3.0);
    }
  }

  protected static void goodVital(String vehicleNumber, boolean coolant, boolean oil, boolean brake) {
    VehicleWithGoodVital vital = new VehicleWithGoodVital();
    vital.setVehicleNumber(vehicleNumber);
    vital.setCoolantAnalogSensorStatus(coolant);
    vital.setEngineOilPressureSensorStatus(oil);
    vital.setAirBreakPressureSensorStatus(brake);
    mongo.insert(vital);
  }

  protected static VitalAlert alert(String vehicleNumber, String type, long start, long end, boolean active) {
    VitalAlert alert = new VitalAlert();
    // The id joins vehicle, type and start, and insert rejects a duplicate id, so two alerts of
    // one vehicle and type need different starts.
    alert.setId(vehicleNumber + "|" + type + "|" + start);
    alert.setVehicleNumber(vehicleNumber);
    alert.setAlertType(type);
    alert.setAlertStartTime(start);
    alert.setAlertEndTime(end);
    alert.setActive(active);
    alert.setNextHubSupervisor(new ArrayList<>());
    return mongo.insert(alert);
  }

  protected static void user(int id, String firstName, String lastname, String designation, String hubName) {
    // Raw SQL because User ids are not generated; loginStatus is true for every user made here.
    jdbc.update("insert into User (id, firstName, lastname, designation, hubName, loginStatus) values (?, ?, ?, ?, ?, ?)",
        id, firstName, lastname, designation, hubName, true);
  }
}
