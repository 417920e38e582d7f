/*
 * Collects a carpool route (type, start and end points, departure time, phone, car model and seat
 * count) and leaves submission to the presenter, which pulls each field back through the getters.
 * The radio group sets the route type to 0 or 1, relabels the seat field and rebuilds the
 * car-model picker with a list whose last entry depends on the type. Departure time and car model
 * come from two pickers and are kept in fields, while the text fields are read at the moment of
 * submitting. On success the screen shows a toast and closes.
 */
package com.velrelia.hy.view.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.contract.PublicRouteContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.presenter.PublicRoutePresenterImp;
import com.velrelia.hy.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 发布拼车路线
 */
public class PublicRouteActivity extends BaseActivity implements PublicRouteContract.PublicRouteView, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.et_start_point)
    EditText mEtStartPoint;
    @BindView(R.id.et_end_point)
    EditText mEtEndPoint;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_car_model)
    TextView mTvCarModel;
    @BindView(R.id.et_seat_count)
    EditText mEtSeatCount;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.lable_seat_count)
    TextView mLableSeatCount;

    private PublicRouteContract.PublicRoutePresenter mPublicRoutePresenter;


    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;
    private List<String> optionsItems = new ArrayList<>();
    /**
     * Route type sent to the presenter: 0 until the radio group changes it, then 0 or 1.
     */
    private int type;
    /**
     * Empty until a car model is picked.
     */
    private String carModel = "";
    /**
     * Chosen departure time in epoch milliseconds; 0 until the time picker confirms.
     */
    private long startTime;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PublicRoutePresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_public_route;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {

        // The list must be filled before initOptionPicker, because setPicker binds it to the
        // picker.
        optionsItems.add("小轿车");
        optionsItems.add("SUV");
        optionsItems.add("商务车");
        optionsItems.add("其他");

        initTimePicker();
        initOptionPicker();

        mTitle.setTitle("发布");
        mTitle.getBackImage().setVisibility(View.VISIBLE);
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRadioGroup.setOnCheckedChangeListener(this);

    }


    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // The picker opens on the current date and time.
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Minute precision matches the picker, which has no seconds column.
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mTvStartTime.setText(mFormat.format(date));
                // This millisecond value, not the shown text, is what getStartTime returns for
                // submission.
                startTime = date.getTime();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(false)
                .setDividerColor(getColor(R.color.COLOR_E6E6E6))
                .setContentSize(16)
                .setDate(selectedDate)
                .setTitleColor(getColor(R.color.COLOR_WHITE))//标题文字颜色
                .setTitleText("选择出发时间")//标题文字
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(getColor(R.color.COLOR_WHITE))//取消按钮文字颜色
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getColor(R.color.COLOR_WHITE))//确定按钮文字颜色
                .setTitleBgColor(getColor(R.color.colorPrimary))//标题背景颜色
                .setBackgroundId(0x66000000)//设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index in the single column, mapped back to the list entry that
                // was picked.
                carModel = optionsItems.get(options1);
                mTvCarModel.setText(carModel);
            }
        })
                .setContentTextSize(16)
                .setSelectOptions(0)
                .setTitleBgColor(getColor(R.color.colorPrimary))
                .setTitleColor(getColor(R.color.COLOR_WHITE))
                .setCancelText("取消")
                .setTitleText("选择车型")
                .setCancelColor(getColor(R.color.COLOR_WHITE))
                .setSubmitText("确定")
                .setSubmitColor(getColor(R.color.COLOR_WHITE))
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x66000000)
                .build();
        // Binds the current list as a single column.
        pvOptions.setPicker(optionsItems);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_car_model, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                pvTime.show();
                break;
            case R.id.tv_car_model:
                pvOptions.show();
                break;
            case R.id.submit:
                // The presenter reads every field through the getters below.
                mPublicRoutePresenter.submit();
                break;
        }
    }

    @Override
    public void setPresenter(PublicRouteContract.PublicRoutePresenter presenter) {
        mPublicRoutePresenter = presenter;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getStartPoint() {
        // String.valueOf turns the field's Editable into its current text.
        return String.valueOf(mEtStartPoint.getText());
    }

    @Override
    public String getEndPoint() {
        return String.valueOf(mEtEndPoint.getText());
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getPhone() {
        return String.valueOf(mEtPhone.getText());
    }

    @Override
    public String getCarModel() {
        return carModel;
    }

    @Override
    public void submitSuccess(RouteEntity route) {
        showToast("发布成功");
        finish();
    }

    @Override
    public void submitFail(String info) {

    }

    @Override
    public String getSeatCount() {
        return String.valueOf(mEtSeatCount.getText());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id other than driver_find_user counts as type 1. Both branches refill the
        // list in place and rebuild the picker so it shows the new last entry. carModel and its
        // text keep any earlier pick until the user chooses again.
        if (checkedId == R.id.driver_find_user) {
            type = 0;//找乘客
            mLableSeatCount.setText("可搭乘人数：");
            optionsItems.clear();
            optionsItems.add("小轿车");
            optionsItems.add("SUV");
            optionsItems.add("商务车");
            optionsItems.add("其他");
            initOptionPicker();

        } else {
            type = 1;//找顺风车
            mLableSeatCount.setText("求带走人数：");
            optionsItems.clear();
            optionsItems.add("小轿车");
            optionsItems.add("SUV");
            optionsItems.add("商务车");
            optionsItems.add("随意");
            initOptionPicker();
        }
    }
}
