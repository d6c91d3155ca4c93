package com.galtevel.playersub.widget.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.MovieInfo;

/**
 * VodInfoView for a film's get_vod_info answer: cover, name, rating, release date, cast and plot.
 * It is shown before the answer arrives, so it stays empty until setData; tapping the cover plays.
 */
public class VodMovieView extends FrameLayout {
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvIntroduction;
    private TextView tvDate;
    private TextView tvActors;
    private TextView tvRating;
    private Action mAction;

    public VodMovieView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vod_info_layout, this);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvIntroduction = findViewById(R.id.tv_introduction);
        tvDate = findViewById(R.id.tv_date);
        tvActors = findViewById(R.id.tv_actors);
        tvRating = findViewById(R.id.tv_rating);
        // Tapping the cover does nothing until setAction has been called.
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAction != null) {
                    mAction.onPlay();
                }
            }
        });
    }

    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * Expects movieInfo.info to be present, because every field except the name is read from it.
     */
    public void setData(MovieInfo movieInfo) {
        tvTitle.setText(movieInfo.getMovieName());
        // Glide loads the cover asynchronously and shows default_vod_icon until the load
        // completes.
        Glide.with(getContext()).load(movieInfo.info.movieImage).placeholder(R.drawable.default_vod_icon).into(ivLogo);
        tvDate.setText(movieInfo.info.releasedate);
        tvActors.setText(movieInfo.info.cast);
        tvIntroduction.setText(movieInfo.info.plot);
        // As VodInfoView: an empty rating, or the text "null", shows as 0.
        String rating = movieInfo.info.rating;
        // The rating string is followed by the value, so a rating of "7.5" is shown as that text
        // plus "7.5", and "null" is shown as that text plus "0".
        tvRating.setText(getContext().getString(R.string.rating) + (TextUtils.isEmpty(rating) || rating.equals("null") ? "0" : rating));
    }

    public interface Action {
        void onPlay();
    }
}
