/*
 * Shows the booking notes page and routes the user into same-day registration, advance
 * registration or the card-based queue lookup. loadNotes fetches the notes text through
 * RequestBuilder with this activity as the loading listener, and onLoadFinish writes the returned
 * HTML into the WebView. The three submit buttons each pass through checkLogin first. The card
 * button opens the card manager for a result, and onActivityResult forwards the chosen card to
 * SequenceNumListActivity.
 */
package com.lanrelor.rubik.registration;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppContext;
import com.yaming.utils.Utils;
import com.yaming.utils.ViewUtils;

import org.json.JSONObject;

import zj.health.patient.HeaderView;
import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.activitys.base.BaseActivity;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.ui.RequestBuilder;

public class RegisterNoteActivity extends BaseActivity implements View.OnClickListener, OnLoadingDialogListener<String> {
    View moreView;
    ImageView openImage;

    WebView webView;
    View emptyView;
    View loadingView;
    /**
     * The login screen is started by class-name string, so the compiler does not check this name
     * and a rename only fails when the intent is started.
     */
    private final String loginActivityName = "com.lanrelor.rubik.user.LoginActivity";
    private final String expertSelectAction = "select_treate_expert";
    private final String normalSelectAction = "select_treate_normal";
    private final String updateUserInfoActivityName = "com.lanrelor.rubik.user.UpdateUserInfoActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_note);
        // onLoadFinish touches webView, emptyView and loadingView, which are assigned in
        // initViews, so this request relies on its result being delivered after initViews has run.
        loadNotes();
        initViews();
    }

    private void loadNotes() {
        // The parser keeps only the "content" field. optString yields an empty string when the
        // field is missing, and onLoadFinish then takes its empty branch.
        new RequestBuilder(this, this).setApi("OrderNotes").setParser(
                new RequestBuilder.RequestParse() {
                    @Override
                    public Object parse(JSONObject object) {
                        return object.optString("content");
                    }
                }).request();

    }

    private void initViews() {
        new HeaderView(this).showHomeButton()
                .setTitle(R.string.register_note_title);

        moreView = ButterKnife.findById(this, R.id.register_note_more);
        openImage = ButterKnife.findById(this, R.id.register_note_open);
        webView = ButterKnife.findById(this, R.id.webview);
        loadingView = ButterKnife.findById(this, R.id.note_webview_loading);
        emptyView = ButterKnife.findById(this, android.R.id.empty);

        ButterKnife.findById(this, R.id.register_note_submit_1).setOnClickListener(this);
        ButterKnife.findById(this, R.id.register_note_submit_2).setOnClickListener(this);
        ButterKnife.findById(this, R.id.register_note_submit_3).setOnClickListener(this);
        ButterKnife.findById(this, R.id.register_note_open).setOnClickListener(this);

        // JavaScript is enabled so the server-supplied HTML can run its scripts. The plain
        // WebViewClient keeps link navigation inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMinimumFontSize(14);
        webView.setScrollContainer(false);
        webView.setWebViewClient(new WebViewClient());
        // Consume all touches so the notes page cannot be scrolled
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDefaultTextEncodingName("UTF -8");

    }

    private void openDayRegister() {
        // When the user is not logged in, checkLogin has already opened the login screen and
        // nothing is remembered, so the user must tap this button again after logging in.
        if (checkLogin()) {
            Intent intent = new Intent(this, DayRegisterDepartListActivity.class);
            startActivity(intent);
        }
    }

    private void openRegister() {
        if (checkLogin()) {
            Intent intent = new Intent(this, RegisterInputActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Starts the card manager with extra "from" = 100 and request code 0. The picked card comes
     * back through onActivityResult.
     */
    private void openTreateCardManager() {
        if (checkLogin()) {
            String activityName = "com.lanrelor.rubik.user.TreateCardManagerActivity";
            Intent intent = new Intent();
            intent.setClassName(this, activityName);
            intent.putExtra("from", 100);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The branch depends on moreView's current visibility, so each tap switches between the two
     * layouts. When moreView is visible, it calls setGone(true), fixes the WebView at 160 dp and
     * shows the open icon. Otherwise it calls setGone(false), lets the WebView fill its parent and
     * shows the close icon.
     */
    private void toggleNotes() {

        if (moreView.getVisibility() == View.VISIBLE) {
            ViewUtils.setGone(moreView, true);
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, Utils.dip2px(this, 160f)));
            openImage.setImageResource(R.drawable.btn_register_note_open_selector);
        } else {
            ViewUtils.setGone(moreView, false);
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            openImage.setImageResource(R.drawable.btn_register_note_close_selector);
        }
    }

    /**
     * Returns true when AppContext.isLogin is set. Otherwise it starts the login activity with
     * "from" = 1 and returns false, so the caller skips its own navigation.
     */
    private boolean checkLogin() {
        boolean isLogined = true;
        if (!AppContext.isLogin) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, loginActivityName));
            intent.putExtra("from", 1);
            startActivity(intent);
            isLogined = false;
        }
        return isLogined;

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.register_note_submit_1) {
            openDayRegister();
        } else if (vid == R.id.register_note_submit_2) {
            openRegister();
        } else if (vid == R.id.register_note_submit_3) {
            openTreateCardManager();
        } else if (vid == R.id.register_note_open) {
            toggleNotes();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is treated as a card pick. Only the
        // card number and name are forwarded, so SequenceNumListActivity gets no "type_id" extra
        // and reads null for it.
        if (resultCode != RESULT_OK) {
            return;
        }
        TreateCardModel treateCard = data.getParcelableExtra("data");
        Intent intent = new Intent(this, SequenceNumListActivity.class);
        intent.putExtra("tread_card", treateCard.cardNo);
        intent.putExtra("name", treateCard.name);
        startActivity(intent);
    }

    @Override
    public void onLoadError(Message message) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish(String value) {
        // A non-empty value hides both the empty and loading views before loading the HTML. An
        // empty value only un-hides emptyView and leaves loadingView as it was.
        if (!TextUtils.isEmpty(value)) {
            ViewUtils.setGone(emptyView, true);
            ViewUtils.setGone(loadingView, true);
            webView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
        } else {
            ViewUtils.setGone(emptyView, false);
        }
    }

}
