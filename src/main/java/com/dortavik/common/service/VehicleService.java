package com.dortavik.common.service;

import org.springframework.stereotype.Service;

/**
 * The vital alerts call nothing of the vehicle service; this bean only stands where it is wired.
 */
@Service
public class VehicleService {

}
