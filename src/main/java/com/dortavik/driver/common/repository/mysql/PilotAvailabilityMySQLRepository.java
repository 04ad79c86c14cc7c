/*
 * Looks up where a pilot is based by the plain user id stored in PilotAvailability.user.
 */
package com.dortavik.driver.common.repository.mysql;

import com.dortavik.driver.common.model.PilotAvailability;

import org.springframework.data.repository.CrudRepository;

public interface PilotAvailabilityMySQLRepository extends CrudRepository<PilotAvailability, Integer> {

    PilotAvailability findByUser(Integer user);
}
