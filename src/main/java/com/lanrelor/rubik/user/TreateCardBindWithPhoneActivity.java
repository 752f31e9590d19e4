/*
 * Shows a card passed in under the extra "info", prefills its id card and phone for editing, and
 * binds it through TreateCardBindTask once both pass the checks. On success it shows a toast and
 * opens TreateCardManagerActivity. ActivityUtils brings that screen forward if it is already in
 * the back stack.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.user.task.TreateCardBindTask;
import com.yaming.utils.ActivityUtils;
import com.yaming.valid.ValidUtils;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

/**
 * Binds a card on file that lacks a valid phone or id card: the user adds them.
 */
public class TreateCardBindWithPhoneActivity extends BaseLoadingActivity<Integer> {

    TreateCardModel card;
    EditText idCardInput;
    EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_bind_with_phone);
        new HeaderView(this).setTitle(R.string.treate_card_bind_title).showBack();
        // The caller must put a TreateCardModel under "info". Its name and card number below are
        // shown as plain text and cannot be edited.
        card = getIntent().getParcelableExtra("info");
        ((TextView) ButterKnife.findById(this, R.id.name)).setText(card.name);
        ((TextView) ButterKnife.findById(this, R.id.patient_card)).setText(card.cardNo);
        idCardInput = ButterKnife.findById(this, R.id.id_card);
        idCardInput.setText(card.idCard);
        phoneInput = ButterKnife.findById(this, R.id.phone);
        phoneInput.setText(card.phone);
        ButterKnife.findById(this, R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    void bind() {
        String idCard = idCardInput.getText().toString();
        String phone = phoneInput.getText().toString();
        // The id card is checked before the phone, so when both are wrong only the id card message
        // shows.
        if (!ValidUtils.isIdCard(idCard)) {
            Toaster.show(this, R.string.valid_idcard);
        } else if (!ValidUtils.isPhone(phone)) {
            Toaster.show(this, R.string.valid_phone);
        } else {
            // The patient id and name come from the passed card, and the phone and id card from
            // the edited fields. TreateCardBindTask adds user_id itself.
            new TreateCardBindTask(this, this).addParam("patientId", card.patientId)
                    .addParam("name", card.name).addParam("phone", phone)
                    .addParam("idCard", idCard).request();
        }
    }

    @Override
    public void onLoadFinish(Integer result) {
        // result is the 0 that TreateCardBindTask.parse returns for any reply, and it is not read.
        Toaster.show(this, R.string.tip_bind_success);
        ActivityUtils.startActivity(this, TreateCardManagerActivity.class);
    }
}
