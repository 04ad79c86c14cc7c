/*
 * Lists the vital alert categories and turns a name into one of them, ignoring case.
 */
package com.dortavik.vital.common.enums;

public enum VitalAlertType {
    COOLANT,
    ENGINEOILPRESSURE,
    AIRBREAKPRESSURE,
    ALL ;

    /**
     * The name is upper-cased before lookup, so "coolant" gives COOLANT. An unknown name and a
     * null name both end as IllegalArgumentException, each with its own message.
     */
    public static VitalAlertType getVitalAlertType(String name) {
        try {
            return VitalAlertType.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("No enum with specified name exists");
        } catch (NullPointerException ex) {
            throw new IllegalArgumentException("Enum type or name is null");
        }
    }
}
