/*
 * A JPA row with its own generated id; user is the pilot's user id as a plain integer, not a
 * mapped relation.
 */
package com.dortavik.driver.common.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a pilot (the user id) is based.
 */
@Getter
@Setter
@Entity
public class PilotAvailability {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private Integer user;
    private String parentHub;
}
