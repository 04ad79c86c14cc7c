/*
 * Spring Data access to vehicle_position documents, which are keyed by vehicle number as their
 * Mongo id.
 */
package com.dortavik.common.repository.mongo;

import com.dortavik.common.model.VehiclePosition;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface VehicleDataMongoRepository extends MongoRepository<VehiclePosition, String> {

}
