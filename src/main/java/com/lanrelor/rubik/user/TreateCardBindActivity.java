/*
 * Lists treatment cards passed in the "datas" extra and binds the one tapped. A card whose phone
 * and ID number both pass validation is bound after a confirmation dialog through a
 * TreateCardBindTask. The task carries patientId, name, phone and idCard. Any other card is passed
 * in the "info" extra to TreateCardBindWithPhoneActivity. On success a toast is shown and the card
 * manager screen is opened.
 */
package com.lanrelor.rubik.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.user.adapter.ListItemTreatCardAdapter;
import com.lanrelor.rubik.user.task.TreateCardBindTask;
import com.yaming.utils.ActivityUtils;
import com.yaming.valid.ValidUtils;

import java.util.ArrayList;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.utils.Toaster;

public class TreateCardBindActivity extends BaseLoadingActivity<Integer> {
    /**
     * Saved and restored by Bundles; it is read from the intent only on first creation, so after
     * recreation the restored list backs the adapter.
     */
    @Icicle
    ArrayList<TreateCardModel> cardList;

    private ListView cardListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_treate_card_bind);
        new HeaderView(this).setTitle(R.string.treate_card_bind_title);
        if (savedInstanceState == null) {
            cardList = getIntent().getParcelableArrayListExtra("datas");
        }
        else {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }

        // Runs after the list is loaded or restored, because the adapter is built from cardList.
        initListView();
    }

    private void initListView() {
        cardListView = ButterKnife.findById(this, R.id.treat_card_list);
        cardListView.setAdapter(new ListItemTreatCardAdapter(this, cardList));
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cardList directly; this matches the rows because the
                // adapter was given the same list.
                final TreateCardModel model = cardList.get(position);

                // 手机号和身份证号有效时直接绑定
                if (ValidUtils.isPhone(model.phone) && ValidUtils.isIdCard(model.idCard)) {
                    showBindDialog(model);
                } else {
                    Intent intent = new Intent(TreateCardBindActivity.this,
                            TreateCardBindWithPhoneActivity.class);
                    intent.putExtra("info", model);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void showBindDialog(final TreateCardModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.tip_bind);
        builder.setPositiveButton(R.string.tip_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TreateCardBindTask task = new TreateCardBindTask(TreateCardBindActivity.this,
                        TreateCardBindActivity.this);
                // All four values come straight from the tapped model, which passed the phone and
                // ID checks before this dialog was shown.
                task.addParam("patientId", model.patientId);
                task.addParam("name", model.name);
                task.addParam("phone", model.phone);
                task.addParam("idCard", model.idCard);
                task.request();
                // The dialog closes right after the request starts; the outcome arrives in
                // onLoadFinish.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onLoadFinish(Integer result) {
        Toaster.show(this, R.string.tip_bind_success);
        ActivityUtils.startActivity(this, TreateCardManagerActivity.class);
    }
}
