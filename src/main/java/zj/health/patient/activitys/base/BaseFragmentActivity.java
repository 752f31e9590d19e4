package zj.health.patient.activitys.base;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the screens that host fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
}
