/*
 * Gives provinces, cities and areas one shared name accessor.
 */
package com.norbezo.pnc.address;

public interface CityInterface {
	public String getCityName();
}
