/*
 * Hosts the body-photo fragment in its list container and, while in front, turns each BodyEvent
 * into a symptom list screen for that area.
 */
package com.lanrelor.rubik.symptom;

import android.content.Intent;
import android.os.Bundle;

import com.lanrelor.rubik.symptom.event.BodyEvent;
import com.squareup.otto.Subscribe;

import zj.health.patient.BusProvider;
import zj.health.patient.HeaderView;
import zj.health.patient.activitys.base.BaseFragmentActivity;

/**
 * The body map; a tapped area opens its symptoms.
 */
public class SymptomActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_fragment);
        new HeaderView(this).setTitle(R.string.symptom_title).showBack();
        // On recreation the fragment manager restores the fragment itself; adding another would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_container, BodyPhotoFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a BodyEvent posted while another screen
        // is in front opens nothing.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onBody(BodyEvent event) {
        // Passes the area's id and name under "class_id" and "class_name".
        startActivity(new Intent(this, PossibleSymptomListActivity.class).putExtra("class_id", event.id)
                .putExtra("class_name", event.name));
    }
}
