/*
 * Holds province, city and area strings. getFullAddress joins the levels with hyphens up to the
 * given level: 1 gives province, 2 gives province-city, and any other value gives all three.
 * getLastAddress returns only that level's part.
 */
package com.norbezo.pnc.address;

public class AddressAll extends Object {
	public String province;
	public String city;
	public String area;
	public AddressAll() {
		
	}
	public String getFullAddress()
	{
		return province + "-" + city +"-" + area;
	}
	public String getLastAddress()
	{
		return area;
	}
	public String getFullAddress(int tabAmount)
	{
		if(tabAmount == 1)
		{
			return province;
		}
		else if(tabAmount == 2)
		{
			return province+ "-" + city;
		}
		else {
			return getFullAddress();
		}
	}
	public String getLastAddress(int tabAmount)
	{
		if(tabAmount == 1)
		{
			return province;
		}
		else if(tabAmount == 2)
		{
			return city;
		}
		else {
			return getLastAddress();
		}
	}
}
