package com.dortavik.common.repository.mysql;

import org.springframework.stereotype.Repository;

/**
 * Routes are not read by the vital alerts; this bean only stands where they are wired.
 */
@Repository
public class RouteMySQLRepository {

}
