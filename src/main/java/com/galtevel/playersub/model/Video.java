/*
 * Holds properties of one media stream, with nested Disposition and Tags objects; field names keep
 * their exact spelling, such as codec_name, pix_fmt and r_frame_rate, so a parser matching names
 * can fill them.
 */
package com.galtevel.playersub.model;

public class Video {
    public String index;
    public String codec_name;
    public String codec_long_name;
    public String profile;
    public String codec_type;
    public String codec_time_base;
    public String codec_tag_string;
    public String codec_tag;
    /**
     * width and height are primitive ints, so an absent value reads as 0, while bit_rate and
     * nb_frames are strings that can be null.
     */
    public int width;
    public int height;
    public int coded_width;
    public int coded_height;
    public int has_b_frames;
    public String sample_aspect_ratio;
    public String display_aspect_ratio;
    public String pix_fmt;
    public String level;
    public String chroma_location;
    public int refs;
    public boolean quarter_sample;
    public boolean divx_packed;
    public String r_frame_rate;
    public String avg_frame_rate;
    public String time_base;
    public int start_pts;
    public String bit_rate;
    public String max_bit_rate;
    public String nb_frames;
    public Disposition disposition;
    public Tags tags;
    public String start_time;
    /**
     * duration_ts is a long, so it holds counts beyond int range; duration is kept separately as a
     * string.
     */
    public long duration_ts;
    public String duration;
}
