/*
 * Edits the user's name, treatment card, ID card, phone and sex, and enables submit only while the
 * four text fields are non-empty. Submit checks the ID card and then the phone with ValidUtils,
 * then sends everything through UpdateUserInfoTask. Sex is coded as "1" when the male radio is
 * checked and "2" otherwise. While resumed, the activity listens on the Otto bus. A
 * RegisterSuccessEvent stores the shown values in AppConfig, sets result 1003 when a non-zero
 * "from" extra was given, and finishes. fromSource survives recreation through the Icepick bundle.
 */
package com.lanrelor.rubik.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.github.frankiesardo.icepick.annotation.Icicle;
import com.github.frankiesardo.icepick.bundle.Bundles;
import com.squareup.otto.Subscribe;
import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.lanrelor.rubik.user.event.RegisterSuccessEvent;
import com.lanrelor.rubik.user.task.UpdateUserInfoTask;
import com.yaming.valid.ValidUtils;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseLoadingActivity;
import zj.health.patient.ui.TextWatcherAdapter;
import zj.health.patient.utils.DialogHelper;
import zj.health.patient.utils.Toaster;

public class UpdateUserInfoActivity extends BaseLoadingActivity<Void> implements
        View.OnClickListener {

    EditText nameInput;
    EditText treateCardInput;
    EditText idCardInput;
    EditText phoneInput;
    ImageView treateCardCaseImage;
    Button submitButton;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    @Icicle
    int fromSource;
    /**
     * Replaced by a new Dialog each time createPhotoDialog runs.
     */
    private Dialog photoDialog;
    private AppConfig appConfig;

    /**
     * Attached to the four text inputs by restoreState.
     */
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            submitButton.setEnabled(allFieldsFilled());
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_user_change_info);
        initViews();
        new HeaderView(this).setTitle(R.string.user_change_info_title);
        appConfig = AppConfig.getInstance(this);
        // Must follow initViews, because it attaches the watcher to the inputs that initViews
        // looks up.
        restoreState(bundle);
    }

    private void initViews() {
        // The static flag in UserCenterActivity, false in its initializer, decides whether the
        // treatment sign view is forced visible. Otherwise the layout's own visibility stands.
        if (UserCenterActivity.treateSignVisible) {
            findViewById(R.id.treate_sign).setVisibility(View.VISIBLE);
        }
        submitButton = ButterKnife.findById(this, R.id.submit);
        nameInput = ButterKnife.findById(this, R.id.user_update_name);
        treateCardInput = ButterKnife.findById(this, R.id.user_update_treate);
        idCardInput = ButterKnife.findById(this, R.id.user_update_idcard);
        phoneInput = ButterKnife.findById(this, R.id.user_update_phone);
        maleRadio = ButterKnife.findById(this, R.id.user_update_sex);
        femaleRadio = ButterKnife.findById(this, R.id.user_update_sex_1);
        treateCardCaseImage = ButterKnife.findById(this, R.id.trcard_case);
        submitButton.setOnClickListener(this);
        treateCardCaseImage.setOnClickListener(this);
    }

    private void restoreState(Bundle bundle) {
        // On first launch the source comes from the intent extra "from". On recreation the intent
        // is not read again and the saved bundle is passed on instead, paired with Bundles.saveInstanceState in
        // onSaveInstanceState.
        if (bundle == null) {
            fromSource = getIntent().getIntExtra("from", 0);
        } else {
            Bundles.restoreInstanceState(this, bundle);
        }
        // Listeners are added during onCreate, so text the system restores later in the lifecycle
        // also passes through the watcher and updates the button.
        nameInput.addTextChangedListener(watcher);
        idCardInput.addTextChangedListener(watcher);
        treateCardInput.addTextChangedListener(watcher);
        phoneInput.addTextChangedListener(watcher);
    }

    /**
     * Returns true only when none of the four text inputs is empty. The sex radios play no part,
     * so submit can be enabled with neither radio checked.
     */
    final boolean allFieldsFilled() {
        return !(TextUtils.isEmpty(nameInput.getText())
                || TextUtils.isEmpty(idCardInput.getText())
                || TextUtils.isEmpty(phoneInput.getText()) || TextUtils
                .isEmpty(treateCardInput.getText()));
    }

    /**
     * Only the ID card and phone are format-checked; the name and treatment card go out as typed.
     * Parameter order is name, treatment card, ID card, sex code, phone. For example, with the
     * female radio or no radio checked, the sex code is "2".
     */
    public void submitUserInfo() {
        if (!(ValidUtils.isIdCard(idCardInput.getText().toString()))) {
            Toaster.show(this, R.string.valid_idcard);
        } else if (!(ValidUtils.isPhone(phoneInput.getText().toString()))) {
            Toaster.show(this, R.string.valid_phone);
        } else {

            new UpdateUserInfoTask(this, this).setParams(nameInput.getText().toString(),
                    treateCardInput.getText().toString(),
                    idCardInput.getText().toString(), maleRadio.isChecked() ? "1" : "2",
                    phoneInput.getText().toString()).request();

        }
    }

    @Override
    public void onLoadFinish(Void data) {

    }

    /**
     * Dispatches by view id. The user_center_image branch also needs AppContext.isLogin; it stores
     * a loading dialog in the inherited loadingDialog field before building and showing the photo
     * dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trcard_case) {
            startActivity(new Intent(this,
                    TreateCardCaseActivity.class));
        } else if (id == R.id.submit) {
            submitUserInfo();
        } else if (id == R.id.user_center_image && AppContext.isLogin) {
            loadingDialog = DialogHelper.createLoadingDialog(this, R.string.dialog_loading_photo);
            createPhotoDialog();
            photoDialog.show();
        }

    }

    /**
     * 照相选择对话框
     */
    @SuppressLint("InflateParams")
    public void createPhotoDialog() {

        // The view is inflated with a null root, because its size is given by the LayoutParams
        // passed to setContentView below.
        photoDialog = new Dialog(this, R.style.PhotoDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_take_picture, null);
        Button takePicButton = view.findViewById(R.id.take_pic);
        Button choosePicButton = view.findViewById(R.id.choose_pic);

        // The width is the full display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, so the dialog spans the screen while its height wraps the content.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        photoDialog.setContentView(view, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        photoDialog.setCanceledOnTouchOutside(true);
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog window to the bottom of the screen; the attributes are then written
        // back to the window.
        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(wl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        submitButton.setEnabled(allFieldsFilled());
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the @Icicle fields into the same bundle that restoreState reads on recreation.
        Bundles.saveInstanceState(this, state);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void success(RegisterSuccessEvent event) {
        // Reads the fields as they are when the event arrives. Sex is stored with the same "1"/"2"
        // coding used in the request.
        appConfig.save("real_name", nameInput.getText().toString());
        appConfig.save("id_card", idCardInput.getText().toString());
        appConfig.save("treate_card", treateCardInput.getText().toString());
        appConfig.save("user_sex", maleRadio.isChecked() ? "1" : "2");
        // When fromSource is 0, no result is set, so the caller gets the default RESULT_CANCELED.
        if (fromSource != 0) {
            setResult(1003);
        }
        finish();
    }
}
