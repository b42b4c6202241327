package com.norbezo.pnc.address;

/**
 * 单个条目点击事件接口
 */
public interface OnItemClickListener {
	/**
	 * Gives the clicked entry together with its position and orientation values.
	 */
	public abstract void itemClick(AddressSelector addressSelector,
								   CityInterface settingItem, int position, int orientation);
}
