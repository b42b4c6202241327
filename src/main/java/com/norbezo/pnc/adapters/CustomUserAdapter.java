/*
 * Binds a user's own custom design requests into RecyclerView rows and turns the main button into
 * a status-driven action. onBindViewHolder fills text, icon and color swatch the same way for
 * every row, labels the button from nstatus, and wires two clicks. The refix button reopens the
 * request in MyCustomizationActivity. The main button branches on nstatus to choose a designer,
 * open a RongIM private chat, run the ring order flow, or open GoodsActivity. The ring flow runs
 * dialog_ring, then showSelectAddrssDialog, then an order request, and only a response from that
 * request starts ActivityShopCart.
 */
package com.norbezo.pnc.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.ActivityShopCart;
import com.norbezo.pnc.activitys.GoodsActivity;
import com.norbezo.pnc.activitys.MyCustomizationActivity;
import com.norbezo.pnc.activitys.SelectDesignsActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.dialogs.ButtomDialogView;
import com.norbezo.pnc.dialogs.SelectAddressDialog;
import com.norbezo.pnc.models.Address;
import com.norbezo.pnc.models.CustomUser;
import com.norbezo.pnc.models.Order;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomUserAdapter extends RecyclerView.Adapter<CustomUserAdapter.MyViewHolder> {
    private Context context;
    private List<CustomUser.DataBean.ItemsBean> list;
    /**
     * Maps a drawable resource id to a color string, the same table as in CustomDesingerAdapter.
     * The values are distinct, so at most one key matches in onBindViewHolder.
     */
    private Map<Integer, String> map = new HashMap<>();

    public CustomUserAdapter(Context context, List<CustomUser.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
        this.map.put(R.drawable.rb_red, "#ff000");
        this.map.put(R.drawable.rb_rosered, "#f74387");
        this.map.put(R.drawable.rb_orange, "#ff9c00");
        this.map.put(R.drawable.rb_yellow, "#f6ff00");
        this.map.put(R.drawable.rb_green, "#9ef961");
        this.map.put(R.drawable.rb_blue, "#00ffba");
        this.map.put(R.drawable.rb_blueness, "#61e9f9");
        this.map.put(R.drawable.rb_none, "#f6f6f6");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customuser, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        myViewHolder.customUserContent.setText(list.get(position).getName());
        myViewHolder.customUserTime.setText(list.get(position).getCreated_text());
        myViewHolder.customUserMoney.setText(""+list.get(position).getBudget());
        // Only nstatus 0, 1, 2 and 5 get a label. Any other value, including 3, which the click
        // handler does act on, leaves whatever text the holder already had from the layout or from
        // an earlier row.
        if (list.get(position).getNstatus() == 0) {
            myViewHolder.customUserDesign.setText("选择设计师");
        } else if (list.get(position).getNstatus() == 1) {
            myViewHolder.customUserDesign.setText("等待确认");
        } else if (list.get(position).getNstatus() == 2) {
            myViewHolder.customUserDesign.setText("等待接收");
        } else if(list.get(position).getNstatus() == 5){
            myViewHolder.customUserDesign.setText("查看订单");
        }
        // Linear scan over the color table. When no value matches, the swatch keeps its previous
        // image.
        for (Integer key : map.keySet()) {
            if (list.get(position).getMatching().equals(map.get(key))) {
                myViewHolder.color.setImageResource(key);
            }
        }
        myViewHolder.customUserRequire.setText(list.get(position).getOrnaments() + "-" + list.get(position).getMetal() + "-" + list.get(position).getMaintone());
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getUser().getIcon()), myViewHolder.customUserIcon);
        // Click actions exist for nstatus 0, 1, 3 and 5; a tap with status 2 does nothing. The
        // status is read from list at tap time, not captured during binding.
        myViewHolder.customUserDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (list.get(position).getNstatus() == 0) {
                        // Opens designer selection for this request id through
                        // UserUtils.startActivityForLogin rather than context.startActivity.
                        Intent intent = new Intent(context, SelectDesignsActivity.class);
                        intent.putExtra("id", list.get(position).getId());
                        UserUtils.startActivityForLogin(context, intent);
                    } else if (list.get(position).getNstatus() == 1) {
                        // The chat target id is the request owner's user id as a string, and the
                        // chat title is that user's showname.
                        RongIM.getInstance().startPrivateChat(context,"" + list.get(position).getUser().getId(), list.get(position).getUser().getShowname());
                    } else if (list.get(position).getNstatus() == 3) {
                        // Only an ornaments value equal to the literal 戒指 opens the ring dialog.
                        // equals is called on getOrnaments(), so a null ornaments value throws
                        // here.
                        if (list.get(position).getOrnaments().equals("戒指")) {
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ring, null, false);
                            ImageView imageView = view.findViewById(R.id.img);
                            // Tapping the picture in the ring dialog opens a ButtomDialogView
                            // showing a single image, and tapping that image dismisses it again.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View v1 = LayoutInflater.from(context).inflate(R.layout.one_image, null);
                                    final ButtomDialogView dialogImg = new ButtomDialogView(context, v1, false, false);
                                    v1.findViewById(R.id.ring_img).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialogImg.dismiss();
                                        }
                                    });
                                    dialogImg.show();
                                }
                            });
                            // The field is read only when the positive button fires, so the text
                            // passed on is whatever the user typed by then. The cancel button
                            // discards it.
                            final EditText editText = view.findViewById(R.id.et);
                            new AlertDialog.Builder(context).setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showSelectAddrssDialog(position, editText.getText().toString());
                                }
                            }).create().show();
                        }

                    }else if(list.get(position).getNstatus() == 5){
                        // Starts GoodsActivity with no extras and without going through the login
                        // helper.
                        context.startActivity(new Intent(context, GoodsActivity.class));
                    }
                }
        });
        // Reopens the request for editing, passing its id, name, budget and matching color string.
        myViewHolder.customUserRefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCustomizationActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("content", list.get(position).getName());
                // The cast drops any fractional part, so a budget of 99.5 is sent as 99.
                intent.putExtra("money", (int) list.get(position).getBudget());
                intent.putExtra("color", list.get(position).getMatching());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Prepares the ActivityShopCart intent for a single item priced at the request budget, then
     * lets the user pick an address. The intent gets the address id and order number, and is
     * started, only once the order request for that address returns. usermesage is the ring dialog
     * text and goes into both the intent and the request.
     */
    private void showSelectAddrssDialog(final int position, final String usermesage) {
        final Intent intent = new Intent(context, ActivityShopCart.class);
        // The budget becomes a double via its string form, and parseDouble throws if that text is
        // not a number. Unit price and total price get the same value, which agrees with the count
        // of 1 set below.
        intent.putExtra("univalence", Double.parseDouble("" + list.get(position).getBudget()));
        intent.putExtra("price", Double.parseDouble("" + list.get(position).getBudget()));
        intent.putExtra("shopdetail", list.get(position).getChoice().getTheme());
        intent.putExtra("usermesage", usermesage);
        intent.putExtra("count", 1);
        intent.putExtra("shopimg", CommonUtils.getImageUrl(list.get(position).getChoice().getImg()));
        final SelectAddressDialog selectAddressDialog = new SelectAddressDialog(context);
        selectAddressDialog.setSelectInterface(new SelectAddressDialog.SelectInterface() {
            @Override
            public void click(final Address address) {
                // The dialog is dismissed before the request is sent. The rest of the flow happens
                // in the subscriber.
                selectAddressDialog.dismiss();
                // The token comes from shared preferences and reads as "" if
                // none is stored. The address id is sent as a string.
                RetrofitFactory.getInstence().API()
                        .getOrder(DataUtil.getSharedPreferencesString(context, "token", "token"), "" + list.get(position).getChoice().getId(), list.get(position).getTheme(), "3", "0", "1", String.valueOf(address.id), usermesage, "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Order>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Order order) {
                                // Runs on the main thread because of observeOn, so the activity
                                // can be started here. The intent built before the dialog opened
                                // is completed only at this point.
                                intent.putExtra("address_id", address.id);
                                // The order number is the returned order's data id, sent as a
                                // string.
                                intent.putExtra("orderno", "" + order.getData().getId());
                                context.startActivity(intent);
                            }

                            // A failed request ends here with no message shown and no
                            // ActivityShopCart started.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        selectAddressDialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of item_customuser, looked up once when the holder is created and reused for
     * every row it binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView customUserTime;
        RoundImageView customUserIcon;
        TextView customUserPercent;
        TextView customUserContent;
        TextView customUserRequire;
        TextView customUserMoney;
        Button customUserRefix;
        Button customUserDesign;
        ImageView color;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            customUserTime = itemView.findViewById(R.id.custom_user_time);
            customUserIcon = itemView.findViewById(R.id.custom_user_icon);
            customUserPercent = itemView.findViewById(R.id.custom_user_percent);
            customUserContent = itemView.findViewById(R.id.custom_user_content);
            customUserRequire = itemView.findViewById(R.id.custom_user_require);
            customUserMoney = itemView.findViewById(R.id.custom_user_money);
            customUserRefix = itemView.findViewById(R.id.custom_user_refix);
            customUserDesign = itemView.findViewById(R.id.custom_user_design);
            color = itemView.findViewById(R.id.color);
        }
    }
}
