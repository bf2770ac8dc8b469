/*
 * Holds dimension resource IDs in three runs of consecutive values: the d entries from 2131165298
 * to 2131165364, then divider_line_height alone at 2131165418, then the qb_px entries from
 * 2131165874 to 2131165926, followed directly by the s entries up to 2131165947. A size comes from
 * passing the ID to Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset.
 * Using the int itself as a length would, for d10, ask for 2131165301 pixels.
 */
package com.dormelor.axjk;

public final class R$dimen {
    /**
     * The d entries sort by character, not by number, so d10 and d100 come before d11, and d1_5
     * comes after d19. Look up a size by its name rather than by scanning for neighbouring IDs.
     */
    public static final int d0 = 2131165298;
    /**
     * For the same entry, getDimensionPixelSize rounds the resolved value and turns a nonzero
     * value under one pixel into 1 or -1, while getDimensionPixelOffset truncates, so the two
     * results can differ by a pixel.
     */
    public static final int d0_5 = 2131165299;
    public static final int d1 = 2131165300;
    /**
     * Adjacent IDs carry no size relation: d10 is 2131165301 and d100 is 2131165302, one apart,
     * whatever sizes they resolve to.
     */
    public static final int d10 = 2131165301;
    public static final int d100 = 2131165302;
    public static final int d11 = 2131165303;
    public static final int d110 = 2131165304;
    public static final int d12 = 2131165305;
    public static final int d120 = 2131165306;
    public static final int d13 = 2131165307;
    public static final int d132 = 2131165308;
    public static final int d14 = 2131165309;
    public static final int d15 = 2131165310;
    public static final int d150 = 2131165311;
    public static final int d16 = 2131165312;
    public static final int d16_5 = 2131165313;
    public static final int d17 = 2131165314;
    public static final int d17_5 = 2131165315;
    public static final int d18 = 2131165316;
    public static final int d19 = 2131165317;
    public static final int d1_5 = 2131165318;
    public static final int d2 = 2131165319;
    public static final int d20 = 2131165320;
    public static final int d21 = 2131165321;
    public static final int d22 = 2131165322;
    public static final int d23 = 2131165323;
    public static final int d24 = 2131165324;
    public static final int d25 = 2131165325;
    public static final int d26 = 2131165326;
    public static final int d27 = 2131165327;
    public static final int d27_5 = 2131165328;
    public static final int d28 = 2131165329;
    public static final int d3 = 2131165330;
    public static final int d30 = 2131165331;
    public static final int d300 = 2131165332;
    public static final int d31 = 2131165333;
    public static final int d32 = 2131165334;
    public static final int d34 = 2131165335;
    public static final int d35 = 2131165336;
    public static final int d36 = 2131165337;
    public static final int d37 = 2131165338;
    public static final int d38 = 2131165339;
    public static final int d4 = 2131165340;
    public static final int d40 = 2131165341;
    public static final int d42 = 2131165342;
    public static final int d43 = 2131165343;
    public static final int d44 = 2131165344;
    public static final int d45 = 2131165345;
    public static final int d46 = 2131165346;
    public static final int d48 = 2131165347;
    public static final int d49 = 2131165348;
    public static final int d5 = 2131165349;
    public static final int d50 = 2131165350;
    public static final int d55 = 2131165351;
    public static final int d56 = 2131165352;
    public static final int d6 = 2131165353;
    public static final int d60 = 2131165354;
    public static final int d64 = 2131165355;
    public static final int d66 = 2131165356;
    public static final int d7 = 2131165357;
    public static final int d72 = 2131165358;
    public static final int d8 = 2131165359;
    public static final int d80 = 2131165360;
    public static final int d88 = 2131165361;
    public static final int d9 = 2131165362;
    public static final int d90 = 2131165363;
    public static final int d999 = 2131165364;
    /**
     * divider_line_height stands apart from the three runs: its ID is 54 above d999 and 456 below
     * qb_px_0.
     */
    public static final int divider_line_height = 2131165418;
    /**
     * The qb_px entries use the same character order. For example, qb_px_10 at 2131165876 precedes
     * qb_px_100, qb_px_11 and qb_px_112, and qb_px_2 comes only after qb_px_19.
     */
    public static final int qb_px_0 = 2131165874;
    public static final int qb_px_1 = 2131165875;
    public static final int qb_px_10 = 2131165876;
    public static final int qb_px_100 = 2131165877;
    public static final int qb_px_11 = 2131165878;
    public static final int qb_px_112 = 2131165879;
    public static final int qb_px_12 = 2131165880;
    public static final int qb_px_120 = 2131165881;
    public static final int qb_px_124 = 2131165882;
    public static final int qb_px_134 = 2131165883;
    public static final int qb_px_14 = 2131165884;
    public static final int qb_px_144 = 2131165885;
    public static final int qb_px_15 = 2131165886;
    public static final int qb_px_16 = 2131165887;
    public static final int qb_px_160 = 2131165888;
    public static final int qb_px_18 = 2131165889;
    public static final int qb_px_184 = 2131165890;
    public static final int qb_px_19 = 2131165891;
    public static final int qb_px_2 = 2131165892;
    public static final int qb_px_20 = 2131165893;
    public static final int qb_px_200 = 2131165894;
    public static final int qb_px_21 = 2131165895;
    public static final int qb_px_22 = 2131165896;
    public static final int qb_px_24 = 2131165897;
    public static final int qb_px_240 = 2131165898;
    public static final int qb_px_26 = 2131165899;
    public static final int qb_px_260 = 2131165900;
    public static final int qb_px_28 = 2131165901;
    public static final int qb_px_280 = 2131165902;
    public static final int qb_px_30 = 2131165903;
    public static final int qb_px_300 = 2131165904;
    public static final int qb_px_32 = 2131165905;
    public static final int qb_px_320 = 2131165906;
    public static final int qb_px_36 = 2131165907;
    public static final int qb_px_360 = 2131165908;
    public static final int qb_px_4 = 2131165909;
    public static final int qb_px_40 = 2131165910;
    public static final int qb_px_400 = 2131165911;
    public static final int qb_px_44 = 2131165912;
    public static final int qb_px_48 = 2131165913;
    public static final int qb_px_480 = 2131165914;
    public static final int qb_px_5 = 2131165915;
    public static final int qb_px_50 = 2131165916;
    public static final int qb_px_52 = 2131165917;
    public static final int qb_px_6 = 2131165918;
    public static final int qb_px_60 = 2131165919;
    public static final int qb_px_62 = 2131165920;
    public static final int qb_px_66 = 2131165921;
    public static final int qb_px_7 = 2131165922;
    public static final int qb_px_8 = 2131165923;
    public static final int qb_px_80 = 2131165924;
    public static final int qb_px_88 = 2131165925;
    public static final int qb_px_92 = 2131165926;
    /**
     * The s run starts at 2131165927, one past qb_px_92, and ends with s9 at 2131165947. s6
     * through s9 come last because a single-digit name sorts after the two-digit names that start
     * with 1 to 4.
     */
    public static final int s10 = 2131165927;
    public static final int s11 = 2131165928;
    public static final int s12 = 2131165929;
    public static final int s13 = 2131165930;
    public static final int s14 = 2131165931;
    public static final int s15 = 2131165932;
    public static final int s16 = 2131165933;
    public static final int s16_5 = 2131165934;
    public static final int s17 = 2131165935;
    public static final int s18 = 2131165936;
    /**
     * Each field is a compile-time constant that javac copies into the classes using it. If these
     * IDs are regenerated, every such class must be recompiled, or it keeps the old number.
     */
    public static final int s20 = 2131165937;
    public static final int s23 = 2131165938;
    public static final int s24 = 2131165939;
    public static final int s28 = 2131165940;
    public static final int s30 = 2131165941;
    public static final int s32 = 2131165942;
    public static final int s40 = 2131165943;
    public static final int s6 = 2131165944;
    public static final int s7 = 2131165945;
    public static final int s8 = 2131165946;
    public static final int s9 = 2131165947;
}
