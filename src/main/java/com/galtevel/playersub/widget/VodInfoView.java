/*
 * Shows the details of one VodChannel (logo, title, date, actors, description and rating) in an
 * inflated layout. Tapping the logo reports a play request through Action. setData fills the views
 * from the channel object, and setAction registers the listener that the logo click calls.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.VodChannel;

public class VodInfoView extends FrameLayout {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_actors)
    TextView tvActors;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    private VodInfoView.Action mAction;

    public VodInfoView(Context context) {
        this(context, null);
    }

    public VodInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding has to follow inflation so that the annotated fields point at the inflated children.
     * A logo tap before setAction is ignored, not treated as an error.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.vod_info_layout, this);
        ButterKnife.bind(this);
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onPlay();
                }
            }
        });
    }

    /**
     * Empty input, null or the literal text "null" all become "0". The rating resource string is
     * then put in front of the value, so the label always shows a number.
     */
    private void setRating(String rating) {
        if (TextUtils.isEmpty(rating) || rating.equals("null")) {
            rating = "0";
        }
        tv_rating.setText(getContext().getString(R.string.rating) + rating);
    }

    public void setAction(VodInfoView.Action action) {
        mAction = action;
    }

    /**
     * Glide loads the logo asynchronously into ivLogo, while the text fields are set at once from
     * the channel's fields.
     */
    public void setData(VodChannel info) {
        Glide.with(getContext()).load(info.logo).into(ivLogo);
        tvTitle.setText(info.name);
        tvDate.setText(info.date);
        tvActors.setText(info.actors);
        tvIntroduction.setText(info.desc);
        setRating(null);
    }

    public interface Action {
        void onPlay();
    }
}
