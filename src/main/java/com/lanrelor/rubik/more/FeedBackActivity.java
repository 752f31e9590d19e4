/*
 * Collects a feedback message and a contact (email or phone) and sends both through FeedBackTask.
 * onCreate sets the layout and header, then initViews restores any Icepick state, binds the three
 * views and attaches one shared TextWatcher to both fields. After every edit the watcher enables
 * the submit button only while both fields hold non-blank text. A click on submit runs
 * submitFeedback, which checks the contact and either shows a toast or starts the request.
 */
package com.lanrelor.rubik.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.bundle.Bundles;
import com.lanrelor.rubik.more.task.FeedBackTask;
import com.umed.rubik.more.R;
import com.yaming.valid.ValidUtils;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.utils.Toaster;

public class FeedBackActivity extends BaseLoadingActivity<String> implements View.OnClickListener{

    /**
     * Snapshots of the two fields, taken only when submit is pressed, not kept in sync while
     * typing.
     */
    String content;
    String userInfo;

    EditText contentView;
    EditText userInfoView;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        new HeaderView(this).setTitle(R.string.more_feedback);
        initData();
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // The restore is skipped on first launch, when there is no saved bundle.
        if (null != savedInstanceState) {
            Bundles.restoreInstanceState(this, savedInstanceState);
        }
        contentView = ButterKnife.findById(this, R.id.feedback_content);
        userInfoView = ButterKnife.findById(this, R.id.feedback_userinfo);
        submitButton = ButterKnife.findById(this, R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        contentView.addTextChangedListener(textWatcher);
        userInfoView.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundles.saveInstanceState(this, outState);
    }

    private void submitFeedback() {
        content = contentView.getText().toString();
        userInfo = userInfoView.getText().toString();
        // Either check passing is enough, so the toast shows only when the contact is neither a
        // valid email nor a valid phone number; the message text itself is not checked here.
        boolean isEmailValid = ValidUtils.isEmail(userInfo);
        boolean isPhoneValid = ValidUtils.isPhone(userInfo);
        if (!isEmailValid && !isPhoneValid) {
            Toaster.show(this, R.string.more_feedback_2);
        } else {
            new FeedBackTask(this, this).setParams(content, userInfo).request();
        }
    }

    private void initData() {

    }

    @Override
    public void onLoadFinish(String result) {

    }

    /**
     * One watcher instance serves both fields, so an edit in either one re-evaluates the whole
     * form rather than just the field that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(isInputFilled());
        }
    };

    /**
     * Trimming makes whitespace-only input count as empty, so a field holding only "   " keeps the
     * button disabled even though its raw text is not empty.
     */
    final boolean isInputFilled() {
        return !TextUtils.isEmpty(contentView.getText().toString().trim())
                && !TextUtils.isEmpty(userInfoView.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; in this class only the submit button is given this listener.
        int id = v.getId();
        if (id == R.id.feedback_submit) {
            submitFeedback();
        }
    }
}
