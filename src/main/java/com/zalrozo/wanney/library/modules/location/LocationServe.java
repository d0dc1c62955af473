package com.zalrozo.wanney.library.modules.location;

/**
 * 定位服务类
 */

public class LocationServe {
}
