/*
 * Supplies image tiles to an AdapterView and draws the selected position larger than the others.
 * The selected tile is 500 px with a 125 px corner radius, and the others are 400 px with 100 px.
 * The selection is an index set through setSelectItem and compared in getView. It starts at 0, and
 * the adapter does not refresh itself when it changes, so the caller has to trigger a redraw.
 * Images load through the Universal Image Loader singleton from each item's thumb, resolved by
 * CommonUtils.getImageUrl.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.DIYMainItemBean;
import com.norbezo.pnc.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * DIY Main Image List
 */
public class DIYMainAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DIYMainItemBean> list;

    private int selectItem;//点击选择的项

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rebuilt by setImgae in every getView call just before displayImage, so it always carries the
     * radius of the row being drawn.
     */
    private DisplayImageOptions options;

    public DIYMainAdapter(Context context, List<DIYMainItemBean> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * In both uses the radius is a quarter of the tile side: 125 for 500 and 100 for 400.
     */
    private void setImgae(int roundV) {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(roundV))//图片圆角
                .build();
    }

    public void setSelectItem(int value) {
        this.selectItem = value;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diy_main_item, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llBg);
            holder.imageView = convertView.findViewById(R.id.imgView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selectItem == position) {
            holder.layout.setBackground(context.getResources().getDrawable(R.mipmap.ic_diy_main_img_bg_1));
            // The container and the image both get fixed pixel sizes on every bind, so a recycled
            // view sized for the other state is reset.
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(500, 500));
            setImgae(125);
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.mipmap.ic_diy_main_img_bg_2));
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
            setImgae(100);
        }
        imageLoader.displayImage(CommonUtils.getImageUrl(list.get(position).thumb), holder.imageView, options);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout layout;
        ImageView imageView;
    }
}
