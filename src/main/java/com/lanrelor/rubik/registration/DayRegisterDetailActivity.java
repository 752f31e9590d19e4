/*
 * Shows one registration order fetched by id and offers cancel and pay actions. The id and a type
 * flag come from the intent on first launch and from Icepick state after recreation. Type 1 shows
 * the back arrow and a day tip, and makes back go to the home class instead of only finishing.
 * initViews binds views, builds the pay-choice dialog and starts the OrderDetails request.
 * onLoadFinish stores the model, fills the key-value list and shows or hides controls by status. A
 * choice in the dialog sends AliPayTask or WXPayTask for orderNo, and payAlipay or payWeixin
 * return home when the pay utility reports code 0.
 */
package com.lanrelor.rubik.registration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.pay.model.WXPayModel;
import com.lanrelor.pay.utils.ALiPayUtils;
import com.lanrelor.pay.utils.PayFinishCallBack;
import com.lanrelor.pay.utils.WeiXinPayUtils;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.registration.adapter.RegisterDetailKeyValueAdapter;
import com.lanrelor.rubik.registration.model.DayRegisterDetailModel;
import com.lanrelor.rubik.registration.task.AliPayTask;
import com.lanrelor.rubik.registration.task.UserBookCancelTask;
import com.lanrelor.rubik.registration.task.WXPayTask;
import com.yaming.utils.ActivityUtils;
import com.yaming.utils.ViewUtils;
import com.yaming.widget.LinearListView;

import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.KeyValueModel;
import zj.health.patient.ui.RequestBuilder;

public class DayRegisterDetailActivity extends BaseLoadingActivity<DayRegisterDetailModel> implements
        View.OnClickListener {

    Button payButton;
    Button submitButton;
    TextView registerTip;
    LinearListView detailList;

    TextView tipView;
    ScrollView contentScroll;

    @Icicle
    String registerId;
    @Icicle
    int type;

    private Dialog payDialog;
    /**
     * Copied from the loaded model's registrationId on every load and sent by both pay tasks.
     */
    String orderNo;

    DayRegisterDetailModel detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_detail);
        readArguments(savedInstanceState);
        initViews();
    }

    private void initViews() {
        payButton = ButterKnife.findById(this, R.id.btn_pay);
        // The button bound as payButton sends a cancel request for the loaded order, not a
        // payment.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request uses detail.registrationId. detail is assigned only in
                // onLoadFinish.
                new UserBookCancelTask(DayRegisterDetailActivity.this, DayRegisterDetailActivity.this)
                        .setOrderId(detail.registrationId)
                        .request();
            }
        });
        submitButton = ButterKnife.findById(this, R.id.submit);
        registerTip = ButterKnife.findById(this, R.id.register_tip);

        tipView = ButterKnife.findById(this, R.id.tv_tip);
        // 未支付时显示的支付提示：点击选择支付方式
        payDialog = new Dialog(this);
        payDialog.setContentView(R.layout.layout_pay_choice);
        payDialog.findViewById(R.id.tv_alibaba).setOnClickListener(this);
        payDialog.findViewById(R.id.tv_weixin).setOnClickListener(this);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.show();
            }
        });
        detailList = ButterKnife.findById(this, R.id.list_view);
        contentScroll = ButterKnife.findById(this, R.id.tv_content);
        ViewUtils.setGone(submitButton, true);
        HeaderView header = new HeaderView(this).setTitle(R.string.register_info);
        // type is already set here because readArguments runs before initViews in onCreate; the
        // default 0 from the intent takes the else branch.
        if (1 == type) {
            header.showBack();
            registerTip.setText(R.string.register_detail_day_tip);
        } else {
            header.hideBack();
            registerTip.setText(R.string.register_tag_2);
        }

        // The request starts at the end of initViews, after every view it fills has been bound.
        loadDetail();
    }

    private void loadDetail() {
        new RequestBuilder(this, this)
                .setApi("OrderDetails")
                .putParam("id", "" + registerId)
                .setParser(new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject json) {
                        return new DayRegisterDetailModel(json);
                    }
                })
                .request();
    }

    /**
     * The cancel result is ignored. This always refetches registerId.
     */
    public void reload(String result) {
        loadDetail();
    }

    private void readArguments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            registerId = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", 0);
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        if (1 == type) {
            backToMain();
        } else {
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    @Override
    public void onLoadFinish(final DayRegisterDetailModel m) {
        // The first status literal makes payButton visible, and the second replaces the tip text
        // with the status itself; any other status leaves both as initViews set them.
        if ("已预约".equals(m.status)) {
            payButton.setVisibility(View.VISIBLE);
        } else if ("已取消".equals(m.status)) {
            registerTip.setText(m.status);
        }
        detail = m;
        // orderNo is refreshed from each result, so a pay choice made after a reload uses the
        // latest order id.
        orderNo = m.registrationId;
        ViewUtils.setGone(contentScroll, false);

        // Rows show in the order they are added; the fee row is the amount prefixed with a yuan
        // sign, and the date row joins checkDate and checkTimeDesc with one space.
        ArrayList<KeyValueModel> list = new ArrayList<KeyValueModel>();
        KeyValueModel.add(list, getString(R.string.user_register_day_dept), m.clinicName);
        KeyValueModel.add(list, getString(R.string.user_register_day_doct), m.doctorName);
        KeyValueModel.add(list, getString(R.string.user_register_day_date), m.checkDate + " "
                + m.checkTimeDesc);
        KeyValueModel.add(list, getString(R.string.user_register_day_fee), "￥" + m.totalCharge);
        KeyValueModel.add(list, getString(R.string.user_register_day_serial), m.orderNum);
        KeyValueModel.add(list, getString(R.string.user_register_day_name) + "  ", m.patientName);
        KeyValueModel.add(list, getString(R.string.user_register_day_card), m.outPatientId);
        KeyValueModel.add(list, getString(R.string.user_register_day_idcard), m.idCard);
        KeyValueModel.add(list, getString(R.string.user_register_day_phone), m.phone);
        KeyValueModel.add(list, getString(R.string.user_register_day_status), m.status);
        // Only this third status literal exposes both the pay button and the pay tip; every other
        // status hides the tip.
        if ("未支付".equals(m.status)) {
            ViewUtils.setGone(payButton, false);
            ViewUtils.setGone(tipView, false);
        } else {
            ViewUtils.setGone(tipView, true);
        }
        detailList.setAdapter(new RegisterDetailKeyValueAdapter(this, list));
    }

    /**
     * Starts the home class from AppContext and then finishes, so this screen is removed from the
     * back stack.
     */
    final void backToMain() {
        ActivityUtils.startActivity(this, AppContext.getInstance().getHomeClass());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed on key down, so the type 1 rule applies to
        // the hardware key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the two dialog entries use this listener, so any id other than tv_alibaba is the
        // WeChat entry.
        if (view.getId() == R.id.tv_alibaba) {
            new AliPayTask(this, this).setPayParams(orderNo, "3", "2").request();
        } else {
            new WXPayTask(this, this).setPayParams(orderNo, "2", "2").request();
        }
        // The dialog closes right after the request starts, whichever method was chosen.
        payDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payDialog != null && payDialog.isShowing())
            payDialog.dismiss();
    }

    public void payWeixin(WXPayModel model) {
        // Only errCode 0 leads home; any other code leaves the user on this screen, where the
        // order can be paid again.
        WeiXinPayUtils.pay(this, model, new PayFinishCallBack() {
            @Override
            public void onFinish(int errCode) {
                if (errCode == 0) {
                    backToMain();
                }
            }
        });
    }

    public void payAlipay(String model) {
        ALiPayUtils.pay(this, model, new PayFinishCallBack() {
            @Override
            public void onFinish(int errorCode) {
                if (errorCode == 0) {
                    backToMain();
                }
            }
        });
    }
}
