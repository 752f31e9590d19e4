/*
 * Lets the user change a password by typing the old password once and the new one twice. The
 * submit button is enabled only while all three fields hold text. On submit, each value is checked
 * with ValidUtils, and then the old and new passwords are sent through UpdatePassTask. The
 * activity is on the Otto bus only between onResume and onPause. A RegisterSuccessEvent received
 * in that window sets result code 1002 and closes the screen.
 */
package com.lanrelor.rubik.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.task.UpdatePassTask;
import com.yaming.valid.ValidUtils;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.Toaster;

public class UpdatePassActivity extends BaseLoadingActivity<Void> {

    EditText oldPassView;
    EditText newPassView;
    EditText confirmPassView;
    Button submitButton;

    /**
     * One watcher is shared by all three fields. Any edit re-checks every field together, so the
     * button state never depends on which field changed.
     */
    private TextWatcherAdapter passWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(allFieldsFilled());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_change_pass);
        new HeaderView(this).setTitle(R.string.user_change_pass_title);
        // bindViews must run before addWatchers, because addWatchers attaches listeners to the
        // fields that bindViews assigns; in the reverse order it would throw a
        // NullPointerException.
        bindViews();
        addWatchers();
    }

    private void bindViews() {
        submitButton = ButterKnife.findById(this, R.id.submit);
        oldPassView = ButterKnife.findById(this, R.id.user_old_pass);
        newPassView = ButterKnife.findById(this, R.id.user_new_pass);
        confirmPassView = ButterKnife.findById(this, R.id.user_config_pass);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassChange();
            }
        });
    }

    private void addWatchers() {
        oldPassView.addTextChangedListener(passWatcher);
        newPassView.addTextChangedListener(passWatcher);
        confirmPassView.addTextChangedListener(passWatcher);
    }

    /**
     * Returns true only when none of the three fields is empty. Content is not validated here, so
     * a single space counts as filled.
     */
    final boolean allFieldsFilled() {
        return !(TextUtils.isEmpty(oldPassView.getText()) ||
                TextUtils.isEmpty(newPassView.getText())
                || TextUtils.isEmpty(confirmPassView.getText()));
    }

    /**
     * The checks stop at the first failure: all three values must pass isPassword, then the new
     * and confirmation values must match. The request carries the old and new passwords but not
     * the confirmation.
     */
    public void submitPassChange() {
        if (!(ValidUtils.isPassword(oldPassView.getText().toString())
                && ValidUtils.isPassword(newPassView.getText().toString()) && ValidUtils
                .isPassword(confirmPassView.getText().toString()))) {
            Toaster.show(this, R.string.valid_pass);
        } else if (!ValidUtils.isSame(newPassView.getText().toString(),
                confirmPassView.getText().toString())) {
            Toaster.show(this, R.string.user_pass_not_same);
        } else {
            // change password;
            new UpdatePassTask(this, this).setParams(oldPassView.getText().toString(),
                    newPassView.getText().toString()).request();
        }

    }

    @Override
    public void onLoadFinish(Void data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Sets the starting button state, since the watcher only reacts to edits. With all fields
        // empty, the button starts disabled.
        submitButton.setEnabled(allFieldsFilled());
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Reached only while registered on the bus, which is between onResume and onPause.
     */
    @Subscribe
    public void success(RegisterSuccessEvent event){
        setResult(1002);
        finish();
    }

}
