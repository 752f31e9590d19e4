/*
 * Shows the pay-choice layout and reports which of its two options was tapped. The dialog itself
 * is passed to the listener, which is left to dismiss it.
 */
package com.lanrelor.rubik.diagnosis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanrelor.rubik.diagnosis.R;

/**
 * Lets the user choose how to pay online: type 1 Alipay, type 2 WeChat.
 */
public class OnLinePayDialog extends Dialog implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int type, OnLinePayDialog dialog);
    }

    private OnItemClickListener listener;

    public OnLinePayDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_pay_choice);
        findViewById(R.id.tv_alibaba).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing and the dialog stays open.
        if (listener != null) {
            // Any clicked view other than tv_alibaba reports 2. Only the two views wired in the
            // constructor send clicks here.
            listener.onItemClick(v.getId() == R.id.tv_alibaba ? 1 : 2, this);
        }
    }
}
