/*
 * A single named area, reported through getCityName.
 */
package com.norbezo.pnc.address;

public class Area implements CityInterface{
	public String name;

	@Override
	public String getCityName() {
		return name;
	}
	
}
