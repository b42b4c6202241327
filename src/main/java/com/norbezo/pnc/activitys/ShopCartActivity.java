/*
 * Shows the user's shopping cart as a list in which one row at a time can be picked, and turns
 * that pick into an order. Rows come from the get_shopcart_list call, and the response is kept in
 * shopCartBeansR. Every handler reads the picked item from that response through selectPosition,
 * while count and price follow that row's on-screen quantity and total. The submit button fills a
 * bottom sheet with the picked item. The sheet's confirm button needs a non-empty message, then
 * asks for an address, creates the order through getOrder and opens ActivityShopCart. Each row can
 * also be deleted with del_shopcart or ordered directly with online_order, and initButtom must run
 * before submit is tapped because submit fills the views it caches.
 */
package com.norbezo.pnc.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.dialogs.ButtomDialogView;
import com.norbezo.pnc.dialogs.SelectAddressDialog;
import com.norbezo.pnc.models.Address;
import com.norbezo.pnc.models.Order;
import com.norbezo.pnc.models.ShopCartBean;
import com.norbezo.pnc.models.ShopCartBeansR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.RoundImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartActivity extends BaseRefreshActivity {
    private ShopCartAdapter shopCartAdapter = null;
    /**
     * Index of the picked row, or -1 when none is picked. Handlers index shopCartBeansR.data.items
     * with it, so submit is enabled only while it holds a real row.
     */
    private int selectPosition = -1;
    private TextView tv_price;
    private TextView tv_submit;
    /**
     * Keyed by row position. The submit loop stores the on-screen count of each checked row here,
     * while the plus button stores that row's new line total.
     */
    private Map<Integer, Float> map;
    private ShopCartBeansR shopCartBeansR;
    /**
     * Quantity of the picked row, copied from its tv_count text whenever the row is picked or
     * stepped. It is sent both as the "count" extra and as the order quantity.
     */
    private int count=1;
    /**
     * Unit price times count for the picked row, for example 12.5 × 3 = 37.5. It is passed on as
     * the "price" extra.
     */
    private float price;
    private View view;
    private TextView buttomTvPrice;
    private TextView buttomTveDtial;
    private TextView buttomTvMEssage;
    private RoundImageView buttomImageView;
    private Button buttom_dialog_btn;
    private EditText buttom_dialog_et;
    /**
     * One inflated view that is reused as the content of every empty-message prompt. It must
     * therefore be detached from its parent whenever a prompt closes.
     */
    private View myAlertDialog;
    ButtomDialogView dialogView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("购物车", null);
        setImgLeftBack(null);
         map = new HashMap<>();
        setImgRightListener(R.mipmap.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未选中商品时不执行删除
                if (selectPosition < 0 || selectPosition >= shopCartBeansR.data.items.size()) {
                    return;
                }
                showWaitDialog();
                // This local map holds only the request parameters and hides the activity's map
                // field inside this listener.
                Map<String, String> map = new HashMap<>();
                map.put("shopcart_id",String.valueOf(shopCartBeansR.data.items.get(selectPosition).id));
                callPostApi("del_shopcart", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        // Nothing is picked after the picked row is deleted, so submit is off
                        // until the next pick.
                        shopCartBeansR.data.items.remove(selectPosition);
                        selectPosition = -1;
                        shopCartAdapter.notifyDataSetChanged();
                        tv_submit.setEnabled(false);
                        tv_submit.setBackgroundResource(R.color.shop_submit_off);
                    }
                }, new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                        showLongToast("网络错误，请检查后重试");
                    }
                }, BaseResponse.class);
            }
        });
        initButtom();

        setLoadingLayout(new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                showLoadFaild();
            }
        });
        setRefreshLayout();
        showLoading();
        // Passes all flags as false, so this is the first load, and its firstLoad callback builds
        // the adapter and stores shopCartBeansR.
        loadData(false, false, false, false);

        //进入购物车时显示提示弹窗
        View view = LayoutInflater.from(ShopCartActivity.this).inflate(R.layout.activity_shopcart_message_dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(ShopCartActivity.this).setView(view).create();
        alertDialog.show();
        Button carbtn = view.findViewById(R.id.shopcat_message_btn);
        carbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Starts disabled because selectPosition is -1 until a row or its radio button is tapped.
        tv_submit.setEnabled(false);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopCartAdapter shopCartAdapter = (ShopCartAdapter) lv_main.getAdapter();
                // Asks the adapter for a fresh view of each row, passing no recycled view and no
                // parent. It then copies the count text of each checked row into the map, parsed
                // as a float, for example "2" becomes 2.0.
                for (int i = 0; i < shopCartAdapter.getCount(); i++) {
                    View view = shopCartAdapter.getView(i, null, null);
                    RadioButton cb_check = (RadioButton) view.findViewById(R.id.cb_check);
                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                        if (cb_check.isChecked()){
                            map.put(i,Float.parseFloat(tv_count.getText().toString()));
                        }
                }


                // Relies on selectPosition pointing at a real row. That holds because this button
                // is enabled only by a pick and is disabled again when the picked row is deleted.
                price = shopCartBeansR.data.items.get(selectPosition).price * count;
                NetUtils.loadImage(ShopCartActivity.this,shopCartBeansR.data.items.get(selectPosition).getFullThumbUrl(),buttomImageView);
                buttomTvPrice.setText(String.valueOf(shopCartBeansR.data.items.get(selectPosition).price));
                buttomTveDtial.setText(shopCartBeansR.data.items.get(selectPosition).title);
                buttomTvMEssage.setText(shopCartBeansR.data.items.get(selectPosition).created_text);
                // Shows the sheet that initButtom built, now filled with the picked item's image,
                // unit price, title and created_text.
                dialogView.show();
            }
        });
       lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // The row tap and the radio tap in convert do the same work. After
               // notifyDataSetChanged, the bind pass checks only this row, which keeps the pick to
               // a single row.
               selectPosition = position;
               shopCartAdapter.notifyDataSetChanged();
               TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
               // Reads the quantity from the tapped row's own count text, so steps made with plus
               // and minus are kept. For example, "3" at unit price 12.5 shows ￥37.5.
               int t = Integer.parseInt(tv_count.getText().toString());
               tv_price.setText("￥" + String.valueOf(shopCartBeansR.data.items.get(position).price * t));
               count = t;
               tv_submit.setBackgroundColor(Color.RED);
               tv_submit.setEnabled(true);

           }
       });
    }

    /**
     * Builds the bottom-sheet content once and caches its child views in fields for the submit
     * button to fill. It also wires the empty-message prompt and the confirm button that starts
     * ordering, then wraps the content in dialogView.
     */
    void initButtom(){
        view = LayoutInflater.from(this).inflate(R.layout.buttomdialog_shop, null);
         buttomImageView = view.findViewById(R.id.buttom_dialog_img);
         buttomTvPrice = view.findViewById(R.id.buttom_dialog_prise);
         buttomTveDtial = view.findViewById(R.id.buttom_dialog_detial);
         buttomTvMEssage = view.findViewById(R.id.buttom_dialog_message);
         buttom_dialog_et = view.findViewById(R.id.buttom_dialog_et);
         buttom_dialog_btn = view.findViewById(R.id.buttom_dialog_btn);
        myAlertDialog = LayoutInflater.from(ShopCartActivity.this).inflate(R.layout.shopcartdialog, null);
        myAlertDialog.findViewById(R.id.alertdialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


//假如没有写留言就弹窗提示
        final AlertDialog.Builder builder =  new AlertDialog.Builder(ShopCartActivity.this);
        builder.setTitle("提示").setView(myAlertDialog)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //移除dialog
                            ((ViewGroup)myAlertDialog.getParent()).removeView(myAlertDialog);
                            buttom_dialog_et.setFocusable(true);

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //移除dialog
                            ((ViewGroup)myAlertDialog.getParent()).removeView(myAlertDialog);
                            buttom_dialog_et.setFocusable(true);

                        }
                    })
                    // Back or a tap outside detaches the view too, so the prompt can show again.
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            ((ViewGroup)myAlertDialog.getParent()).removeView(myAlertDialog);
                            buttom_dialog_et.setFocusable(true);
                        }
                    }).create();
          buttom_dialog_btn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A message that is empty or only spaces opens the prompt and stops here, so no
                  // address is asked and no order is sent.
                  if (buttom_dialog_et.getText().toString().trim().isEmpty()){
                      builder.show();
                      return;
                  }
                  // The intent is built before the address is chosen. onNext then adds the address
                  // id and the order number returned by the server before starting the activity.
                  final Intent intent =new Intent(ShopCartActivity.this,ActivityShopCart.class);
                  intent.putExtra("price",(double) price);
                  intent.putExtra("univalence",(double) shopCartBeansR.data.items.get(selectPosition).price);
                  intent.putExtra("shopdetail",shopCartBeansR.data.items.get(selectPosition).title);
                  intent.putExtra("usermesage",buttom_dialog_et.getText().toString().trim());
                  intent.putExtra("count",count);
                  intent.putExtra("shopimg",shopCartBeansR.data.items.get(selectPosition).getFullThumbUrl());

                  final SelectAddressDialog selectAddressDialog=new SelectAddressDialog(ShopCartActivity.this);
                  selectAddressDialog.setSelectInterface(new SelectAddressDialog.SelectInterface() {
                      @Override
                      public void click(final Address address) {
                          selectAddressDialog.dismiss();
                          showWaitDialog("正在处理中，请稍候...");
                          // Reads the saved token from shared preferences and sends the picked
                          // item's object id, title, type id, thumb, quantity, address id, trimmed
                          // message and cart id. The call runs on the io scheduler and its result
                          // arrives on the main thread.
                          RetrofitFactory.getInstence().API().getOrder(DataUtil.getSharedPreferencesString(ShopCartActivity.this,"token","token"),
                                  String.valueOf(shopCartBeansR.data.items.get(selectPosition).objid),
                                  shopCartBeansR.data.items.get(selectPosition).title,
                                   String.valueOf(shopCartBeansR.data.items.get(selectPosition).type.id),
                                  shopCartBeansR.data.items.get(selectPosition).thumb,
                                  String.valueOf(count),
                                  String.valueOf(address.id),
                                  buttom_dialog_et.getText().toString().trim(),String.valueOf(shopCartBeansR.data.items.get(selectPosition).id))
                                  .subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Observer<Order>() {
                                      @Override
                                      public void onSubscribe(Disposable d) {

                                      }
                                      @Override
                                      public void onNext(Order order) {
                                          // Only reached when the server returns an order.
                                          // finish() closes the cart, so going back from the order
                                          // screen does not return here.
                                          intent.putExtra("address_id",address.id);
                                          intent.putExtra("orderno",""+order.getData().getId());
                                          Log.e("===>", "onNext: "+order.getData().getId() );
                                          startActivity(intent);
                                          finish();
                                      }
                                      @Override
                                      public void onError(Throwable e) {
                                          // Under RxJava, a stream ends through onError or
                                          // onComplete, so the wait dialog opened above is closed
                                          // on both the failure path and the success path.
                                          closeWaitDialog();
                                      }
                                      @Override
                                      public void onComplete() {
                                          closeWaitDialog();
                                      }
                                  });
                      }
                  });
                  selectAddressDialog.show();
              }
          });

         // Built last, once the content view and its listeners are ready. The submit button only
         // calls show() on it.
         dialogView = new ButtomDialogView(ShopCartActivity.this, view, true, true);

    }

    @Override
    public void loadData(boolean loadmore, boolean isLoadRefresh, boolean isAdd, boolean isDelete) {
        super.loadData(loadmore, isLoadRefresh, isAdd, isDelete);
        // Sends no parameters. The first page goes to firstLoad, and later pages go to loadMore,
        // which updates the adapter but leaves shopCartBeansR as it is.
        callListPostApi("get_shopcart_list", null, ShopCartBeansR.class, loadmore, isLoadRefresh, isAdd, new LoadMoreInterfaceV2<ShopCartBeansR>() {
            @Override
            public void firstLoad(ShopCartBeansR res) {
                // Stored so that the click handlers of the activity and the adapter can look up
                // the picked item by position.
                shopCartBeansR=res;
                shopCartAdapter = new ShopCartAdapter(getActivityContext(), R.layout.item_shopcart, res.data.items, ShopCartActivity.this, null);
                lv_main.setAdapter(shopCartAdapter);
            }
            @Override
            public void loadMore(ShopCartBeansR res) {
                // Skips the update while no first load has built the adapter.
                if (shopCartAdapter!=null) {
                    shopCartAdapter.updateView(res.data.items,itemPage,isLoadRefresh,isAdd,isDelete,0);
                }
            }
        });
    }

    /**
     * Inner non-static class, so its listeners read and write the activity's selectPosition,
     * count, price, map, tv_price and tv_submit directly.
     */
    private class ShopCartAdapter extends BaseRefreshAdapter<ShopCartBean, BaseRefreshActivity, BaseRefreshFragment> {

        public ShopCartAdapter(Context context, int rid, List<ShopCartBean> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragment) {
            super(context, rid, dataList, activity, fragment);
        }

        @Override
        protected void convert(final Context context, final View convertView, final ShopCartBean item, final int position, final BaseRefreshActivity activity, BaseRefreshFragment fragment) {
            NetUtils.loadImage(context, item.getFullThumbUrl(), (ImageView) convertView.findViewById(R.id.iv_img));
            ((TextView)convertView.findViewById(R.id.tv_title)).setText(item.title);
            ((TextView)convertView.findViewById(R.id.tv_price)).setText("￥"+String.valueOf(item.price));
            ((TextView)convertView.findViewById(R.id.tv_count)).setText(String.valueOf(item.num));
            final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.cb_check);
            convertView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus acts only on the checked row, which is the picked one. The picked row's
                    // count and price therefore always come from the row the user sees as chosen.
                    if(radioButton.isChecked()){
                        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                        // Adds one to the shown count. For example, "2" becomes 3, and at unit
                        // price 12.5 the price and label become 37.5.
                        int t = Integer.parseInt(tv_count.getText().toString()) + 1;
                        ((TextView)convertView.findViewById(R.id.tv_count)).setText("" + t);
                        map.put(position,shopCartBeansR.data.items.get(position).price*t);
                        price = shopCartBeansR.data.items.get(position).price * t;
                        count=t;
                        tv_price.setText("￥" +String.valueOf(shopCartBeansR.data.items.get(position).price*t));
                    }

                }
            });
            convertView.findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(radioButton.isChecked()){
                        int t = Integer.parseInt(((TextView)convertView.findViewById(R.id.tv_count)).getText().toString());
                        // Count never falls below 1. At 1 the tap only resets count and price to a
                        // single unit and leaves the text unchanged.
                        if(t==1){
                            count=t;
                            price = shopCartBeansR.data.items.get(position).price * t;
                        }else {
                            // Example: a count of 3 at 12.5 becomes 2, and the total becomes 25.0.
                            t--;
                            ((TextView)convertView.findViewById(R.id.tv_count)).setText("" + t);
                            count=t;
                            price = shopCartBeansR.data.items.get(position).price * t;
                            tv_price.setText("￥" + String.valueOf(shopCartBeansR.data.items.get(position).price*t));
                        }

                    }
                }
            });
            convertView.findViewById(R.id.cb_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks this row and enables submit. count and price are taken from the row's
                    // current text so earlier steps are kept, and the rebind unchecks every other
                    // row.
                    selectPosition = position;
                    tv_submit.setBackgroundColor(Color.RED);
                    tv_submit.setEnabled(true);
                    int t = Integer.parseInt(((TextView)convertView.findViewById(R.id.tv_count)).getText().toString());
                    count = t;
                    price = shopCartBeansR.data.items.get(position).price * t;
                    tv_price.setText("￥" + String.valueOf(shopCartBeansR.data.items.get(position).price*t));
                    notifyDataSetChanged();
                }
            });

            // Checked state is set from selectPosition on every bind. A recycled view would
            // otherwise keep the checked state of the row it showed before.
            if (selectPosition == position) {
                ((RadioButton) convertView.findViewById(R.id.cb_check)).setChecked(true);
            } else {
                ((RadioButton) convertView.findViewById(R.id.cb_check)).setChecked(false);
            }


            convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWaitDialog();
                    Map<String, String> map = new HashMap<>();
                    // Deletes by this row's cart id, which is captured at bind time, not by the
                    // picked row.
                    map.put("shopcart_id",String.valueOf(item.id));
                    callPostApi("del_shopcart", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            closeWaitDialog();
                            // Computed from the position before the row is removed, and stored on
                            // the activity's itemPage.
                            activity.itemPage=getPositionPage(position);
                            dataList.remove(position);
                            // The pick stays on its row; deleting the picked row leaves none.
                            if (selectPosition == position) {
                                selectPosition = -1;
                                tv_submit.setEnabled(false);
                                tv_submit.setBackgroundResource(R.color.shop_submit_off);
                            } else if (selectPosition > position) {
                                selectPosition--;
                            }
                            notifyDataSetChanged();
                        }
                    }, new FaildResponse() {
                        @Override
                        public void faild(BaseResponse res) {
                            closeWaitDialog();
                            showLongToast(res.msg);
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            closeWaitDialog();
                            showLongToast("网络错误，请检查后重试");
                        }
                    }, BaseResponse.class);
                }
            });
            // Orders this row directly, without the bottom sheet. It sends the item's stored num
            // and note, not the on-screen count or a typed message.
            convertView.findViewById(R.id.tv_online_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    final SelectAddressDialog selectAddressDialog=new SelectAddressDialog(context);
                    selectAddressDialog.setSelectInterface(new SelectAddressDialog.SelectInterface() {
                        @Override
                        public void click(Address address) {
                            selectAddressDialog.dismiss();
                            showWaitDialog("正在处理中，请稍候...");
                            Map<String, String> map = new HashMap<>();
                            map.put("objid",String.valueOf(item.objid));
                            map.put("title",item.title);
                            map.put("type_id",String.valueOf(item.type.id));
                            map.put("thumb",item.thumb);
                            map.put("num",String.valueOf(item.num));
                            map.put("address_id",String.valueOf(address.id));
                            map.put("note",item.note);
                            map.put("shopcart_id",String.valueOf(item.id));
                            NetUtils.callPostApi(context, "online_order", map, new SuccessResponse<BaseResponse>() {
                                @Override
                                public void success(BaseResponse res) {
                                    // Opens the unpaid-order screen, then reloads the cart list
                                    // with the load-more, refresh and delete flags set.
                                    context.startActivity(new Intent(context,UnpayOrderActivity.class));
                                    closeWaitDialog();
                                    activity.loadData(true,true, false, true);

                                }
                            }, new FaildResponse<BaseResponse>() {
                                @Override
                                public void faild(BaseResponse res) {
                                    closeWaitDialog();
                                    showLongToast(res.msg);
                                }
                            }, new ErrorResponse() {
                                @Override
                                public void error() {
                                    closeWaitDialog();
                                    showLongToast("网络错误,请检查网格连接");
                                }
                            }, BaseResponse.class);
                        }
                    });
                    selectAddressDialog.show();
                }
            });
        }

    }


}
