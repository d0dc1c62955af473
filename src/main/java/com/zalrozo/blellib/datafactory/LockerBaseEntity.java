/*
 * A serializable pair of a device's MAC address and its service data as text, with plain accessors
 * and no checks; both stay null until set.
 */
package com.zalrozo.blellib.datafactory;

import java.io.Serializable;

public class LockerBaseEntity implements Serializable {
	private String macAddress;
	private String serviceData;


	public String getServiceData() {
		return serviceData;
	}

	public void setServiceData(String serviceData) {
		this.serviceData = serviceData;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
