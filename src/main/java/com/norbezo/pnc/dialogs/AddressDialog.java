/*
 * A centered province, city and district picker dialog. The constructor parses the province tree
 * from the raw area JSON and hands it to an AddressSelector. Clicking an item on one tab loads the
 * children of that item, records its name in addressAll and, at the last level, reports the
 * selection. Choosing a tab reloads the list kept for that level from the cities and areas fields,
 * so those fields must hold the lists last chosen in the click handler.
 */
package com.norbezo.pnc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norbezo.pnc.R;
import com.norbezo.pnc.address.AddressAll;
import com.norbezo.pnc.address.AddressSelector;
import com.norbezo.pnc.address.Area;
import com.norbezo.pnc.address.City;
import com.norbezo.pnc.address.CityInterface;
import com.norbezo.pnc.address.OnItemClickListener;
import com.norbezo.pnc.address.Province;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.GsonUtil;

import java.util.ArrayList;

/**
 * 地址选择器
 */

public class AddressDialog extends Dialog {

    //省、市、区数据
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<Area> areas = new ArrayList<>();
    private ArrayList<Province> provinces = new ArrayList<>();

    //选择的全部address
    private AddressAll addressAll = new AddressAll();

    //完成选择回调
    public interface OnItemSelectListener {
        /**
         * Receives the filled address and how many levels were used (2 means area is not set by
         * this pick).
         */
        void select(AddressAll addressAll , int tabAmount);
    }

    /**
     * Stays null unless set, and the click handler calls it without a check, so it must be set
     * before the user reaches the last level.
     */
    private OnItemSelectListener onItemSelectListener = null;

    //自定义tab数量
    private int tabAmount = 3;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public AddressDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);

        AddressSelector as_address = (AddressSelector) view.findViewById(R.id.as_address);
        as_address.setTabAmount(tabAmount);
        // Parses the full tree up front. Each Province carries its city list, and each City
        // carries its areas.
        provinces = GsonUtil.jsonToArrayList(DataUtil.getStringFromRaw(getContext(), R.raw.area), Province.class);
        as_address.setCities(provinces);
        as_address.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector addressSelector, CityInterface city, int tabPosition, int index) {
                switch (tabPosition) {
                    case 0:
                        // The index is a position in the list currently shown, which on tab 0 is
                        // provinces, so it selects that province's cities.
                        cities = (ArrayList<City>) provinces.get(index).city;
                        addressSelector.setCities(cities);
                        addressAll.province = city.getCityName();
                        break;

                    case 1:
                        areas =  cities.get(index).getAreas();
                        addressSelector.setCities(areas);
                        addressAll.city = city.getCityName();
                        // With two tabs, picking a city ends the selection, so the listener fires
                        // here instead of at tab 2.
                        if (tabAmount == 2) {
                            onItemSelectListener.select(addressAll , tabAmount);
                        }
                        break;

                    case 2:
                        addressAll.area = city.getCityName();
                        onItemSelectListener.select(addressAll, tabAmount);
                        break;
                }
            }
        });

        as_address.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector addressSelector, AddressSelector.Tab tab) {
                // Revisiting a tab redisplays the list stored for that level without reloading.
                // Tabs after it keep their old lists until a new item is clicked.
                switch (tab.getIndex()) {
                    case 0:
                        addressSelector.setCities(provinces);
                        break;

                    case 1:
                        addressSelector.setCities(cities);
                        break;

                    case 2:
                        addressSelector.setCities(areas);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector addressSelector, AddressSelector.Tab tab) {

            }
        });

        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is 80% of the screen, truncated to whole pixels. For example, 1080 px gives
        // 864.
        lp.width = (int) (d.widthPixels * 0.8); // 设置宽度为屏幕0.8
        dialogWindow.setAttributes(lp);
        //如果点击弹窗之外的地方是否消失弹窗
        setCanceledOnTouchOutside(true);
    }

    public void setTabAmount(int tabAmount) {
        this.tabAmount = tabAmount;
    }
}
