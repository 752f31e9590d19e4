package com.lanrelor.rubik.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;
import com.umed.rubik.more.R;

import java.util.Calendar;

import zj.health.patient.HeaderView;
import zj.health.patient.activitys.UpdateUitl;
import zj.health.patient.activitys.WebClientActivity;
import zj.health.patient.activitys.base.BaseActivity;

public class MoreMainActivity extends BaseActivity implements View.OnClickListener {
    TextView versionNameView;
    TextView companyText;
    /**
     * Static, so one value holds for every instance in the process; it must be set before onCreate
     * runs to affect the header.
     */
    public static boolean legacyHeader = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more);
        initViews();
        if (legacyHeader) {
            new HeaderView(this).showBack().setTitle(R.string.more_title);
        } else {
            new HeaderView(this).setTitle(R.string.more_title_new).showBack();
        }
        // versionNameView is assigned in initViews, so initViews must run before this line.
        versionNameView.setText(getString(R.string.version_info, AppContext.versionName));
    }

    private void initViews() {
        // The year is read from the device clock at each creation and formatted into the company
        // label, so the label is not a fixed year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        versionNameView = ButterKnife.findById(this, R.id.more_version_name);
        companyText = ButterKnife.findById(this, R.id.tv_company);
        companyText.setText(getString(R.string.more_l, calendar.get(Calendar.YEAR)));
        // Each entry, including the btn_weixin view, uses this activity as its listener, so adding
        // an entry means adding both a listener here and a branch in onClick.
        ButterKnife.findById(this, R.id.more_service_role).setOnClickListener(this);
        ButterKnife.findById(this, R.id.more_update).setOnClickListener(this);
        ButterKnife.findById(this, R.id.more_feedback).setOnClickListener(this);
        ButterKnife.findById(this, R.id.more_commont).setOnClickListener(this);
        ButterKnife
                .findById(this, R.id.btn_weixin)
                .setOnClickListener(this);
    }

    private final String weixinUrl = "http://mp.weixin.qq.com/s?__biz=MjM5NTEzODI4NQ==&mid=207662355&idx=5&sn=fd3cd150cc0d76f49eda889d5c64d6c4&scene=4#wechat_redirect ";

    /**
     * ACTION_VIEW on the parsed URL lets whichever installed app handles that address open it; the
     * screen itself does not load the page.
     */
    private void openWeixin() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(weixinUrl)));
    }

    public void openServiceRole() {
        // The demo flag is read at click time, so both branches depend on the value AppConfig
        // holds when the user taps.
        if (AppConfig.isDemo) {
            startActivity(new Intent(this, MoreDisclaimerActivity.class));
        } else {
            startActivity(new Intent(this, WebClientActivity.class));
        }
    }

    public void checkUpdate() {
        if (AppConfig.isDemo) {
            Toast.makeText(this, "当前版本是Demo演示版", Toast.LENGTH_LONG).show();
        } else {
            UpdateUitl.check(this, true);
        }
    }

    public void openFeedback() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_service_role) {
            openServiceRole();
        } else if (id == R.id.more_update) {
            checkUpdate();
        } else if (id == R.id.more_feedback) {
            openFeedback();
        } else if (id == R.id.more_commont) {
            // The complaint page opens in WebClientActivity with type, display name and address
            // passed as extras, unlike openServiceRole, which starts the same activity with no
            // extras.
            Intent intent = new Intent(this, WebClientActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("name", getString(R.string.more_commont));
            intent.putExtra("url",
                    "http://hospital.example/complaint.aspx");
            startActivity(intent);
        } else if (id == R.id.btn_weixin) {
            openWeixin();
        }
    }
}
