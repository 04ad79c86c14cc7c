/*
 * Extends the bare Repository, so no save or delete is offered; users are found by id or listed by
 * designation, hub and login status.
 */
package com.dortavik.driver.common.repository.mysql;

import com.dortavik.driver.common.model.User;

import java.util.List;

import org.springframework.data.repository.Repository;

public interface UserAuthenticationMySQLRepository extends Repository<User, Integer> {

    User findById(Integer id);

    List<User> findByDesignationAndHubNameAndLoginStatus(String designation, String hubName, Boolean loginStatus);
}
