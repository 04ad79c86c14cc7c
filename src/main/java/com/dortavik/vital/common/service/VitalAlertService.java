/*
 * Declares the vital-alert operations: checking a vehicle position for alerts, scheduling alerts
 * for a vehicle list, closing and editing alerts, and reading history and active alerts. It also
 * declares statistics filtered by alert type over a DateTime range.
 */
package com.dortavik.vital.common.service;

import com.dortavik.common.model.Vehicle;
import com.dortavik.common.model.VehiclePosition;
import com.dortavik.vital.common.enums.VitalAlertType;
import com.dortavik.vital.common.model.VitalAlert;
import com.dortavik.vital.common.model.pojo.ActiveAlertsRunningVehDTO;
import com.dortavik.vital.common.model.pojo.ActiveVitalAlertInfo;
import com.dortavik.vital.common.model.pojo.FaultyVehicleInfoDTO;
import com.dortavik.vital.common.model.pojo.MonthlyAlertInfo;
import com.dortavik.vital.common.model.pojo.TimeConsumingAlertInfoDTO;
import com.dortavik.vital.common.model.pojo.VitalAlertSummary;

import java.util.List;

import org.joda.time.DateTime;
import org.springframework.transaction.annotation.Transactional;

public interface VitalAlertService {

  List<ActiveVitalAlertInfo> findVitalAlert();

  void checkForVitalAlert(VehiclePosition vehiclePosition);

  void scheduleVitalAlerts(List<Vehicle> vehicles);

  @Transactional
  VitalAlert closeVitalAlert(VitalAlert vitalAlert);

  VitalAlert edit(VitalAlert vitalAlert);

  List<VitalAlert> getVitalAlertHistory();

  /**
   * The result's per-type map is keyed by VitalAlertType.
   */
  VitalAlertSummary getAlertSummary(VitalAlertType alertType, DateTime fromTime, DateTime toTime);

  List<MonthlyAlertInfo> getMonthlyTimeTrendSummary(VitalAlertType alertType, DateTime fromTime,
      DateTime toTime);

  /**
   * This query and getTopTimeConsumingVitalAlertInfo take the same alert type, DateTime range and
   * int count.
   */
  List<FaultyVehicleInfoDTO> getTopFaultyVehicleInfo(VitalAlertType alertType,
      DateTime fromTime, DateTime toTime, int count);

  List<TimeConsumingAlertInfoDTO> getTopTimeConsumingVitalAlertInfo(
      VitalAlertType alertType, DateTime fromTime, DateTime toTime, int count);

  ActiveAlertsRunningVehDTO getActiveAlertInfo();
}
