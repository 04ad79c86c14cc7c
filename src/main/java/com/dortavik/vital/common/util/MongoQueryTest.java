/*
 * Builds a Spring context from AppConfig and DatabaseConfig, parses a JSON aggregation pipeline
 * into a Mongo aggregate command document for the tripalerts collection and prints it, then prints
 * three VitalAlertServiceImpl query results. The context must exist before the service bean is
 * looked up.
 */
package com.dortavik.vital.common.util;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.util.JSON;
import com.dortavik.common.config.AppConfig;
import com.dortavik.common.config.DatabaseConfig;
import com.dortavik.vital.common.enums.VitalAlertType;
import com.dortavik.vital.common.service.impl.VitalAlertServiceImpl;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoQueryTest {

  @Autowired
  static MongoTemplate mongoTemplate;

  @Autowired
  static VitalAlertServiceImpl vitalAlertServiceImpl;

  /**
   * Set once in main; the later bean lookup reads it.
   */
  public static ConfigurableApplicationContext context = null;

  public static void main(final String arg[]) {
    // Creating the context registers and refreshes both configurations, so the beans are ready
    // when main asks for them.
    context = new AnnotationConfigApplicationContext(AppConfig.class, DatabaseConfig.class);

    // Keeps three alert types, counts alerts per vehicle and type, then regroups per vehicle and
    // sorts by total. For example, 2 COOLANT and 1 ENGINEOILPRESSURE alerts give alert
    // [{COOLANT,2},{ENGINEOILPRESSURE,1}] and count 3.
    final String pipeLineString =
        "[\n" + "{\n" + "\"$match\":\t\n" + "\t{ \"$or\" : [\n" + "\t { \"alertType\" : \"COOLANT\"} ,\n"
            + "\t { \"alertType\" : \"AIRBREAKPRESSURE\"} , \n" + "\t { \"alertType\" : \"ENGINEOILPRESSURE\"}\n"
            + "\t ]\n" + "\t}\n" + "},\n" + "{\n" + "\"$group\":\t\n"
            + "\t{ \"_id\" : { \"veh\" : \"$vehicleNo\" , \"alertType\" : \"$alertType\"} , \n"
            + "\t\"alertsPerVeh\" : { \"$sum\" : 1} , \n" + "\t\"sumcwh\" : { \"$sum\" : \"cwhDistance\"}\n" + "\t}\n"
            + "},\n" + "{\n" + "\"$group\": \n" + "\t{ \"_id\" : \"$_id.veh\" ,\n"
            + " \t\"alert\" : \n" + "\t\t{ \"$push\" : \n"
            + "\t\t\t{ \"alertType\" : \"$_id.alertType\" , \"count\" : \"$alertsPerVeh\"}\n"
            + "\t\t} ,\n" + "\t\"count\" : { \"$sum\" : \"$alertsPerVeh\"}\n" + "\t}\n" + "},\n" + "{\n"
            + "\t\"$sort\": { \"count\" : -1}\n" + "}] ";

    // Projects coolantAnalog minus speed per document, takes the first 10 documents, then orders
    // those 10 by that difference, highest first.
    final String pipeLineString2 =
        "[\n" + "\t{\n" + "\t\"$project\" : \t{\n" + "\t\t\t\t\t\"vehicleNumber\" : \"$vehicleNumber\" ,\n"
            + "\t\t\t\t\t\"coolantMinusSpeed\" :\t{\n" + "\t\t\t\t\t\t\t\t\t\t\t\"$subtract\" : [ "
            + "\"$coolantAnalog\" , \"$speed\"]\n" + "\t\t\t\t\t\t\t\t\t\t\t}\n" + "\t\t\t\t\t}\n"
            + "\t},\n" + "\t{\n" + "\t\"$limit\":10\n" + "\t},\n" + " \t{\n" + " \t\"$sort\":\t{ \n"
            + "\t\t\t\t\"coolantMinusSpeed\" : -1\n" + "\t\t\t\t}\n" + "\t}\n" + "]";

	 // The first group counts documents per alertType and sums their count field: four COOLANT
	 // documents with counts 1, 2, 0 and 3 give alertCount 4 and totalCount 6. The second group's
	 // _id is the literal string "vehicleNumber", so every type lands in one output document.
	 final String pipeLineString3 = "[\n"
        + "{\n"
        + "\"$match\":\t\n"
        + "\t{ \"$or\" : [\n"
        + "\t { \"alertType\" : \"COOLANT\"} ,\n"
        + "\t { \"alertType\" : \"AIRBREAKPRESSURE\"} , \n"
        + "\t { \"alertType\" : \"ENGINEOILPRESSURE\"}\n"
        + "\t ]\n"
        + "\t}\n"
        + "},\n"
        + "{\n"
        + "\"$group\":\n"
        + "\t{\n"
        + "\t\"_id\" : \"$alertType\" ,\n"
        + "\t\"alertCount\" : { \"$sum\" : 1} ,\n"
        + "\t\"totalCount\" : { \"$sum\" : \"$count\"}\n"
        + "\t}\n"
        + "},\n"
        + "{\n"
        + "\"$group\":\n"
        + "\t{\n"
        + "\t\"_id\" : \"vehicleNumber\" ,\n"
        + "\t\"alertTypeNCount\" : \t{\n"
        + "\t\t\t\t\t\t\t\"$push\" : \t{\n"
        + "\t\t\t\t\t\t\t\t\t\t\"alertType\" : \"$_id\" ,\n"
        + "\t\t\t\t\t\t\t\t\t\t\"alertCount\" : \"$alertCount\" ,\n"
        + "\t\t\t\t\t\t\t\t\t\t\"count\" : \"$totalCount\"\n"
        + "\t\t\t\t\t\t\t\t\t\t}\n"
        + "\t\t\t\t\t\t\t},\n"
        + "\t\"totalCount\" :\t{\n"
        + "\t\t\t\t\t\"$sum\" : \"$totalCount\"\n"
        + "\t\t\t\t\t}\n"
        + "\t}\n"
        + "}\n" + "]";

    // The "aggregate" key takes the name of the collection to aggregate over.
    final String collectionName = "tripalerts";
    // The parsed text is a top-level JSON array, which is why the result can be cast to
    // BasicDBList.
    final BasicDBList obj = (BasicDBList) JSON.parse(pipeLineString3);

    // Produces {aggregate: "tripalerts", pipeline: [...]}, the shape of Mongo's aggregate command.
    final BasicDBObject command = new BasicDBObject("aggregate", collectionName).append("pipeline", obj);

    System.out.println(command);

    // Taken from the context, so its repositories and template are injected.
    vitalAlertServiceImpl = context.getBean(VitalAlertServiceImpl.class);
    System.out.println(vitalAlertServiceImpl.getActiveAlertInfo());

    // Covers the last four weeks, with all alert types and at most 10 results.
    System.out.println(vitalAlertServiceImpl.getTopFaultyVehicleInfo(VitalAlertType.ALL, DateTime.now().minusWeeks(4),
        DateTime.now(), 10));

    // Same window, type and limit as the faulty-vehicle query, so the two outputs can be compared.
    System.out.println(vitalAlertServiceImpl.getTopTimeConsumingVitalAlertInfo(VitalAlertType.ALL, DateTime.now().minusWeeks(4),
        DateTime.now(), 10));

  }
}
