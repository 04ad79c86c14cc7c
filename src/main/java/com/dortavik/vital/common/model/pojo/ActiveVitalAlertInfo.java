/*
 * Flattens a VitalAlert into a mutable object with plain getters and setters, turning its start
 * and end times into Date values along the way. The copying constructor assigns every field except
 * activeAlertTypeMap, which stays null until setActiveAlertTypeMap is called. The no-argument
 * constructor leaves all reference fields null and count at zero. Spring Data annotations mark id
 * as the document key and location for a MongoDB geospatial index. Accessors hand out the stored
 * arrays, lists and Dates themselves, so callers share that state with this object.
 */
package com.dortavik.vital.common.model.pojo;

import com.dortavik.driver.common.model.User;
import com.dortavik.vital.common.model.VitalAlert;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.index.GeoSpatialIndexed;

public class ActiveVitalAlertInfo {

  /**
   * The copying constructor takes the VitalAlert's id unchanged, so both objects carry the same
   * document key.
   */
  @Id
  private String id;

  /**
   * Coordinate array indexed for geospatial queries; the constructor stores whatever array the
   * VitalAlert getter returns and makes no copy of it here.
   */
  @GeoSpatialIndexed
  private double[] location;
  private String tripCode;
  private String vehicleNumber;
  /**
   * Stored as a Date rather than the raw value VitalAlert exposes; the constructor converts both
   * start and end times.
   */
  private Date alertStartTime;
  private Date alertEndTime;
  private Integer speed;
  private String ignition;
  private Double fuelValue;
  private Double coolantAnalog;
  private Integer engineOilPressure;
  private Integer airBrakePressure;
  private String vehicleRoute;
  private String client;
  private String prevHub;
  /**
   * Each hub's supervisor list is assigned from the source alert as returned, with no copy made in
   * this class.
   */
  private List<User> prevHubSupervisor;
  private String nearestHub;
  private List<User> nearestHubSupervisor;
  private String nextHub;
  private List<User> nextHubSupervisor;
  private String homeHub;
  private List<User> homeHubSupervisor;
  private String currentLocation;
  private String action;
  private String reason;
  private String alertType;
  private String updatedBy;
  /**
   * Boxed, so it may hold null, unlike the primitive count below.
   */
  private Integer severity;
  private Boolean shouldBeInMaintenance;
  /**
   * Primitive, so it reads zero rather than null when never set, for example after the no-argument
   * constructor.
   */
  private int count;
  private User pilot;
  /**
   * Package-private and assigned by neither constructor; it stays null until setActiveAlertTypeMap
   * supplies a map from alert type strings to flags.
   */
  Map<String, Boolean> activeAlertTypeMap;

  /**
   * Copies each VitalAlert attribute one to one, except that the two alert times go through the
   * Date constructor; a null vitalAlert throws NullPointerException at the first getter call.
   */
  public ActiveVitalAlertInfo(VitalAlert vitalAlert) {
    this.id = vitalAlert.getId();
    this.location = vitalAlert.getLocation();
    this.tripCode = vitalAlert.getTripCode();
    this.vehicleNumber = vitalAlert.getVehicleNumber();
    // Each call builds a new Date, so later changes to these Date objects do not reach the
    // VitalAlert.
    this.alertStartTime = new Date(vitalAlert.getAlertStartTime());
    this.alertEndTime = new Date(vitalAlert.getAlertEndTime());
    this.speed = vitalAlert.getSpeed();
    this.ignition = vitalAlert.getIgnition();
    this.fuelValue = vitalAlert.getFuelValue();
    this.coolantAnalog = vitalAlert.getCoolantAnalog();
    this.engineOilPressure = vitalAlert.getEngineOilPressure();
    this.airBrakePressure = vitalAlert.getAirBrakePressure();
    this.vehicleRoute = vitalAlert.getVehicleRoute();
    this.client = vitalAlert.getClient();
    this.prevHub = vitalAlert.getPrevHub();
    this.prevHubSupervisor = vitalAlert.getPrevHubSupervisor();
    this.nextHub = vitalAlert.getNextHub();
    this.nearestHub = vitalAlert.getNearestHub();
    this.nearestHubSupervisor = vitalAlert.getNearestHubSupervisor();
    this.nextHubSupervisor = vitalAlert.getNextHubSupervisor();
    this.homeHub = vitalAlert.getHomeHub();
    this.homeHubSupervisor = vitalAlert.getHomeHubSupervisor();
    this.currentLocation = vitalAlert.getCurrentLocation();
    this.action = vitalAlert.getAction();
    this.reason = vitalAlert.getReason();
    this.alertType = vitalAlert.getAlertType();
    this.updatedBy = vitalAlert.getUpdatedBy();
    this.severity = vitalAlert.getSeverity();
    this.count = vitalAlert.getCount();
    this.pilot = vitalAlert.getPilot();
    this.shouldBeInMaintenance = vitalAlert.getShouldBeInMaintenance();
  }

  public String getId() {
    return this.id;
  }

  /**
   * Returns the stored array itself, so a caller that changes its elements changes this object's
   * location.
   */
  public double[] getLocation() {
    return this.location;
  }

  public String getTripCode() {
    return this.tripCode;
  }

  public String getVehicleNumber() {
    return this.vehicleNumber;
  }

  /**
   * Returns the mutable Date held here, so calling setTime on it changes this object's start time.
   */
  public Date getAlertStartTime() {
    return this.alertStartTime;
  }

  public Date getAlertEndTime() {
    return this.alertEndTime;
  }

  public Integer getSpeed() {
    return this.speed;
  }

  public String getIgnition() {
    return this.ignition;
  }

  public Double getFuelValue() {
    return this.fuelValue;
  }

  public Double getCoolantAnalog() {
    return this.coolantAnalog;
  }

  public Integer getEngineOilPressure() {
    return this.engineOilPressure;
  }

  public Integer getAirBrakePressure() {
    return this.airBrakePressure;
  }

  public String getVehicleRoute() {
    return this.vehicleRoute;
  }

  public String getClient() {
    return this.client;
  }

  public String getPrevHub() {
    return this.prevHub;
  }

  /**
   * Supervisor lists are returned as stored, without defensive copies, as are the other hub lists
   * below.
   */
  public List<User> getPrevHubSupervisor() {
    return this.prevHubSupervisor;
  }

  public String getNearestHub() {
    return this.nearestHub;
  }

  public List<User> getNearestHubSupervisor() {
    return this.nearestHubSupervisor;
  }

  public String getNextHub() {
    return this.nextHub;
  }

  public List<User> getNextHubSupervisor() {
    return this.nextHubSupervisor;
  }

  public String getHomeHub() {
    return this.homeHub;
  }

  public List<User> getHomeHubSupervisor() {
    return this.homeHubSupervisor;
  }

  public String getCurrentLocation() {
    return this.currentLocation;
  }

  public String getAction() {
    return this.action;
  }

  public String getReason() {
    return this.reason;
  }

  public String getAlertType() {
    return this.alertType;
  }

  public String getUpdatedBy() {
    return this.updatedBy;
  }

  public Integer getSeverity() {
    return this.severity;
  }

  public Boolean getShouldBeInMaintenance() {
    return this.shouldBeInMaintenance;
  }

  public int getCount() {
    return this.count;
  }

  public User getPilot() {
    return this.pilot;
  }

  /**
   * Returns null unless setActiveAlertTypeMap has been called, because neither constructor assigns
   * this field.
   */
  public Map<String, Boolean> getActiveAlertTypeMap() {
    return this.activeAlertTypeMap;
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

  public void setAlertStartTime(Date alertStartTime) {
    this.alertStartTime = alertStartTime;
  }

  public void setAlertEndTime(Date alertEndTime) {
    this.alertEndTime = alertEndTime;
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

  public void setNearestHub(String nearestHub) {
    this.nearestHub = nearestHub;
  }

  public void setNearestHubSupervisor(List<User> nearestHubSupervisor) {
    this.nearestHubSupervisor = nearestHubSupervisor;
  }

  public void setNextHub(String nextHub) {
    this.nextHub = nextHub;
  }

  public void setNextHubSupervisor(List<User> nextHubSupervisor) {
    this.nextHubSupervisor = nextHubSupervisor;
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

  public void setActiveAlertTypeMap(Map<String, Boolean> activeAlertTypeMap) {
    this.activeAlertTypeMap = activeAlertTypeMap;
  }

  /**
   * Leaves every reference field null and count at zero, so an instance can be built empty and
   * filled through the setters.
   */
  public ActiveVitalAlertInfo() {
  }
}
