/*
 * Fixed vital-alert settings held as enum constants. Each constant carries one kind of value,
 * picked by which overloaded constructor it uses: a number, a text reason, an array of alert type
 * names or a table of number pairs.
 */
package com.dortavik.vital.common.enums;

public enum VitalConfiguration {

  SPEEDISBADMINTHR(5d),
  COOLANTANALOGISBADMINTHR(40d),
  COOLANTANALOGISBADMAXTHR(120d),
  SENSORISGOODTHR(0.9),
  ZEROCOUNTTHR(2d),
  SENSORFAULT("Sensor fault"),
  REALERT("Repeat alert, relocated to AL"),
  /**
   * Built from the names of the alert types, so the array leaves out ALL.
   */
  VITALALERTTYPE(new String[]{ VitalAlertType.COOLANT.name(),
                               VitalAlertType.AIRBREAKPRESSURE.name(),
                               VitalAlertType.ENGINEOILPRESSURE.name()}),
  COOLANTRANGEWITHSEVERITY(new double[][] {{105,3},{100,2}});


  /**
   * Only the field that matches the constant's constructor is set. The others stay 0.0 or null, so
   * SPEEDISBADMINTHR.getReason() returns null and SENSORFAULT.getValue() returns 0.0.
   */
  private double value;
  private double[][] coolantRanges;
  private String reason;
  private String[] vitalAlertType;

  VitalConfiguration(String newreason){
    reason = newreason;
  }

  public String getReason()
  {
    return reason;
  }
  VitalConfiguration(double newValue){
    value = newValue;
  }
  public double getValue()
  {
    return  value;
  }
  VitalConfiguration(double[][] newcoolantRanges){
    coolantRanges = newcoolantRanges;
  }
  public double[][] getCoolantRanges()
  {
    return coolantRanges;
  }
  VitalConfiguration(String[] newvitalAlertType){
    vitalAlertType= newvitalAlertType;
  }
  public String[] getVitalAlertType(){
    return vitalAlertType;
  }
}
