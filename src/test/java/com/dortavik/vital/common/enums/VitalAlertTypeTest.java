/*
 * Exercises the name lookup of the alert types with mixed case, a partial name and null.
 */
package com.dortavik.vital.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class VitalAlertTypeTest {

  @Test
  void namesParseInAnyCaseAndUnknownOrNullNamesThrow() {
    assertEquals(VitalAlertType.ALL, VitalAlertType.getVitalAlertType("all"));
    assertEquals(VitalAlertType.AIRBREAKPRESSURE, VitalAlertType.getVitalAlertType("AirBreakPressure"));
    // A fragment such as OIL is rejected rather than matched to ENGINEOILPRESSURE.
    assertThrows(IllegalArgumentException.class, () -> VitalAlertType.getVitalAlertType("OIL"));
    assertThrows(IllegalArgumentException.class, () -> VitalAlertType.getVitalAlertType(null));
  }
}
