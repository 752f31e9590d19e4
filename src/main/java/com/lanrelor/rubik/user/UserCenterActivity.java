/*
 * The account hub. Each onResume, it shows either a login button or the user's name with a logout
 * button, depending on AppContext.isLogin. Taps are routed by view id to login, profile editing,
 * password change, treatment card management, history lists or a settings screen. Actions that
 * need an account go through checkLoggedIn, which opens LoginActivity instead when the user is not
 * logged in. The public static flags are process-wide switches that this and other user screens
 * read to show or hide features.
 */
package com.lanrelor.rubik.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.yaming.utils.ActivityUtils;
import com.yaming.utils.ViewUtils;

import zj.health.patient.activitys.base.BaseActivity;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    public static boolean loginCheckEnabled;
    public static boolean treateSignVisible;
    public static boolean functionTipEnabled;
    public static boolean treateCardManagerVisible;
    public static boolean debugMode;
    public static boolean doctorCodeVisible;
    public static boolean pendingSync;
    public static boolean readyFlag;
    static {
        loginCheckEnabled = true;
        treateSignVisible = false;
        functionTipEnabled = true;
        treateCardManagerVisible = true;
        debugMode = false;
        doctorCodeVisible = false;
        pendingSync = false;
        readyFlag = true;
    }

    ImageButton headerBackButton;
    Button loginButton;
    TextView nameText;
    Button logoutButton;
    TextView bookHistoryText;
    TextView treateCardManagerText;
    /**
     * Supplies the stored "real_name" that onResume shows.
     */
    private AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_center);
        initViews();
        appConfig = AppConfig.getInstance(this);
    }

    private void initViews() {
        headerBackButton = ButterKnife.findById(this, R.id.header_left_small);
        headerBackButton.setOnClickListener(this);
        loginButton = ButterKnife.findById(this, R.id.user_center_login);
        loginButton.setOnClickListener(this);
        nameText = ButterKnife.findById(this, R.id.user_center_name);
        nameText.setOnClickListener(this);
        findViewById(R.id.user_change_pass).setOnClickListener(this);
        findViewById(R.id.user_change_user_info).setOnClickListener(this);
        findViewById(R.id.ibtn_set).setOnClickListener(this);
        logoutButton = ButterKnife.findById(this, R.id.submit);
        logoutButton.setOnClickListener(this);
        bookHistoryText = ButterKnife.findById(this, R.id.user_book_history);
        bookHistoryText.setOnClickListener(this);
        treateCardManagerText = ButterKnife.findById(this, R.id.treate_card_manager);
        treateCardManagerText.setOnClickListener(this);
        // Hides the card manager entry when the flag is off; openTreateCardManager checks the same
        // flag again.
        if (!treateCardManagerVisible) {
            treateCardManagerText.setVisibility(View.GONE);
        }
        findViewById(R.id.user_day_history).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back starts the home class that the application object reports. The header's back
        // button, by contrast, only finishes this screen.
        ActivityUtils.startActivity(this, ((AppContext) this.getApplication()).getHomeClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login button is passed isLogin while the name and logout views get its negation, so
        // one state's views are toggled opposite to the other's. This runs on every resume, so it
        // reflects login or logout done on other screens.
        ViewUtils.setGone(loginButton, AppContext.isLogin);
        ViewUtils.setGone(nameText, !AppContext.isLogin);
        ViewUtils.setGone(logoutButton, !AppContext.isLogin);

        if (AppContext.isLogin) {
            // "real_name" is among the keys that UpdateUserInfoActivity saves on success.
            nameText.setText(appConfig.get("real_name"));
        }
    }

    /**
     * Checks whether the user is logged in and opens the login view if not.
     *
     * @return true if the user is logged in
     */
    private boolean checkLoggedIn() {
        // When it returns false it has already launched LoginActivity, so callers only need to
        // skip their own action.
        if (!AppContext.isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * log out
     */
    private void logout() {
        // Clears the in-memory login state and user info, stores "auto_login" as "0", and closes
        // the screen instead of refreshing it.
        AppConfig config = AppConfig.getInstance(this);
        AppContext.isLogin = false;
        AppContext.userInfo = null;
        config.save("auto_login", "0");
        finish();
    }

    /**
     * open user information change view if have logined
     */
    private void openUserInfo() {
        if (checkLoggedIn()) {
            startActivity(new Intent(this, UpdateUserInfoActivity.class));
        }
    }

    /**
     * open password update view if have logined
     */
    private void openChangePass() {
        if (checkLoggedIn()) {
            startActivity(new Intent(this, UpdatePassActivity.class));
        }
    }

    /**
     * open user's history of the given type;
     */
    private void openHistory(int type) {
        // When functionTipEnabled is false, a tip toast is shown and the login check is skipped.
        // Otherwise the history screen class comes from AppConfig.historyClass, with "type" set to
        // 1 for user_book_history and 2 for user_day_history.
        if (!functionTipEnabled) {
            Toast.makeText(this, R.string.function_tip, Toast.LENGTH_SHORT)
                    .show();
        } else if (checkLoggedIn()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, AppConfig.historyClass));
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }

    /**
     * open login view
     */
    private void login() {
        // Used only for its side effect of opening LoginActivity; the return value is ignored.
        checkLoggedIn();
    }

    /**
     * open Treater Manager View while the user have logined
     */

    private void openTreateCardManager() {
        if (checkLoggedIn()) {
            // Login is checked before the visibility flag.
            if (UserCenterActivity.treateCardManagerVisible)
                startActivity(new Intent(this, TreateCardManagerActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Two ids lead to openUserInfo, the name text and the change-info entry. Here the submit
        // id is the logout button.
        int vid = v.getId();
        if (vid == R.id.user_center_login) {
            login();
        } else if (vid == R.id.user_center_name) {
            openUserInfo();
        } else if (vid == R.id.submit) {
            logout();
        } else if (vid == R.id.user_change_user_info) {
            openUserInfo();
        } else if (vid == R.id.user_change_pass) {
            openChangePass();
        } else if (vid == R.id.treate_card_manager) {
            openTreateCardManager();
        } else if (vid == R.id.header_left_small) {
            finish();
        } else if (vid == R.id.user_book_history) {
            openHistory(1);
        } else if (vid == R.id.user_day_history) {
            openHistory(2);
        } else if (vid == R.id.ibtn_set) {
            // Opens the settings screen by class name string, so a wrong name fails only at
            // launch, with ActivityNotFoundException.
            startActivity(new Intent().setComponent(new ComponentName(this, "com.lanrelor.rubik.more.MoreMainActivity")));
        }

    }
}
