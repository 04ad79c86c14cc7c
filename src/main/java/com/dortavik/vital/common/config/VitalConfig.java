/*
 * Spring configuration that scans the common vital package for components and enables MongoDB
 * repositories in its mongo repository subpackage.
 */
package com.dortavik.vital.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@Configuration
@ComponentScan("com.dortavik.vital.common")
@EnableMongoRepositories(basePackages = "com.dortavik.vital.common.repository.mongo")
public class VitalConfig {

}
