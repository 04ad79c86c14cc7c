/*
 * JPA access to planning rows by BigInteger id; findByTripCode returns the single row, or null
 * when no plan carries the code.
 */
package com.dortavik.common.repository.mysql;

import com.dortavik.common.model.VehiclePlanning;

import java.math.BigInteger;

import org.springframework.data.repository.CrudRepository;

public interface VehiclePlanningMySQLRepository extends CrudRepository<VehiclePlanning, BigInteger> {

    VehiclePlanning findByTripCode(String tripCode);
}
