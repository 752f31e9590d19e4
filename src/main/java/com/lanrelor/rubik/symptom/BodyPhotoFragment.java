/*
 * Shows a front and a rear body picture for the chosen sex, and lets the user flip between them,
 * pick an age from a four-column popup and tap a body region. Sex, age and the tips flag are read
 * from SharedPresUtils in onViewCreated and written back in onPause. onActivityCreated runs after
 * onViewCreated and relies on that read to decide whether to open the tips dialog. A tap is scaled
 * into map coordinates and tested against the polygon areas of whichever side is visible, and the
 * first area that matches is posted on the bus as a BodyEvent.
 */
package com.lanrelor.rubik.symptom;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrelor.rubik.symptom.event.BodyEvent;
import com.yaming.widget.imagemap.AnimationAply;
import com.yaming.widget.imagemap.ParseMap;
import com.yaming.widget.imagemap.PolyArea;
import com.yaming.widget.titlepup.ActionItem;
import com.yaming.widget.titlepup.TitlePopup;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

import zj.health.patient.BusProvider;
import zj.health.patient.activitys.base.BaseFragment;
import zj.health.patient.utils.BitmapUtils;
import zj.health.patient.utils.UIHelper;

public class BodyPhotoFragment extends BaseFragment implements TitlePopup.OnItemOnClickListener, PhotoViewAttacher.OnPhotoTapListener {

    Button flipButton;

    Button ageButton;

    RelativeLayout sexPanel;

    ImageView sexImage;

    ImageView frontPhoto;

    ImageView rearPhoto;

    ImageView infoImage;

    TextView genderText;

    /**
     * Polygon regions parsed from the XML maps for the current sex. applySex replaces them on each
     * toggle, and onPhotoTap searches them.
     */
    private ArrayList<PolyArea> frontAreas = null;
    private ArrayList<PolyArea> rearAreas = null;

    /**
     * Wrap the two image views so that taps reach onPhotoTap and flipBody can rotate them.
     * onDestroyView sets both to null.
     */
    private PhotoViewAttacher frontAttacher;
    private PhotoViewAttacher rearAttacher;

    /**
     * The four body images. Only the pair for the current sex stays loaded: applySex recycles the
     * other pair, and onDestroyView recycles all four.
     */
    private BitmapDrawable manBodyDown = null;
    private BitmapDrawable manBodyUp = null;
    private BitmapDrawable womanBodyDown = null;
    private BitmapDrawable womanBodyUp = null;
    private String ageFormat;
    private String[] ageOptions;
    private boolean isMale;
    private TitlePopup agePopup;
    /**
     * Index into ageOptions. The age shown and stored is agePosition + 16, so a stored age of 30
     * gives index 14.
     */
    private int agePosition;
    /**
     * True when the tips dialog should open on start. The dialog's checkbox is shown checked when
     * this is false.
     */
    private boolean showTips;

    public static BodyPhotoFragment newInstance() {
        return new BodyPhotoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ageFormat = getActivity().getString(R.string.age);
        ageOptions = getActivity().getResources().getStringArray(R.array.symptom_ages);
        // The popup lists the symptom_ages array in four columns and reports each pick to
        // onItemClick.
        agePopup = new TitlePopup(getActivity(), R.layout.layout_symptom_age);
        agePopup.setOnItemOnClickListener(this);
        agePopup.setColumnCount(4);
        agePopup.setListViewId(R.id.list_view);
        agePopup.setItemLayoutId(R.layout.list_item_symptom_age);
        agePopup.setItemTextViewId(R.id.symptom_list_item_age);
        agePopup.setItems(ageOptions);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_symptom_body_photo, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showTips was already loaded from preferences in onViewCreated, which runs before this
        // callback.
        if (showTips) {
            showTipsDialog();
        }
    }

    private void initViews(View view) {
        sexPanel = ButterKnife.findById(view, R.id.sex_panel);
        ageButton = ButterKnife.findById(view ,R.id.symptom_age);
        sexImage = ButterKnife.findById(view, R.id.symptom_sex);
        flipButton = ButterKnife.findById(view ,R.id.symptom_body_flip);
        frontPhoto = ButterKnife.findById(view ,R.id.symptom_photo_front);
        rearPhoto = ButterKnife.findById(view ,R.id.symptom_photo_rear);
        infoImage = ButterKnife.findById(view ,R.id.info);
        genderText = ButterKnife.findById(view ,R.id.gender);

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipBody();
            }
        });
        ageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgePopup(ageButton);
            }
        });
        sexPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySex();
            }
        });
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog();
            }
        });
    }

    final void showTipsDialog() {
        // The checkbox is the inverse of showTips, so ticking it sets showTips to false, which
        // onPause then saves. The dismiss view only closes the dialog.
        UIHelper.createDialog(getActivity(), R.string.symptom_tips, new UIHelper.ShowDialogCallback() {
            @Override
            public void onCallback(final Dialog dialog, View view) {
                CheckBox checkBox = ButterKnife.findById(view ,R.id.ck);
                checkBox.setChecked(!showTips);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        showTips = !isChecked;
                    }
                });
                view.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTips = SharedPresUtils.isShowTips(getActivity());
        isMale = SharedPresUtils.getSex(getActivity());
        // applySex toggles the flag, so it is negated first. After applySex runs, isMale again
        // equals the stored value.
        isMale = !isMale;
        frontAttacher = new PhotoViewAttacher(frontPhoto);
        rearAttacher = new PhotoViewAttacher(rearPhoto);
        // Both attachers send taps to this fragment, and onPhotoTap picks the area list by which
        // view is visible.
        frontAttacher.setOnPhotoTapListener(this);
        rearAttacher.setOnPhotoTapListener(this);
        applySex();
        // The stored age text minus 16 gives the popup index, so "30" becomes 14. parseInt throws
        // NumberFormatException if the stored text is not a whole number.
        agePosition = Integer.parseInt(SharedPresUtils.getAge(getActivity())) - 16;
        ageButton.setText(String.format(ageFormat, SharedPresUtils.getAge(getActivity())));
    }

    public void flipBody() {
        // The direction depends on the side now showing. From the front the rotation goes from 0
        // to -90 and the button gets btn_rotate_1; from the rear it goes from 0 to 90 and the
        // button returns to btn_rotate.
        if (frontPhoto.getVisibility() == View.VISIBLE) {
            AnimationAply.rotate(frontAttacher, rearAttacher, 0, -90);
            flipButton.setBackgroundResource(R.drawable.btn_rotate_1);
        } else {
            AnimationAply.rotate(rearAttacher, frontAttacher, 0, 90);
            flipButton.setBackgroundResource(R.drawable.btn_rotate);
        }
    }

    public void showAgePopup(View anchor) {
        agePopup.show(anchor, anchor);
    }

    /**
     * Toggles isMale and swaps both images and both tap maps. When isMale starts false it
     * becomes true and the man_* resources load. The new drawables are set on the views before the
     * other pair is recycled, so the views never show a recycled bitmap. The XML maps are parsed
     * again on every toggle.
     */
    public void applySex() {
        if (!isMale) {
            isMale = true;
            sexImage.setSelected(true);
            genderText.setText(R.string.sex_man);
            manBodyUp = BitmapUtils.loadDrawable(getActivity(), R.drawable.man_body_up);
            manBodyDown = BitmapUtils.loadDrawable(getActivity(), R.drawable.man_body_down);
            frontPhoto.setImageDrawable(manBodyUp);
            rearPhoto.setImageDrawable(manBodyDown);
            BitmapUtils.recycle(womanBodyUp);
            BitmapUtils.recycle(womanBodyDown);
            frontAreas = ParseMap.parse(getActivity(), R.xml.man_up);
            rearAreas = ParseMap.parse(getActivity(), R.xml.man_down);
        } else {
            isMale = false;
            sexImage.setSelected(false);
            genderText.setText(R.string.sex_feman);
            womanBodyUp = BitmapUtils.loadDrawable(getActivity(), R.drawable.women_body_up);
            womanBodyDown = BitmapUtils.loadDrawable(getActivity(), R.drawable.women_body_down);
            frontPhoto.setImageDrawable(womanBodyUp);
            rearPhoto.setImageDrawable(womanBodyDown);
            BitmapUtils.recycle(manBodyUp);
            BitmapUtils.recycle(manBodyDown);
            frontAreas = ParseMap.parse(getActivity(), R.xml.women_up);
            rearAreas = ParseMap.parse(getActivity(), R.xml.women_down);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPresUtils.putShowTips(getActivity(), showTips);
        SharedPresUtils.putSex(getActivity(), isMale);
        // The age is saved as agePosition + 16, so the subtraction of 16 in onViewCreated gives
        // the same index on the next start.
        SharedPresUtils.putAge(getActivity(), String.valueOf(agePosition + 16));
        // Closes the age popup if it is still open when the fragment pauses.
        if (agePopup != null && agePopup.isShowing()) {
            agePopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four images are recycled because which pair is loaded depends on the last toggle.
        BitmapUtils.recycle(womanBodyUp);
        BitmapUtils.recycle(womanBodyDown);
        BitmapUtils.recycle(manBodyUp);
        BitmapUtils.recycle(manBodyDown);
        frontAttacher = null;
        rearAttacher = null;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // map relative tap position onto the image map's coordinate space
        float mapX = x * 319;
        float mapY = y * 580;
        // Only the visible side's areas are searched. The chosen list must already have been set
        // by applySex, or the loop fails on null.
        ArrayList<PolyArea> areas = frontPhoto.getVisibility() == View.VISIBLE ? frontAreas : rearAreas;
        PolyArea p = null;
        boolean hit = false;
        // The loop stops at the first area that contains the point, so overlapping areas are
        // settled by list order. p keeps the last area tried but is used only when hit is true.
        for (PolyArea polyArea : areas) {
            p = polyArea;
            hit = p.contains(mapX, mapY);
            if (hit) {
                break;
            }
        }
        // A tap that misses every area posts nothing.
        if (hit) {
            BusProvider.getInstance().post(new BodyEvent(p.id, p.name));
        }
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // position is the index in ageOptions, and the button shows index + 16, so index 0 shows
        // age 16. onPause saves this value.
        agePosition = position;
        ageButton.setText(String.format(ageFormat, String.valueOf(agePosition + 16)));
    }
}
