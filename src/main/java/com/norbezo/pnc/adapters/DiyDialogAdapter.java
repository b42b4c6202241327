/*
 * Binds a list of comment items to RecyclerView rows inflated from diy_dialog_item, each showing
 * the commenter's avatar and name, the comment text, a category label, an optional nine-grid of
 * images and a star rating. onBindViewHolder reads the item at the given position afresh on every
 * bind. It sets every view it touches in both branches, because holders are recycled between rows
 * and would otherwise keep the previous row's state. The list is kept by reference, so whoever
 * changes it must call the adapter's notify methods.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.DiyDialogBean;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.MyNineGridView;
import com.norbezo.pnc.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DiyDialogAdapter extends RecyclerView.Adapter<DiyDialogAdapter.MyViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in; getItemCount and every bind read it directly.
     */
    private List<DiyDialogBean.DataBean.ItemsBean> list;

    public DiyDialogAdapter(Context context, List<DiyDialogBean.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.diy_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // getUserinfo must be non-null for every item, here and for the nickname below; the raw
        // icon value is turned into a full URL by getImageUrl.
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getUserinfo().getIcon()), holder.ivHeaderimg);
        // Only a null comment gets the fixed default text; an empty string is shown as an empty
        // label.
        if (list.get(position).getCommentcontent() == null) {
            holder.tvContent.setText("系统默认好评");
        } else {
            holder.tvContent.setText(list.get(position).getCommentcontent());
        }
        holder.tvNickname.setText(list.get(position).getUserinfo().getShowname());

        // The category label shows obj_json's name, and is blank when there is no obj_json.
        if (list.get(position).getObj_json() != null) {
            holder.category.setText(list.get(position).getObj_json().getShowname());
        } else {
            holder.category.setText("");
        }

        // Null or empty imgs hides the grid; otherwise imgs is split on commas, so "a.jpg,b.jpg"
        // yields two entries, each expanded by getImageUrl.
        if (list.get(position).getImgs() == null || "".equals(list.get(position).getImgs())) {
            holder.img.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE explicitly because a recycled holder may come from a row whose
            // grid was hidden.
            holder.img.setVisibility(View.VISIBLE);
            String[] s = list.get(position).getImgs().split(",");
            ArrayList<String> listUrl = new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                listUrl.add(CommonUtils.getImageUrl(s[i]));
            }
            // A fresh grid adapter is built on each bind, so a recycled holder never shows the
            // previous row's images.
            MyNineGridAdapter adapter = new MyNineGridAdapter(context, listUrl);
            holder.img.setAdapter(adapter);
        }


        //当评论几星时就显示几颗星
        for (int i = 0; i < 5; i++) {
            // Hides the first 5 - level children of grade and shows the rest: a level of 3 hides
            // children 0 and 1 and leaves three stars, and a level of 5 hides none.
            holder.grade.getChildAt(i).setVisibility(i < 5 - list.get(position).getCommentlevel() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each child view once per inflated row so that binding does no lookups; grade must hold
     * at least five children, since onBindViewHolder indexes children 0 to 4.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivHeaderimg;
        private TextView tvNickname;
        private LinearLayout grade;
        private TextView tvDatetime;
        private TextView time;
        private TextView category;
        private TextView tvContent;
        private MyNineGridView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHeaderimg = (CircleImageView) itemView.findViewById(R.id.iv_headerimg);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            grade = (LinearLayout) itemView.findViewById(R.id.grade);
            tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            time = (TextView) itemView.findViewById(R.id.time);
            category = (TextView) itemView.findViewById(R.id.category);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            img = (MyNineGridView) itemView.findViewById(R.id.img);
        }
    }
}
