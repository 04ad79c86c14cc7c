/*
 * Runs MongoQueryTest.main against one seeded alert with stdout captured, then checks the first
 * four printed lines: the aggregate command, then three query results.
 */
package com.dortavik.vital.common.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dortavik.vital.common.ContextTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MongoQueryTestMainTest extends ContextTest {

  @Test
  void mainPrintsTheAggregateCommandThenTheThreeQueryResults() {
    // The alert spans 60 to 30 minutes ago, i.e. 30 minutes, which is the 1800000 ms timeRequired
    // expected below.
    alert("KA01", "COOLANT", minutesAgo(60), minutesAgo(30), true);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      MongoQueryTest.main(new String[0]);
    } finally {
      // Restored in finally so a throwing main never leaves later output going to the buffer.
      System.setOut(out);
      MongoQueryTest.context.close();
    }
    String[] lines = printed.toString().split("\n");
    assertTrue(lines[0].startsWith("{\"aggregate\": \"tripalerts\", \"pipeline\": [{\"$match\""), lines[0]);
    assertTrue(lines[1].contains("COOLANT=VitalAlertTypeInfo(alertsCount=1, timeRequired=1800000)"), lines[1]);
    assertTrue(lines[2].startsWith("[FaultyVehicleInfoDTO(vehicleNumber=KA01"), lines[2]);
    assertTrue(lines[3].startsWith("[TimeConsumingAlertInfoDTO(vehicleNumber=KA01"), lines[3]);
  }
}
