/*
 * Names a city and holds its area names as plain strings.
 */
package com.norbezo.pnc.address;

import java.util.ArrayList;
import java.util.List;

public class City implements CityInterface {
	public List<String> area;
	public String name;

	/**
	 * Wraps each area name in a new Area in list order; area must be non-null.
	 */
	public ArrayList<Area> getAreas()
	{
		ArrayList<Area> list = new ArrayList<>();
		for(int i=0;i<area.size();i++)
		{
			Area bean = new Area();
			bean.name = area.get(i);
			list.add(bean);
		}
		return list;
	}

	@Override
	public String getCityName() {
		return name;
	}
}
