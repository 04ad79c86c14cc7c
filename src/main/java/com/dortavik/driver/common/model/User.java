package com.dortavik.driver.common.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A platform user: a pilot, or a hub supervisor of hubName. It is also embedded in the alert
 * documents.
 */
@Getter
@Setter
@ToString
@Entity
public class User {

    @Id
    private Integer id;
    private String firstName;
    private String lastname;
    private String designation;
    private String hubName;
    private Boolean loginStatus;
    private Date lastUpdatedOn;
}
