/*
 * Builds both stores from placeholder properties: a Mongo client with a template bound to one
 * database, and a JDBC data source feeding a Hibernate entity manager factory, which in turn feeds
 * the JPA transaction manager. Spring resolves this chain by parameter type, so each bean is built
 * after the one it takes. The repository scans above find the factory and the transaction manager
 * by their default bean names, entityManagerFactory and transactionManager, so renaming these
 * methods would cut that link.
 */
package com.dortavik.common.config;

import com.mongodb.MongoClient;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * MongoDB for positions, trackings and alerts; MySQL through JPA for vehicles, plannings and
 * users. Tables follow the entities. Transactional beans are proxied by class, so a service can be
 * taken from the context by its implementation class.
 */
@Configuration
@EnableTransactionManagement(proxyTargetClass = true)
@EnableMongoRepositories(basePackages = "com.dortavik.common.repository.mongo")
@EnableJpaRepositories(basePackages = {"com.dortavik.common.repository.mysql",
    "com.dortavik.driver.common.repository.mysql"})
public class DatabaseConfig {

  @Bean
  public MongoClient mongoClient(@Value("${mongo.host}") String host, @Value("${mongo.port}") int port) {
    return new MongoClient(host, port);
  }

  @Bean
  public MongoTemplate mongoTemplate(MongoClient mongoClient, @Value("${mongo.database}") String database) {
    // Every Mongo repository and the mileage aggregation work in this one database, which
    // ContextTest drops wholesale before each test.
    return new MongoTemplate(mongoClient, database);
  }

  @Bean
  public DataSource dataSource(@Value("${jdbc.url}") String url, @Value("${jdbc.user}") String user,
      @Value("${jdbc.password}") String password) {
    // Hands out a new connection on each request rather than keeping a pool.
    return new DriverManagerDataSource(url, user, password);
  }

  @Bean
  public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
    HibernateJpaVendorAdapter vendorAdapter = new HibernateJpaVendorAdapter();
    // At startup Hibernate brings the schema in line with the scanned entities, and the test
    // database relies on this for its tables.
    vendorAdapter.setGenerateDdl(true);
    LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
    factory.setDataSource(dataSource);
    factory.setJpaVendorAdapter(vendorAdapter);
    // Only entities in these two packages are mapped; the driver package holds User and
    // PilotAvailability.
    factory.setPackagesToScan("com.dortavik.common.model", "com.dortavik.driver.common.model");
    return factory;
  }

  @Bean
  public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
    return new JpaTransactionManager(entityManagerFactory);
  }
}
