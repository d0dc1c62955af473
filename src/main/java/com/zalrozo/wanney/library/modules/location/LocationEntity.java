package com.zalrozo.wanney.library.modules.location;

/**
 * 定位实体类
 */
public class LocationEntity {
}
