package zj.health.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrelor.resource.AppContext;
import com.lanrelor.resource.R;
import com.yaming.utils.ActivityUtils;

/**
 * The header bar that each screen's layout includes: a title, a back button and a home link,
 * both hidden until asked for.
 */
public class HeaderView {

    private final Activity activity;
    private final TextView titleView;

    public HeaderView(Activity activity) {
        this.activity = activity;
        this.titleView = activity.findViewById(R.id.header_title);
    }

    public HeaderView setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public HeaderView setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Shows the back button, which closes the screen.
     */
    public HeaderView showBack() {
        View back = activity.findViewById(R.id.header_left_small);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return this;
    }

    /**
     * Shows the back button, which opens the target screen (brought to the front when clearTop)
     * and closes this one.
     */
    public HeaderView setBackTarget(final Class<?> target, final boolean clearTop) {
        View back = activity.findViewById(R.id.header_left_small);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearTop) {
                    ActivityUtils.startActivity(activity, target);
                } else {
                    activity.startActivity(new Intent(activity, target));
                }
                activity.finish();
            }
        });
        return this;
    }

    public HeaderView setRightIcon(int drawableId) {
        ImageButton right = activity.findViewById(R.id.header_right_small);
        right.setImageResource(drawableId);
        right.setVisibility(View.VISIBLE);
        return this;
    }

    public HeaderView hideBack() {
        activity.findViewById(R.id.header_left_small).setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows a link to the home screen on the right.
     */
    public HeaderView showHomeButton() {
        TextView home = activity.findViewById(R.id.header_right_text);
        home.setText(R.string.back_home);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(activity, AppContext.getInstance().getHomeClass());
            }
        });
        return this;
    }
}
