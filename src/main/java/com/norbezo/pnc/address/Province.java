/*
 * Names a province and holds its cities as City objects.
 */
package com.norbezo.pnc.address;

import java.util.List;

public class Province implements CityInterface {
	public String name;
	public List<City> city;
	@Override
	public String getCityName() {
		return name;
	}

}
