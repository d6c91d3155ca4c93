/*
 * Shows a channel info overlay with a logo, title, today's date, a speed text and current/next
 * programme lines, and hides itself after a delay. The two setData overloads fill it in different
 * ways. The Channel overload takes programme names and Unix-second times straight from the object.
 * The Chan overload fetches credentials over the network only when the two SP credential keys give
 * empty values, then reads programmes from DBManager by channel title and picks the first two that
 * have not yet ended. The latest network request is kept in subscription and disposed on detach,
 * any request error empties the programme fields, and Back or Escape hides the overlay while it is
 * shown.
 */
package com.galtevel.playersub.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.model.Listings;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveInfoView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in initView; every method below assumes that has already run.
     */
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_current_name)
    TextView tvCurrentName;
    @BindView(R.id.tv_next_time)
    TextView tvNextTime;
    @BindView(R.id.tv_next_name)
    TextView tvNextName;

    /**
     * Both setData overloads schedule the auto-hide through this single task, and hide() cancels
     * it so a pending auto-hide is dropped when the overlay is closed by hand.
     */
    DelayTask delayTask = new DelayTask();

    /**
     * Errors from the network calls are logged and empty the EPG fields, so they don't keep the
     * previous channel's programmes.
     */
    private Consumer<Throwable> emptyAction = new Consumer<Throwable>() {

        @Override
        public void accept(Throwable throwable) throws Exception {
            L.e(throwable, "");
            resetEPG();
        }
    };

    /**
     * Holds only the latest request; getCodePWD disposes the previous one before starting
     * another.
     */
    private Disposable subscription;

    public LiveInfoView(Context context) {
        this(context, null);
    }

    public LiveInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance inflates and binds its views before any
     * setter can be called.
     */
    public LiveInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_info_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills every field from the Channel with no network call; the start and end values are Unix
     * seconds as strings.
     */
    public void setData(Channel chan) {
        tvTitle.setText(chan.name);
        Glide.with(getContext()).load(chan.logo).into(ivLogo);
        initDate();

        tvCurrentName.setText(chan.current);
        tvNextName.setText(chan.next);
        setTime(tvCurrentTime, chan.start_current, chan.end_current);
        setTime(tvNextTime, chan.start_next, chan.end_next);

        setVisibility(VISIBLE);
        // The overlay stays for 5000 ms after the last call and then goes to GONE.
        delayTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 5000);
    }

    /**
     * Leaves the field empty when either bound is empty; a non-numeric value is logged and also
     * leaves it empty.
     */
    private void setTime(TextView tv, String start, String end) {
        // Clearing first makes both the early return and the catch end with an empty field instead
        // of the previous channel's range.
        tv.setText("");
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))
            return;
        try {
            // If either getTime call throws, setText is never reached, so a half-formatted range
            // is never shown.
            tv.setText(getTime(start) + "-" + getTime(end));
        } catch (NumberFormatException e) {
            L.e(e, "");
        }
    }

    private void initDate() {
        // Formats the current device date month first with a four-digit year, rebuilt on every
        // call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        tvDate.setText(dateFormat.format(new Date()));
    }

    public void hide() {
        delayTask.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the latest request is held, so only that one is stopped; otherwise its callbacks
        // could still write to these views after detach.
        if (subscription != null)
            subscription.dispose();
    }

    /**
     * 12-hour clock with an AM/PM marker, e.g. 13:05 local time becomes 1:05 PM.
     */
    private SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * Seconds are multiplied by 1000 for Date; with a UTC default zone, "90" gives 12:01 AM, and a
     * non-numeric string throws to setTime.
     */
    private String getTime(String time) throws NumberFormatException {
        long time_long = Long.valueOf(time);
        Date date = new Date(time_long * 1000);
        return format.format(date);
    }

    /**
     * Programme lines are not set here; showDBEPG fills them, either at once or after getCodePwd
     * answers, and the overlay stays 8000 ms.
     */
    public void setData(Chan chan) {
        getEpgData(chan);
        tvTitle.setText(chan.channelTitle);
        Glide.with(getContext()).load(chan.channelThumbnail).into(ivLogo);
        initDate();

        setVisibility(VISIBLE);
        delayTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 8000);

    }

    /**
     * Nothing else in this class touches this field, so the text stays until the next call.
     */
    public void setSpeed(String speed) {
        tvSpeed.setText(speed);
    }

    private void getEpgData(Chan channel) {
        // The value under "active_code" is used as the URL for the credential request.
        getCodePWD(channel, SP.get("active_code"));
    }

    /**
     * Clears the four programme fields, then fills current from the first listing and next from
     * the second when there are two or more; titles and descriptions are Base64-decoded with the
     * platform default charset.
     */
    private void requestEpg(String server, String username, Long streamId, String password) {
        subscription = ApiManager.getXtreamEpg(server, username, password, String.valueOf(streamId))
                .subscribe(new Consumer<Listings>() {
                    @Override
                    public void accept(Listings listings) throws Exception {

                        tvCurrentName.setText("");
                        tvCurrentTime.setText("");
                        tvNextName.setText("");
                        tvNextTime.setText(" ");
                        // A null listing leaves all fields as just cleared.
                        if (listings.epg_listings != null) {
                            if (listings.epg_listings.size() == 1) {
                                Epg epg = listings.epg_listings.get(0);
                                tvCurrentTime.setText(formatTime(epg.getStart()) + "-" + formatTime(epg.getEnd()) + "\u3000" + new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                                tvCurrentName.setText(new String(Base64.decode(epg.getDescription(), Base64.DEFAULT)));
                            } else if (listings.epg_listings.size() > 1) {
                                Epg epg = listings.epg_listings.get(0);
                                tvCurrentTime.setText(formatTime(epg.getStart()) + "-" + formatTime(epg.getEnd()) + "\u3000" + new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                                tvCurrentName.setText(new String(Base64.decode(epg.getDescription(), Base64.DEFAULT)));

                                epg = listings.epg_listings.get(1);
                                tvNextTime.setText(formatTime(epg.getStart()) + "-" + formatTime(epg.getEnd()) + "\u3000" + new String(Base64.decode(epg.getTitle(), Base64.DEFAULT)));
                                tvNextName.setText(new String(Base64.decode(epg.getDescription(), Base64.DEFAULT)));
                            }
                        }

                    }
                }, emptyAction);
    }

    /**
     * Keeps the hour and minute from the part after the first space, so "<date> 20:30:00" becomes
     * "20:30"; a string with no space comes back unchanged.
     */
    private String formatTime(String date) {
        String[] tmp = date.split(" ");
        if (tmp != null && tmp.length > 1) {
            date = tmp[1];
            if (date.contains(":")) {
                String[] t = date.split(":");
                date = t[0] + ":" + t[1];
            }
        }
        return date;
    }

    /**
     * Turns Unix seconds into a local 24-hour time with an AM/PM marker, so 13:05 gives "13:05
     * PM".
     */
    private String formateTimes(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa", Locale.getDefault());
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(Long.parseLong(time) * 1000);
        return dateFormat.format(calendar.getTime());
    }

    private void resetEPG() {
        tvCurrentName.setText("");
        tvCurrentTime.setText("");
        tvNextName.setText("");
        tvNextTime.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while the overlay is visible; otherwise FrameLayout handles it
        // as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && getVisibility() == VISIBLE) {
            hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<EpgProgrammeInfo> getSUBEpgInfo(String epgId) {
        return DBManager.getEpgData(epgId);
    }

    /**
     * When both credential values are non-empty, the stored programmes are shown without a network
     * call; otherwise the previous request is disposed and credentials are requested first.
     */
    private void getCodePWD(Chan channel, String url) {
        String codename = SP.get("username_has", "");
        String codepass = SP.get("ah3&234N314VMW1", "");
        if (!TextUtils.isEmpty(codename) && !TextUtils.isEmpty(codepass)) {
            showDBEPG(channel);
        } else {
            if (subscription != null)
                subscription.dispose();
            subscription = ApiManager.getCodePwd(url)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            // A null PwdInfo leaves the programme fields unchanged.
                            if (pwdInfo != null) {
                                // Writing both values makes later calls take the first branch and
                                // skip this request.
                                SP.put("username_has", pwdInfo.getCodename());
                                SP.put("ah3&234N314VMW1", pwdInfo.getCodepass());
                                showDBEPG(channel);
                            }
                        }
                    }, emptyAction);
        }
    }

    private void showDBEPG(Chan channel) {
        // Clearing first means a channel with no stored programmes shows empty lines rather than
        // the previous channel's.
        resetEPG();
        List<EpgProgrammeInfo> epgs = getSUBEpgInfo(channel.channelTitle);
        if (epgs != null && epgs.size() > 0) {
            checkEpgTime(epgs);
        }
    }

    /**
     * Fills current and next slots with the first two entries whose end is after now: the one on
     * air, then the one after it. Order follows the list, which is assumed to be sorted by start
     * time.
     */
    private void checkEpgTime(List<EpgProgrammeInfo> epgs) {
        // finish counts filled slots: 0 targets current, 1 targets next, and a third matching
        // entry returns.
        int finish = 0;
        for (int i = 0; i < epgs.size(); i++) {
            EpgProgrammeInfo epgInfo = epgs.get(i);
            String startTime = epgInfo.getStartTime();
            String endTime = epgInfo.getStopTime();
            long epg_start = changeToSeconds(startTime);
            long epg_end = changeToSeconds(endTime);
            // Only programmes ending after now count; with entries ending at 10:00, 11:00 and
            // 12:00 and the time 10:30, the first is skipped, the second becomes current and the
            // third next.
            if (epg_end > new Date().getTime() / 1000) {
                String programTime = formatProgramTime(epg_start, epg_end);
                if (finish == 0) {
                    tvCurrentTime.setText(programTime + "\u3000" + epgInfo.getTitle());
                    tvCurrentName.setText(epgInfo.getDesc());
                } else if (finish == 1) {
                    tvNextTime.setText(programTime + "\u3000" + epgInfo.getTitle());
                    tvNextName.setText(epgInfo.getDesc());
                } else {
                    return;
                }
                finish++;
            }
        }
    }

    /**
     * Both ends are shown as local 24-hour times joined by "--", e.g. "20:00--21:30".
     */
    private String formatProgramTime(long epgStart, long epgEnd) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return dateFormat.format(epgStart * 1000) + "--" + dateFormat.format(epgEnd * 1000);
    }

    /**
     * Expects "yyyyMMddHHmmss +hhmm", 20 characters with the offset; a shorter string makes
     * substring throw.
     */
    private long changeToSeconds(String str) {
        String year = str.substring(0, 4);
        String month = str.substring(4, 6);
        String day = str.substring(6, 8);
        String hour = str.substring(8, 10);
        String minute = str.substring(10, 12);
        String second = str.substring(12, 14);
        // Characters 14 and 15 are the space and sign.
        String timeZone_hour = str.substring(16, 18);
        String timeZone_minute = str.substring(18);
        // Any character other than '-' counts as a positive sign; "-0530" gives -19800 seconds.
        int timeZone = (str.charAt(15) == '-' ? -1 : 1) * (Integer.parseInt(timeZone_hour) * 60 * 60 + Integer.parseInt(timeZone_minute) * 60);

        // The fields are set as UTC, and milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
        // Subtracting the offset turns the local clock reading into UTC epoch seconds, so 12:00:00
        // at +0200 becomes 10:00:00 UTC; dividing by 1000 drops the leftover milliseconds.
        return calendar.getTimeInMillis() / 1000 - timeZone; // 时间戳
    }

}
