/*
 * MongoDB document in the vital_alert collection describing one alert for one vehicle and alert
 * type, filled from VehiclePosition snapshots. The four-argument constructor opens the alert with
 * count 1 and equal start and end times. update() then folds in each later snapshot: it refreshes
 * the readings and hub names, moves the end time forward and adds one to count. Supervisor lists,
 * home hub, action, reason, updatedBy, updatedTime, alertTime and pilot are never touched by the
 * constructor or update, so they are only filled through their setters.
 */
package com.dortavik.vital.common.model;

import com.dortavik.common.model.VehiclePosition;
import com.dortavik.driver.common.model.User;

import java.sql.Time;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.GeoSpatialIndexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "vital_alert")
public class VitalAlert {

    /**
     * The opening constructor builds this from vehicle number, alert type and time joined by "|".
     * It stays null on a no-arg instance until it is set.
     */
    @Id
    private String id;

    /**
     * Copied as-is from the vehicle position. The annotation makes Spring Data create a geospatial
     * index on this field so location queries can use it.
     */
    @GeoSpatialIndexed
    private double[] location;

    private String tripCode;

    private String vehicleNumber;

    /**
     * Epoch milliseconds taken from the DateTime. The start is fixed when the alert is created,
     * while the end moves to the time of each update. So end minus start is the alert's span so
     * far, for example 60000 when the last update came one minute after creation.
     */
    private long alertStartTime;
    private long alertEndTime;
    /**
     * Neither constructor nor update sets this, so it stays null unless setAlertTime is called.
     */
    private Time alertTime;

    private Integer speed;

    private String ignition;

    /**
     * Holds a double copy of the position's fuel value. Both creation and update call
     * doubleValue() on it, so a null fuel value there throws NullPointerException.
     */
    private Double fuelValue;

    private Double coolantAnalog;

    private Integer engineOilPressure;

    private Integer  airBrakePressure;


    private String vehicleRoute;

    private String client;


    private String prevHub;

    private List<User> prevHubSupervisor;

    private String nextHub;


    private List<User> nextHubSupervisor;


    private String nearestHub;


    private List<User> nearestHubSupervisor;


    private String homeHub;


    private List<User> homeHubSupervisor;


    /**
     * Filled from the position's remarks text, not from its coordinates.
     */
    private String currentLocation;


    private String action;

    private String reason;

    private String alertType;

    private String updatedBy;

    private Date updatedTime;

    /**
     * Replaced by the latest severity on each update, so it can go down as well as up.
     */
    private Integer severity;


    private Boolean shouldBeInMaintenance;

    /**
     * Number of snapshots folded in: 1 at creation plus one for each update call. It is 0 on a
     * no-arg instance.
     */
    private int count;

    private User pilot;



    /**
     * Only the opening constructor sets this to true. update leaves it as it is, so an alert is
     * closed only through setActive(false).
     */
    private boolean isActive;

  public String getId() {
    return id;
  }

  public double[] getLocation() {
    return location;
  }

  public String getTripCode() {
    return tripCode;
  }

  public String getVehicleNumber() {
    return vehicleNumber;
  }

  public long getAlertStartTime() {
    return alertStartTime;
  }

  public long getAlertEndTime() {
    return alertEndTime;
  }

  public Time getAlertTime() {
    return alertTime;
  }

  public Integer getSpeed() {
    return speed;
  }

  public String getIgnition() {
    return ignition;
  }

  public Double getFuelValue() {
    return fuelValue;
  }

  public Double getCoolantAnalog() {
    return coolantAnalog;
  }

  public Integer getEngineOilPressure() {
    return engineOilPressure;
  }

  public Integer getAirBrakePressure() {
    return airBrakePressure;
  }

  public String getVehicleRoute() {
    return vehicleRoute;
  }

  public String getClient() {
    return client;
  }

  public String getPrevHub() {
    return prevHub;
  }

  public List<User> getPrevHubSupervisor() {
    return prevHubSupervisor;
  }

  public String getNextHub() {
    return nextHub;
  }

  public List<User> getNextHubSupervisor() {
    return nextHubSupervisor;
  }

  public String getNearestHub() {
    return nearestHub;
  }

  public List<User> getNearestHubSupervisor() {
    return nearestHubSupervisor;
  }

  public String getHomeHub() {
    return homeHub;
  }

  public List<User> getHomeHubSupervisor() {
    return homeHubSupervisor;
  }

  public String getCurrentLocation() {
    return currentLocation;
  }

  public String getAction() {
    return action;
  }

  public String getReason() {
    return reason;
  }

  public String getAlertType() {
    return alertType;
  }

  public String getUpdatedBy() {
    return updatedBy;
  }

  public Date getUpdatedTime() {
    return updatedTime;
  }

  public Integer getSeverity() {
    return severity;
  }

  public Boolean getShouldBeInMaintenance() {
    return shouldBeInMaintenance;
  }

  public int getCount() {
    return count;
  }

  public User getPilot() {
    return pilot;
  }

  public boolean isActive() {
    return isActive;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLocation(double[] location) {
    this.location = location;
  }

  public void setTripCode(String tripCode) {
    this.tripCode = tripCode;
  }

  public void setVehicleNumber(String vehicleNumber) {
    this.vehicleNumber = vehicleNumber;
  }

  public void setAlertStartTime(long alertStartTime) {
    this.alertStartTime = alertStartTime;
  }

  public void setAlertEndTime(long alertEndTime) {
    this.alertEndTime = alertEndTime;
  }

  public void setAlertTime(Time alertTime) {
    this.alertTime = alertTime;
  }

  public void setSpeed(Integer speed) {
    this.speed = speed;
  }

  public void setIgnition(String ignition) {
    this.ignition = ignition;
  }

  public void setFuelValue(Double fuelValue) {
    this.fuelValue = fuelValue;
  }

  public void setCoolantAnalog(Double coolantAnalog) {
    this.coolantAnalog = coolantAnalog;
  }

  public void setEngineOilPressure(Integer engineOilPressure) {
    this.engineOilPressure = engineOilPressure;
  }

  public void setAirBrakePressure(Integer airBrakePressure) {
    this.airBrakePressure = airBrakePressure;
  }

  public void setVehicleRoute(String vehicleRoute) {
    this.vehicleRoute = vehicleRoute;
  }

  public void setClient(String client) {
    this.client = client;
  }

  public void setPrevHub(String prevHub) {
    this.prevHub = prevHub;
  }

  public void setPrevHubSupervisor(List<User> prevHubSupervisor) {
    this.prevHubSupervisor = prevHubSupervisor;
  }

  public void setNextHub(String nextHub) {
    this.nextHub = nextHub;
  }

  public void setNextHubSupervisor(List<User> nextHubSupervisor) {
    this.nextHubSupervisor = nextHubSupervisor;
  }

  public void setNearestHub(String nearestHub) {
    this.nearestHub = nearestHub;
  }

  public void setNearestHubSupervisor(List<User> nearestHubSupervisor) {
    this.nearestHubSupervisor = nearestHubSupervisor;
  }

  public void setHomeHub(String homeHub) {
    this.homeHub = homeHub;
  }

  public void setHomeHubSupervisor(List<User> homeHubSupervisor) {
    this.homeHubSupervisor = homeHubSupervisor;
  }

  public void setCurrentLocation(String currentLocation) {
    this.currentLocation = currentLocation;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public void setAlertType(String alertType) {
    this.alertType = alertType;
  }

  public void setUpdatedBy(String updatedBy) {
    this.updatedBy = updatedBy;
  }

  public void setUpdatedTime(Date updatedTime) {
    this.updatedTime = updatedTime;
  }

  public void setSeverity(Integer severity) {
    this.severity = severity;
  }

  public void setShouldBeInMaintenance(Boolean shouldBeInMaintenance) {
    this.shouldBeInMaintenance = shouldBeInMaintenance;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setPilot(User pilot) {
    this.pilot = pilot;
  }

  public void setActive(boolean active) {
    isActive = active;
  }

  /**
   * Opens an alert from one position snapshot. For example, vehicle "V1", type "COOLANT" and time
   * t give an id of V1|COOLANT| followed by t's text form, with start and end both set to t's
   * milliseconds.
   */
  public VitalAlert(VehiclePosition vehiclePosition, int severity,
                    DateTime currentTime, String alertType, Boolean maintenanceStatus) {
      // Joda's DateTime prints as ISO-8601 text. So two alerts for the same vehicle and type
      // created at different moments get different ids.
      this.id = vehiclePosition.getVehicleNo() + "|" + alertType + "|" + currentTime;
      this.tripCode = vehiclePosition.getTripCode();
      this.location = vehiclePosition.getLocation();
      this.vehicleNumber = vehiclePosition.getVehicleNo();
      this.alertStartTime = currentTime.getMillis() ;
      this.alertEndTime = currentTime.getMillis() ;
      this.speed = vehiclePosition.getSpeed();
      this.ignition = vehiclePosition.getIgnition();
      this.fuelValue = vehiclePosition.getFuelValue().doubleValue();
      this.coolantAnalog = vehiclePosition.getCoolantAnalog();
      this.engineOilPressure = vehiclePosition.getEngineOilPressure();
      this.airBrakePressure = vehiclePosition.getAirBrakePressure();
      this.vehicleRoute = vehiclePosition.getVehicleRoute();
      this.client = vehiclePosition.getClient();
      this.prevHub = vehiclePosition.getPrevHub();
      this.nearestHub = vehiclePosition.getNearestHub();
      this.nextHub = vehiclePosition.getNextHub();
      this.currentLocation = vehiclePosition.getRemarks();
      this.alertType = alertType;
      this.severity = severity;
      this.shouldBeInMaintenance = maintenanceStatus;
      // A new alert starts active with a count of one.
      this.isActive = true;
      this.count = 1;
  }

    /**
     * Does not check which vehicle or alert type the snapshot belongs to. Callers must pass a
     * snapshot for the same vehicle, and a currentTime no earlier than the start, to keep the end
     * time at or after the start time.
     */
    public void update(VehiclePosition vehiclePosition, int severity,
                       DateTime currentTime, Boolean maintenanceStatus) {
      this.location = vehiclePosition.getLocation();
      this.speed = vehiclePosition.getSpeed();
      this.ignition = vehiclePosition.getIgnition();
      this.fuelValue = vehiclePosition.getFuelValue().doubleValue();
      this.coolantAnalog = vehiclePosition.getCoolantAnalog();
      this.engineOilPressure = vehiclePosition.getEngineOilPressure();
      this.airBrakePressure = vehiclePosition.getAirBrakePressure();
      this.vehicleRoute = vehiclePosition.getVehicleRoute();
      this.prevHub = vehiclePosition.getPrevHub();
      this.nearestHub = vehiclePosition.getNearestHub();
      this.nextHub = vehiclePosition.getNextHub();
      this.currentLocation = vehiclePosition.getRemarks();
      this.severity = severity;
      // Only the end time moves, so the start time still marks the first detection.
      this.alertEndTime = currentTime.getMillis() ;
      this.shouldBeInMaintenance = maintenanceStatus;
      // After two updates the count is 3.
      this.count = this.count+1 ;
    }

    /**
     * Leaves every field at its default (count 0, isActive false, all references null). Spring
     * Data can use this constructor to build instances from stored documents.
     */
    public VitalAlert(){

    }

  /**
   * Prints every field through its getter. Location goes through Arrays.toString so the
   * coordinates show as numbers instead of an array reference, and null fields print as null.
   */
  @Override
  public String toString() {
    return "VitalAlert(id=" + this.getId()
           + ", location=" + Arrays.toString(this.getLocation())
           + ", tripCode=" + this.getTripCode()
           + ", vehicleNumber=" + this.getVehicleNumber()
           + ", alertStartTime=" + this.getAlertStartTime()
           + ", alertEndTime=" + this.getAlertEndTime()
           + ", alertTime=" + this.getAlertTime()
           + ", speed=" + this.getSpeed()
           + ", ignition=" + this.getIgnition()
           + ", fuelValue=" + this.getFuelValue()
           + ", coolantAnalog=" + this.getCoolantAnalog()
           + ", engineOilPressure=" + this.getEngineOilPressure()
           + ", airBrakePressure=" + this.getAirBrakePressure()
           + ", vehicleRoute=" + this.getVehicleRoute()
           + ", client=" + this.getClient()
           + ", prevHub=" + this.getPrevHub()
           + ", prevHubSupervisor=" + this.getPrevHubSupervisor()
           + ", nextHub=" + this.getNextHub()
           + ", nextHubSupervisor=" + this.getNextHubSupervisor()
           + ", nearestHub=" + this.getNearestHub()
           + ", nearestHubSupervisor=" + this.getNearestHubSupervisor()
           + ", homeHub=" + this.getHomeHub()
           + ", homeHubSupervisor=" + this.getHomeHubSupervisor()
           + ", currentLocation=" + this.getCurrentLocation()
           + ", action=" + this.getAction()
           + ", reason=" + this.getReason()
           + ", alertType=" + this.getAlertType()
           + ", updatedBy=" + this.getUpdatedBy()
           + ", updatedTime=" + this.getUpdatedTime()
           + ", severity=" + this.getSeverity()
           + ", shouldBeInMaintenance=" + this.getShouldBeInMaintenance()
           + ", count=" + this.getCount()
           + ", pilot=" + this.getPilot()
           + ", isActive=" + this.isActive()
           + ")";
  }


}
