/*
 * Holds app-wide constants and a few mutable static fields: preference and key strings, action
 * names, movie and series labels, the default server address and load counters.
 */
package com.galtevel.playersub.util;

public class Constant {

    /**
     * These fields are not final, so any code can change them, and the values persist for the life
     * of the process.
     */
    public static int focusPosition = -1;
    public  static String Movie = "movie";
    public  static String Series = "series";
    public static final String FREE_CODE_ARGS = "DWd=v5%x3DArkQWC%";
    public static final String FREE_CODE_MSG = FREE_CODE_ARGS+"msg";
    public static final String FREE_NAME = "ANDROID_201809050805.txt";
    public static final String URL_KEY_NED = "1ah24N3V%$MW1#$2";
    public static final String RENEW_KEY = "ah3&234N314V%$MW1";

    public static final String SUB_PWD_HAS = "ah3&234N314VMW1";
    public static final String USERNAME_HAS = "username_has";
    public static String CODE_TYPE = "code type &&";
    public static String HAS_NEW_CODE = "has new code to use";
    public static String STATEMENT_CHECK = "statement check box";
    public static String AES_KEY = "DWd=v5%x3DrkQWC%";
    /**
     * These are action names of the kind passed as the action argument of the player_api.php
     * calls.
     */
    public static final String Xtream_Series_Info = "get_series_info";
    public static final String Xtream_Vod_Streams_info = "get_vod_info";
    public static final String Xtream_Live_Streams_Epg = "get_short_epg";
    public static final String Simple_Epg_Info = "get_simple_data_table";
    public static boolean isChange = false;


    public static final String SUBTV = "SUBTV";
    public static final String code_sub = "003";
    /** SP key of the backend's base URL, used wherever a decoded base URL is empty. */
    public static final String SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:18080/";

    /**
     * These static counters start at 0 and keep their values across screens until the process
     * ends.
     */
    public static int catLoadTimes = 0;
    public static int chanLoadTimes = 0;
    public static int vodFilmLoadTimes = 0;
    public static int vodSeriesLoadTimes = 0;



}
