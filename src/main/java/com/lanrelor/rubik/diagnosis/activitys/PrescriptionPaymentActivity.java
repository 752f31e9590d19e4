/*
 * Shows the serial number and fee owed for a prescription and takes the user through paying it.
 * Record id, patient id and serial name come from the intent or the saved Bundle, and
 * PrescriptionPayTask sends them. onLoadFinish stores the returned model, whose id identifies the
 * order from then on. The pay button opens OnLinePayDialog. The chosen type is kept in payType and
 * mapped to a channel code for PayTask. launchSdkPay then hands the order JSON to the Alipay or
 * WeChat helper picked by payType. On success, a tip dialog offers the payment detail screen.
 */
package com.lanrelor.rubik.diagnosis.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.pay.model.WXPayModel;
import com.lanrelor.pay.utils.ALiPayUtils;
import com.lanrelor.pay.utils.PayFinishCallBack;
import com.lanrelor.pay.utils.WeiXinPayUtils;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.diagnosis.R;
import com.lanrelor.rubik.diagnosis.model.PrescriptionPaymentModel;
import com.lanrelor.rubik.diagnosis.task.PayTask;
import com.lanrelor.rubik.diagnosis.task.PrescriptionPayTask;
import com.lanrelor.rubik.diagnosis.widget.OnLinePayDialog;
import com.yaming.utils.ActivityUtils;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadViewActivity;
import zj.health.patient.utils.Toaster;

public class PrescriptionPaymentActivity extends BaseLoadViewActivity<PrescriptionPaymentModel>
        implements DialogInterface.OnClickListener {
    @Icicle
    String recordId;
    @Icicle
    String patientId;
    @Icicle
    String serialName;

    private TextView serialNumberView;
    private TextView feeView;
    /**
     * Filled by onLoadFinish; its id is sent with PayTask and passed on to the payment detail
     * screen.
     */
    private PrescriptionPaymentModel paymentModel;

    // 1 支付宝, 2 微信
    int payType;

    /**
     * Holds the success tip dialog, so that onClick can dismiss it and onDestroy can close it if
     * it is still showing.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            recordId = getIntent().getStringExtra("record_id");
            patientId = getIntent().getStringExtra("patient_id");
            serialName = getIntent().getStringExtra("serial_name");
        } else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        setContentView(R.layout.layout_prescription_payment);
        initView();
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void initView() {
        new HeaderView(this).setTitle(R.string.btn_count);
        serialNumberView = findViewById(R.id.tv_serial_number);
        feeView = findViewById(R.id.tv_fee);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });
    }

    private void loadData() {
        PrescriptionPayTask task = new PrescriptionPayTask(this, this);
        task.setParam("record_id", recordId);
        task.setParam("patient_id", patientId);
        task.setParam("serial_name", serialName);
        task.request();

    }

    final void showPayDialog() {
        // This local has the same name as the dialog field but is a separate pay-choice dialog
        // that is never stored; onItemClick dismisses it through its own parameter.
        final OnLinePayDialog dialog = new OnLinePayDialog(PrescriptionPaymentActivity.this);
        dialog.setOnItemClickListener(new OnLinePayDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int type, OnLinePayDialog dialog) {
                // payType keeps the dialog's type for launchSdkPay, but the channel code sent to
                // the server differs: type 1 sends "3" and type 2 sends "2". Any other type is
                // stored, starts no task, and the dialog still closes.
                payType = type;
                if (type == 1) {
                    startPayTask("3");
                } else if (type == 2) {
                    startPayTask("2");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startPayTask(String channelType) {
        // Sends the loaded model's order id together with the channel code chosen above.
        new PayTask(this, this).setParams(paymentModel.id, channelType).request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }

    @Override
    public void onLoadFinish(PrescriptionPaymentModel model) {
        // Stored before the views are filled, because the pay flow and onClick both read its id.
        this.paymentModel = model;
        this.serialNumberView.setText(model.serialNumber);
        this.feeView.setText(model.fee);
    }


    /**
     * Branches on payType, not on the JSON. For 1, the "order_data" string goes to
     * ALiPayUtils.pay. For 2, the "sign_data" object is wrapped in a WXPayModel for
     * WeiXinPayUtils.pay. Any other value does nothing. optString and optJSONObject return
     * defaults instead of throwing when a key is missing.
     */
    public void launchSdkPay(JSONObject jo) {

        if (payType == 1) {
            ALiPayUtils.pay(this, jo.optString("order_data"), new PayFinishCallBack() {
                @Override
                public void onFinish(int type) {
                    // Finish type 0 counts as success. The tip dialog uses this activity as its
                    // positive listener, so confirming lands in onClick below. Any other type only
                    // shows a failure toast.
                    if (type == 0) {
                        dialog = createTipDialog(PrescriptionPaymentActivity.this, R.string.tip_pay_success, PrescriptionPaymentActivity.this);
                        dialog.show();
                    } else {
                        Toaster.show(PrescriptionPaymentActivity.this, R.string.tip_pay_fail);
                    }
                }
            });
        } else if (payType == 2) {
            WXPayModel model = new WXPayModel(jo.optJSONObject("sign_data"));
            WeiXinPayUtils.pay(PrescriptionPaymentActivity.this, model, new PayFinishCallBack() {
                @Override
                public void onFinish(int type) {
                    // Handled the same way as the Alipay branch: 0 shows the tip dialog, anything
                    // else shows the failure toast.
                    if (type == 0) {
                        dialog = createTipDialog(PrescriptionPaymentActivity.this, R.string.tip_pay_success, PrescriptionPaymentActivity.this);
                        dialog.show();
                    } else {
                        Toaster.show(PrescriptionPaymentActivity.this, R.string.tip_pay_fail);
                    }
                }
            });
        }
    }

    /**
     * Builds the alert without showing it. Only the positive button gets a listener; the negative
     * button has none and just closes the alert.
     */
    final Dialog createTipDialog(Context context, int messageId, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tip);
        // The buttons are always tip_cancel and tip_ok.
        builder.setMessage(context.getString(messageId));
        builder.setNegativeButton(R.string.tip_cancel, null);
        builder.setPositiveButton(R.string.tip_ok, positiveButtonListener);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Confirming opens the payment detail with the order id and patient id.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Both branches dismiss the tip dialog first. This branch leaves the activity on the
            // back stack, while the other opens the home class from AppContext and finishes.
            dialog.dismiss();
            Intent intent = new Intent(this, PaymentDetailActivity.class);
            intent.putExtra("id", paymentModel.id);
            intent.putExtra("patient_id", patientId);
            startActivity(intent);
        } else {
            dialog.dismiss();
            ActivityUtils.startActivity(this, AppContext.getInstance().getHomeClass());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a still-showing dialog here keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
