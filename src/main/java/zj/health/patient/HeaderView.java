package zj.health.patient;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.resource.R;

/**
 * The header bar that each screen's layout includes: a title and a back button, hidden until
 * asked for.
 */
public class HeaderView {

    private final Activity activity;
    private final TextView titleView;

    public HeaderView(Activity activity) {
        this.activity = activity;
        this.titleView = (TextView) activity.findViewById(R.id.header_title);
    }

    public HeaderView setTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    /**
     * Shows the back button, which closes the screen.
     */
    public HeaderView showLeftSmall() {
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
}
