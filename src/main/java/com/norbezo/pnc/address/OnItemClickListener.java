package com.norbezo.pnc.address;

/**
 * 单个条目点击事件接口
 */
public interface OnItemClickListener {
	/**
	 * Gives the clicked entry together with its tab position and its index in the list.
	 */
	public abstract void itemClick(AddressSelector addressSelector,
								   CityInterface city, int tabPosition, int index);
}
