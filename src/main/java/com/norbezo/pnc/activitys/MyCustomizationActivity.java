/*
 * Builds a custom-order form: a budget field kept in step with a seek bar, a description with a
 * character counter, a row of colour radio buttons and one wheel picker per category page. Values
 * from the starting intent prefill the id, description, budget and colour before any listener is
 * attached. getCategory loads the categories, and the inner pager adapter then creates one wheel
 * per category. Wheels on pages 0, 1 and 2 store their choice in ornaments, maintone and metal.
 * Submit reads the two text fields and passes all six values to sendDesign, which closes the
 * screen when the reply code is 0.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.Category;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.zyyoona7.wheel.WheelView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要定制
 */
public class MyCustomizationActivity extends BaseActivity {

    /**
     * Hex colours that match the colour radio group's children by index: checking child i selects
     * colors[i], both in the prefill loop and in the change listener.
     */
    private String[] colors = {"#ff000","#f74387","#ff9c00","#f6ff00","#9ef961","#00ffba","#61e9f9","#f6f6f6"};
    private TabLayout customizationTab;
    private ScrollView scrollview;
    private SeekBar seekBar;
    private EditText etMoney,detail;
    private TextView count,tvActionbarCenter;
    private ViewPager myCustomViewpager;
    private Button submit;
    private List<Category.DataBean.ItemsBean> list;
    private RadioGroup myCustomColor;
    /**
     * Form values for sendDesign: the wheels set ornaments, maintone and metal, the radio group
     * sets color, and the submit click fills theme and bugdet from the text fields.
     */
    private String theme,bugdet,ornaments,maintone, metal,color;
    /**
     * Filled with the radio group's children in initView, so the change listener can map a checked
     * id back to its index.
     */
    private RadioButton[] radioButtons = new RadioButton[10];
    /**
     * Id from the starting intent, 0 when the extra is absent; it is sent as the first argument of
     * the custom request.
     */
    private int id;

    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customization);

        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));

        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTextCenterTitle("我要定制",null);

        initView();
        getCategory();
    }

    private void initView() {
        llDynamiccomment = (LinearLayout)findViewById( R.id.ll_dynamiccomment );
        llHeaderLeft = (LinearLayout)findViewById( R.id.ll_header_left );
        ivActionbarLeft = (ImageView)findViewById( R.id.iv_actionbar_left );
        llHeaderCenter = (LinearLayout)findViewById( R.id.ll_header_center );
        tvActionbarCenter = (TextView)findViewById( R.id.tv_actionbar_center );
        llHeaderRight = (LinearLayout)findViewById( R.id.ll_header_right );
        ivActionbarRight = (ImageView)findViewById( R.id.iv_actionbar_right );

        customizationTab = findViewById(R.id.customization_tab);
        scrollview = findViewById(R.id.scrollview);
        seekBar = findViewById(R.id.seekBar);
        etMoney = findViewById(R.id.et_money);
        count = findViewById(R.id.count);
        detail = findViewById(R.id.detail);
        myCustomViewpager = findViewById(R.id.my_custom_viewpager);
        // Keeps up to two pages on each side alive, so with three categories all three wheels are
        // created together and each writes its starting selection into its field.
        myCustomViewpager.setOffscreenPageLimit(2);
        submit = findViewById(R.id.submit);
        myCustomColor = findViewById(R.id.my_custom_color);

        id = getIntent().getIntExtra("id",0);
        detail.setText(getIntent().getStringExtra("content"));
        etMoney.setText(getIntent().getIntExtra("money",0)+"");
        // The seek bar counts in hundreds: a money extra of 2350 gives progress 23.
        seekBar.setProgress(getIntent().getIntExtra("money",0)/100);
        // Looks up the intent's colour in colors and checks the matching radio button; if the
        // extra is missing or not in the array, color stays null and no button is checked.
        for (int i = 0; i < colors.length; i++) {
            if (getIntent().getStringExtra("color") != null){
                if (getIntent().getStringExtra("color").equals(colors[i])){
                    color = colors[i];
                    myCustomColor.check(myCustomColor.getChildAt(i).getId());
                    break;
                }
            }
        }


        // The listeners are attached only after the intent values are filled in, so the prefilled
        // colour is stored above rather than by the radio group's listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag writes the field. Typing 2350 moves progress to 23 and leaves the
                // field as typed.
                if (fromUser) {
                    // A drag to 23 writes 2300; the watcher below parses that back to progress 23,
                    // which is no change, so the two listeners do not call each other again and
                    // again.
                    etMoney.setText((progress * 100) + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is not a whole number, including an empty field, only sets an error. A
                // number outside 0 to 50000 also sets the error and leaves the bar where it was. A
                // valid one moves the bar, e.g. 4999 becomes progress 49.
                int money;
                try {
                    money = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    etMoney.setError("预算填写错误");
                    return;
                }
                if (money < 0 || money > 50000){
                        etMoney.setError("预算填写错误");
                }else {
                    seekBar.setProgress(money/100);
                }

            }
        });

        detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counter shows the current length against 2000, e.g. 137/2000 after 137
                // characters.
                count.setText(editable.length() + "/2000");
            }
        });

        detail.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // 手指抬起后恢复 ScrollView 拦截事件
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }else{
                    // 让 ScrollView 不处理事件，否则我的滑动事件是不能响应的。
                    scrollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the EditText handle the touch as well, so typing and cursor
                // placement keep working.
                return false;
            }
        });


        // 记录颜色选项的 RadioButton
        for (int index = 0; index < myCustomColor.getChildCount(); index++) {
            radioButtons[index] = (RadioButton) myCustomColor.getChildAt(index);
        }

        myCustomColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares the checked id with each stored button to find its index, then takes
                // the colour at that index.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (checkedId == radioButtons[i].getId()){
                        color = colors[i];
                    }
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Description and budget are read from the fields as strings at click time; the
                // other four values are already set by the wheels and the radio group.
                theme = detail.getText().toString();
                bugdet = etMoney.getText().toString();

                sendDesign(theme,bugdet,ornaments,maintone,metal,color);
            }
        });

    }


    /**
     * Loads the category list and only then creates the pager adapter and binds the tabs, because
     * the adapter reads list, which is null until this reply arrives.
     */
    void getCategory(){
        RetrofitFactory.getInstence().API().getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Category>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Category category) {
                        list = category.getData().getItems();
                        myCustomViewpager.setAdapter(new mAdapter());
                        customizationTab.setupWithViewPager(myCustomViewpager);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without the categories the form cannot be filled in, so it is not sent.
                        Toast.makeText(MyCustomizationActivity.this, "网络错误，请检查网络重试", Toast.LENGTH_SHORT).show();
                        submit.setEnabled(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * sendCustom takes its arguments in a different order from this method: id, theme, ornaments,
     * metal, color, maintone, bugdet, then the token. A reply code of 0 shows the reply data and
     * finishes the screen; any other code shows the reply message and keeps the form open.
     */
    void sendDesign(String theme,String bugdet,String ornaments,String maintone, String metal,String color){
        RetrofitFactory.getInstence().API().sendCustom(id+"",theme,ornaments,metal,color,maintone,bugdet,
                DataUtil.getSharedPreferencesString(this,"token","token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 0){
                            Toast.makeText(MyCustomizationActivity.this,baseBean.getData().toString(),Toast.LENGTH_SHORT).show();
                            myCustomColor.removeAllViews();
                            finish();
                        }else {
                            Toast.makeText(MyCustomizationActivity.this,baseBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * One page per category, titled with the category name; each page is a WheelView listing the
     * names of that category's children.
     */
    class mAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page's key object is the view itself, since instantiateItem returns the wheel it
            // added.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            WheelView wheelView = new WheelView(getActivityContext());
            wheelView.setTextSize(50);
            // The tag holds the page index, which decides the form field this wheel writes; only
            // pages 0, 1 and 2 map to a field, so a choice on a fourth page is stored nowhere.
            wheelView.setTag(position);
            List<String> mOptionsItems = new ArrayList<>();

            for (int i = 0; i < list.get(position).getChild().size(); i++) {
                mOptionsItems.add(list.get(position).getChild().get(i).getName());
            }

            wheelView.setData(mOptionsItems);
            // Stores the wheel's starting selection right away, so the field has a value even if
            // the user never turns that wheel.
            if (wheelView.getTag().toString().equals("0")){
                ornaments = wheelView.getSelectedItemData().toString();
            }else if (wheelView.getTag().toString().equals("1")){
                maintone = wheelView.getSelectedItemData().toString();
            }else if (wheelView.getTag().toString().equals("2")){
                metal = wheelView.getSelectedItemData().toString();
            }

            wheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelView wheelView, Object data, int position) {
                    if (wheelView.getTag().toString().equals("0")){
                        ornaments = data.toString();
                    }else if (wheelView.getTag().toString().equals("1")){
                        maintone = data.toString();
                    }else if (wheelView.getTag().toString().equals("2")){
                        metal = data.toString();
                    }
                }
            });

            container.addView(wheelView);
            return wheelView;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getName();
        }
    }
}
