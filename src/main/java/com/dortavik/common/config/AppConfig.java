package com.dortavik.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Scans the whole platform for beans and reads the connection settings from vital.properties;
 * a system property of the same name overrides each setting.
 */
@Configuration
@ComponentScan("com.dortavik")
@PropertySource("classpath:vital.properties")
public class AppConfig {

}
