/*
 * Turns a program's stored name into display resources, and builds fixed placeholder entries for a
 * program list. Icon lookups switch on the exact name text and return the decimal text of a mipmap
 * or drawable resource id, with a separate lookup for each display state. Name and description
 * lookups return localized strings read through the given Context. getProgramIcon produces the
 * drawable ids that getProgramName(Context, int) and getProgramRemark switch on, and where one
 * drawable stands for two program names those two methods pick the wording from
 * AppUtil.getTypeCode(). Every member is static and no mutable state is kept, so calls may come in
 * any order.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;

/**
 * Every lookup returns the empty string when its key matches no case. A caller that parses an icon
 * result back into an int must check for that first, because Integer.parseInt("") throws
 * NumberFormatException.
 */
public class ProgramUtil {
    /**
     * Category names, matched by exact text in getProgramTypeIcon and getTheme. A String switch
     * compares with equals after a hash check, so a changed character or an extra space simply
     * falls through to the empty result.
     */
    public static final String PROGRAM_TYPE_NAME_EXCLUSIVE = "专属";
    public static final String PROGRAM_TYPE_NAME_THEME = "主题";
    public static final String PROGRAM_TYPE_NAME_AREA = "区域";
    public static final String PROGRAM_TYPE_NAME_EFFECT = "功效";
    public static final String PROGRAM_TYPE_NAME_SCENES = "场景";

    /**
     * Numeric category ids, paired by position with the names above: 1 for
     * PROGRAM_TYPE_NAME_EXCLUSIVE through 5 for PROGRAM_TYPE_NAME_SCENES. Nothing in this class
     * reads them, so their values matter only to outside code.
     */
    public static final int PROGRAM_TYPE_ID_EXCLUSIVE = 1;
    public static final int PROGRAM_TYPE_ID_THEME = 2;
    public static final int PROGRAM_TYPE_ID_AREA = 3;
    public static final int PROGRAM_TYPE_ID_EFFECT = 4;
    public static final int PROGRAM_TYPE_ID_SCENES = 5;

    /**
     * Program names used as switch keys throughout the lookups below. Because they are case
     * labels, two constants with the same text would become duplicate labels and the class would
     * not compile. The private ones are matched here but can't be referenced from other classes,
     * so outside code reaches those cases only by passing identical text.
     */
    private static final String PROGRAM_QUANSHEN = "全身舒缓";
    public static final String PROGRAM_YAOTUN = "腰臀舒缓";
    public static final String PROGRAM_JINGJIAN = "肩颈放松";

    private static final String PROGRAM_JIZHU_ZHICHI = "脊柱支持";
    public static final String PROGRAM_JIZHU_SHIYA = "脊柱释压";
    public static final String PROGRAM_MEITUN = "美臀塑形";

    public static final String PROGRAM_YUANQI = "元气复苏";
    public static final String PROGRAM_HUOXUE = "活血循环";
    private static final String PROGRAM_HUOLI = "活力唤醒";

    private static final String PROGRAM_GUANJIE = "关节呵护";
    public static final String PROGRAM_XIGAI = "膝盖呵护";
    public static final String PROGRAM_GUANGJIE = "逛街族";

    private static final String PROGRAM_GOUWU = "购物达人";
    private static final String PROGRAM_GENGDUO = "更多按摩";
    public static final String PROGRAM_GAOJI = "高级按摩";

    public static final String PROGRAM_BALI = "巴厘式";
    public static final String PROGRAM_JIZHU_WUJIAN = "午间小憩";
    private static final String PROGRAM_BUMIAN = "瞬间补眠";

    public static final String PROGRAM_JIUZUO = "久坐族";
    public static final String PROGRAM_DITOU = "低头族";
    private static final String PROGRAM_SHANGBAN = "上班族";

    public static final String PROGRAM_ZHONGSHI = "中式";
    public static final String PROGRAM_TAISHI = "泰式";
    public static final String PROGRAM_JIACHE = "驾车族";

    public static final String PROGRAM_ZHINENG = "智能按摩";
    public static final String PROGRAM_DASHI = "大师精选";
    private static final String PROGRAM_ZHONGYI = "中医理疗";

    private static final String PROGRAM_YUSHOU = "御手温揉";
    public static final String PROGRAM_SHENXIN = "平衡身心";
    public static final String PROGRAM_YEWAN = "夜晚助眠";

    private static final String PROGRAM_SHUIMIAN = "睡眠模式";
    private static final String PROGRAM_MEILI = "绽放魅力";

    public static final String PROGRAM_CHENGXU = "智能程序";
    public static final String PROGRAM_SHENCEN = "深层按摩";
    public static final String PROGRAM_YUNDONG = "运动恢复";

    public static final String PROGRAM_QINGCHEN = "清晨唤醒";
    public static final String PROGRAM_YUNDONGPAI = "运动派";
    public static final String PROGRAM_YUZHAI = "御宅派";

    /**
     * Builds the fixed PROGRAM_GAOJI entry at list position seq. It differs from
     * getProgramMoreBean only in the name, the icon, the server program id 999 and the scene id 4.
     * The icon is the same btn_hmoepage_gjam_n id that getHomeProgramIcon(PROGRAM_GAOJI) yields,
     * so both paths draw the same picture.
     */
    public static ProgramListBean getProgramAdvancedBean(int seq) {
        // Arguments follow the constructor's parameter order as the inline labels show, with -1 or
        // "-1" in every id slot except the scene id. The user id and the command flag are read
        // from AppUtil on each call and passed in at construction time.
        ProgramListBean bean = new ProgramListBean(
                seq,//编号
                AppUtil.getUserId(),//用户id
                999,//服务器程序id
                PROGRAM_GAOJI,//程序名称
                "-1",//智能程序
                "-1",//专属id
                "-1",//主题id
                -1,//区域id
                -1,//功效id
                4,//场景id
                String.valueOf(R.mipmap.btn_hmoepage_gjam_n),
                AppUtil.getIsNewCommand()
        );
        return bean;
    }

    /**
     * Builds the fixed PROGRAM_GENGDUO entry at position seq with every id left at -1. Its icon
     * matches what getHomeProgramIcon returns for PROGRAM_GENGDUO.
     */
    public static ProgramListBean getProgramMoreBean(int seq) {
        ProgramListBean bean = new ProgramListBean(
                seq,//编号
                AppUtil.getUserId(),//用户id
                -1,//服务器程序id
                PROGRAM_GENGDUO,//程序名称
                "-1",//智能程序
                "-1",//专属id
                "-1",//主题id
                -1,//区域id
                -1,//功效id
                -1,//场景id
                String.valueOf(R.mipmap.btn_hmoepage_more_n),
                AppUtil.getIsNewCommand()
        );
        return bean;
    }

    /**
     * Builds the blank entry at position seq with an empty name and every id at -1. The empty name
     * makes getHomeProgramIcon take its TextUtils.isEmpty branch and return btn_homepage_tj_n, the
     * same id stored here. For the selected state, getHomeProgramSelectIcon returns
     * btn_hmoepage_tj_s.
     */
    public static ProgramListBean getProgramAddBean(int seq) {
        ProgramListBean bean = new ProgramListBean(
                seq,//编号
                AppUtil.getUserId(),//用户id
                -1,//服务器程序id
                "",//程序名称
                "-1",//智能程序
                "-1",//专属id
                "-1",//主题id
                -1,//区域id
                -1,//功效id
                -1,//场景id
                String.valueOf(R.mipmap.btn_homepage_tj_n),
                AppUtil.getIsNewCommand()
        );
        return bean;
    }

    /**
     * Picks the normal-state home icon for a program name and returns its mipmap id as decimal
     * text. Names in one fall-through group share a picture; for example PROGRAM_YUSHOU and
     * PROGRAM_SHENXIN both give btn_hmoepage_pinghen_n. A name that matches no case returns the
     * empty string.
     */
    public static String getHomeProgramIcon(String name) {
        String programIcon = "";
        // TextUtils.isEmpty is true for both null and "", so a null name never reaches the switch,
        // where it would throw NullPointerException. Both inputs get the add icon that
        // getProgramAddBean stores.
        if (TextUtils.isEmpty(name)) {
            programIcon = String.valueOf(R.mipmap.btn_homepage_tj_n);
            return programIcon;
        }
        // Keep these groups in step with getHomeProgramSelectIcon and getHomeProgramEnableIcon,
        // which use the same pairs with their own resource sets. A name added to one method and
        // not the others shows an icon in one state and nothing in another.
        switch (name) {
            case PROGRAM_YUSHOU:
            case ProgramUtil.PROGRAM_SHENXIN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_pinghen_n);
                break;
            case PROGRAM_ZHINENG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_znam_n);
                break;
            case PROGRAM_QINGCHEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_qingchen_n);
                break;
            // This pair shares one icon here, and getProgramIcon likewise gives it the single
            // ic_home_jizhu drawable; that is why getProgramName(Context, int) has to consult the
            // type code to tell the two apart.
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jzzc_n);
                break;
            case PROGRAM_MEITUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_mtsx_n);
                break;


            case PROGRAM_HUOXUE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_hxxh_n);
                break;
            case PROGRAM_GUANJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjhh_n);
                break;
            case PROGRAM_XIGAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_xghh_n);
                break;


            // PROGRAM_BUMIAN and PROGRAM_JIZHU_WUJIAN share btn_hmoepage_wjxq_n. Their titles
            // differ only in the string lookup (instant_sleep versus noon_rest).
            case PROGRAM_BUMIAN:
            case PROGRAM_JIZHU_WUJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_wjxq_n);
                break;
            case PROGRAM_JIUZUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_n);
                break;
            case PROGRAM_ZHONGSHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zs_n);
                break;
            case PROGRAM_JIACHE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jcz_n);
                break;
            // PROGRAM_GOUWU and PROGRAM_GUANGJIE share one picture. From the ic_home_gouwu
            // drawable, the int name lookup returns shopping on the two listed type codes and
            // shopping_expert on any other code.
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gwdr_n);
                break;


            case PROGRAM_GENGDUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_more_n);
                break;
            case PROGRAM_TAISHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ts_n);
                break;
            case PROGRAM_SHUIMIAN:
            case PROGRAM_YEWAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yewan_n);
                break;
            case PROGRAM_DASHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dsjx_n);
                break;


            case PROGRAM_MEILI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zfml_n);
                break;
            case PROGRAM_BALI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_bls_n);
                break;
            case PROGRAM_SHENCEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_scam_n);
                break;
            case PROGRAM_HUOLI:
            case PROGRAM_YUNDONG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yundong_n);
                break;
            case PROGRAM_YUNDONGPAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ydp_n);
                break;


            case PROGRAM_GAOJI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjam_n);
                break;
            case PROGRAM_DITOU:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dtz_n);
                break;
            case PROGRAM_JINGJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jingjian_n);
                break;
            case PROGRAM_ZHONGYI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zhongyi_n);
                break;


            case PROGRAM_SHANGBAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_shangban_n);
                break;
            case PROGRAM_YUANQI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yqfs_n);
                break;
            case PROGRAM_YUZHAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yzp_n);
                break;
            // PROGRAM_QUANSHEN and PROGRAM_YAOTUN share btn_hmoepage_ytsh_n here, while
            // getProgramIcon gives them separate drawables.
            case PROGRAM_QUANSHEN:
            case PROGRAM_YAOTUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ytsh_n);
                break;


        }
        return programIcon;
    }

    /**
     * Selected-state counterpart of getHomeProgramIcon with identical keys and groups, returning
     * the _s resources. A null or empty name gives btn_hmoepage_tj_s.
     */
    public static String getHomeProgramSelectIcon(String name) {
        String programIcon = "";
        if (TextUtils.isEmpty(name)) {
            programIcon = String.valueOf(R.mipmap.btn_hmoepage_tj_s);
            return programIcon;
        }
        switch (name) {
            case PROGRAM_YUSHOU:
            case ProgramUtil.PROGRAM_SHENXIN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_pinghen_s);
                break;
            case PROGRAM_ZHINENG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_znam_s);
                break;
            case PROGRAM_QINGCHEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_qingchen_s);
                break;
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jzzc_s);
                break;
            case PROGRAM_MEITUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_mtsx_s);
                break;


            case PROGRAM_HUOXUE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_hxxh_s);
                break;
            case PROGRAM_GUANJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjhh_s);
                break;
            case PROGRAM_XIGAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_xghh_s);
                break;


            case PROGRAM_BUMIAN:
            case PROGRAM_JIZHU_WUJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_wjxq_s);
                break;
            case PROGRAM_JIUZUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_s);
                break;
            case PROGRAM_ZHONGSHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zs_s);
                break;
            case PROGRAM_JIACHE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jcz_s);
                break;
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gwdr_s);
                break;


            case PROGRAM_GENGDUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_more_s);
                break;
            case PROGRAM_TAISHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ts_s);
                break;
            case PROGRAM_SHUIMIAN:
            case PROGRAM_YEWAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yewan_s);
                break;
            case PROGRAM_DASHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dsjx_s);
                break;


            case PROGRAM_MEILI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zfml_s);
                break;
            case PROGRAM_BALI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_bls_s);
                break;
            case PROGRAM_SHENCEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_scam_s);
                break;
            case PROGRAM_HUOLI:
            case PROGRAM_YUNDONG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yundong_s);
                break;
            case PROGRAM_YUNDONGPAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ydp_s);
                break;


            case PROGRAM_GAOJI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjam_s);
                break;
            case PROGRAM_DITOU:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dtz_s);
                break;
            case PROGRAM_JINGJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jingjian_s);
                break;
            case PROGRAM_ZHONGYI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zhongyi_s);
                break;


            case PROGRAM_SHANGBAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_shangban_s);
                break;
            case PROGRAM_YUANQI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yqfs_s);
                break;
            case PROGRAM_YUZHAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yzp_s);
                break;
            case PROGRAM_QUANSHEN:
            case PROGRAM_YAOTUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ytsh_s);
                break;


        }
        return programIcon;
    }

    /**
     * Counterpart of getHomeProgramIcon with the same keys and groups, mostly returning the _d
     * resources. There is no empty check, so a null name throws NullPointerException at the
     * switch, while "" matches no case and returns the empty string.
     */
    public static String getHomeProgramEnableIcon(String name) {
        String programIcon = "";
        switch (name) {
            case PROGRAM_YUSHOU:
            case ProgramUtil.PROGRAM_SHENXIN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_pinghen_d);
                break;
            case PROGRAM_ZHINENG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_znam_n);
                break;
            case PROGRAM_QINGCHEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_qingchen_d);
                break;
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jzzc_d);
                break;
            case PROGRAM_MEITUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_mtsx_d);
                break;


            case PROGRAM_HUOXUE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_hxxh_d);
                break;
            case PROGRAM_GUANJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjhh_d);
                break;
            case PROGRAM_XIGAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_xghh_d);
                break;


            case PROGRAM_BUMIAN:
            case PROGRAM_JIZHU_WUJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_wjxq_d);
                break;
            case PROGRAM_JIUZUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_d);
                break;
            case PROGRAM_ZHONGSHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zs_d);
                break;
            case PROGRAM_JIACHE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jcz_d);
                break;
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gwdr_d);
                break;


            case PROGRAM_GENGDUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_more_n);
                break;
            case PROGRAM_TAISHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ts_d);
                break;
            case PROGRAM_SHUIMIAN:
            case PROGRAM_YEWAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yewan_d);
                break;
            case PROGRAM_DASHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dsjx_d);
                break;


            case PROGRAM_MEILI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zfml_d);
                break;
            case PROGRAM_BALI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_bls_d);
                break;
            case PROGRAM_SHENCEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_scam_d);
                break;
            case PROGRAM_HUOLI:
            case PROGRAM_YUNDONG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yundong_d);
                break;
            case PROGRAM_YUNDONGPAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ydp_d);
                break;


            case PROGRAM_GAOJI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjam_d);
                break;
            case PROGRAM_DITOU:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dtz_d);
                break;
            case PROGRAM_JINGJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jingjian_d);
                break;
            case PROGRAM_ZHONGYI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zhongyi_d);
                break;


            case PROGRAM_SHANGBAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_shangban_d);
                break;
            case PROGRAM_YUANQI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yqfs_d);
                break;
            case PROGRAM_YUZHAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yzp_d);
                break;
            case PROGRAM_QUANSHEN:
            case PROGRAM_YAOTUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ytsh_d);
                break;
        }
        return programIcon;
    }

    /**
     * Maps a category name to its drawable id as decimal text. Each of the five
     * PROGRAM_TYPE_NAME_* values has its own icon, and any other text gives the empty string. A
     * null name throws NullPointerException at the switch.
     */
    public static String getProgramTypeIcon(String name) {
        String programIcon = "";
        switch (name) {
            case PROGRAM_TYPE_NAME_AREA:
                programIcon = String.valueOf(R.drawable.ic_home_area);
                break;
            case PROGRAM_TYPE_NAME_EFFECT:
                programIcon = String.valueOf(R.drawable.ic_home_effect);
                break;
            case PROGRAM_TYPE_NAME_SCENES:
                programIcon = String.valueOf(R.drawable.ic_home_scenes);
                break;
            case PROGRAM_TYPE_NAME_THEME:
                programIcon = String.valueOf(R.drawable.ic_home_theme);
                break;
            case PROGRAM_TYPE_NAME_EXCLUSIVE:
                programIcon = String.valueOf(R.drawable.ic_home_exclusive);
                break;
        }
        return programIcon;
    }

    /**
     * Maps a program name to an ic_home_* drawable id as decimal text. These are the ids that
     * getProgramName(Context, int) and getProgramRemark switch on, so a name can go name →
     * drawable id → localized title. For example, PROGRAM_JIZHU_SHIYA gives ic_home_jizhu, which
     * becomes spinal_release on the two listed type codes and spinal_support elsewhere. A null
     * name throws NullPointerException.
     */
    public static String getProgramIcon(String name) {
        String programIcon = "";
        switch (name) {
            case PROGRAM_YUSHOU:
            case ProgramUtil.PROGRAM_SHENXIN:
                programIcon = String.valueOf(R.drawable.ic_home_yushou);
                break;
            case PROGRAM_ZHINENG:
                programIcon = String.valueOf(R.drawable.ic_home_zhineng);
                break;
            case PROGRAM_QINGCHEN:
                programIcon = String.valueOf(R.drawable.ic_home_qingchen);
                break;
            // One drawable serves both spine names, so this step loses which of the two was passed
            // in; the reverse lookups rebuild it from the type code alone.
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programIcon = String.valueOf(R.drawable.ic_home_jizhu);
                break;
            case PROGRAM_MEITUN:
                programIcon = String.valueOf(R.drawable.ic_home_meitun);
                break;


            case PROGRAM_HUOXUE:
                programIcon = String.valueOf(R.drawable.ic_home_huoxue);
                break;
            case PROGRAM_GUANJIE:
                programIcon = String.valueOf(R.drawable.ic_home_guanjie);
                break;
            case PROGRAM_XIGAI:
                programIcon = String.valueOf(R.drawable.ic_home_xigai);
                break;


            // PROGRAM_BUMIAN and PROGRAM_JIZHU_WUJIAN collapse to ic_home_bumian.
            // getProgramName(Context, int) turns that into noon_rest when isMeihao is true and
            // instant_sleep when it is false.
            case PROGRAM_BUMIAN:
            case PROGRAM_JIZHU_WUJIAN:
                programIcon = String.valueOf(R.drawable.ic_home_bumian);
                break;
            case PROGRAM_JIUZUO:
                programIcon = String.valueOf(R.drawable.ic_home_jiuzuo);
                break;
            case PROGRAM_ZHONGSHI:
                programIcon = String.valueOf(R.drawable.ic_home_zhongshi);
                break;
            case PROGRAM_JIACHE:
                programIcon = String.valueOf(R.drawable.ic_home_jiache);
                break;
            // Both shopping-group names become ic_home_gouwu, which the reverse lookups split by
            // type code into shopping or shopping_expert and their descriptions.
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programIcon = String.valueOf(R.drawable.ic_home_gouwu);
                break;


            case PROGRAM_GENGDUO:
                programIcon = String.valueOf(R.drawable.ic_home_gengduo);
                break;
            case PROGRAM_TAISHI:
                programIcon = String.valueOf(R.drawable.ic_home_taishi);
                break;
            case PROGRAM_SHUIMIAN:
            case PROGRAM_YEWAN:
                programIcon = String.valueOf(R.drawable.ic_home_yewan);
                break;
            case PROGRAM_DASHI:
                programIcon = String.valueOf(R.drawable.ic_home_dashi);
                break;


            case PROGRAM_MEILI:
                programIcon = String.valueOf(R.drawable.ic_home_meili);
                break;
            case PROGRAM_BALI:
                programIcon = String.valueOf(R.drawable.ic_home_bali);
                break;
            case PROGRAM_SHENCEN:
                programIcon = String.valueOf(R.drawable.ic_home_shencen);
                break;
            // PROGRAM_HUOLI and PROGRAM_YUNDONG both land on ic_home_huoli, while
            // PROGRAM_YUNDONGPAI gets ic_home_yundong. The reverse lookups resolve ic_home_huoli
            // by type code, and ic_home_yundong always to movement.
            case PROGRAM_HUOLI:
            case PROGRAM_YUNDONG:
                programIcon = String.valueOf(R.drawable.ic_home_huoli);
                break;
            case PROGRAM_YUNDONGPAI:
                programIcon = String.valueOf(R.drawable.ic_home_yundong);
                break;


            case PROGRAM_GAOJI:
                programIcon = String.valueOf(R.drawable.ic_home_gaoji);
                break;
            case PROGRAM_DITOU:
                programIcon = String.valueOf(R.drawable.ic_home_ditou);
                break;
            case PROGRAM_JINGJIAN:
                programIcon = String.valueOf(R.drawable.ic_home_jingjian);
                break;
            case PROGRAM_ZHONGYI:
                programIcon = String.valueOf(R.drawable.ic_home_zhongyi);
                break;


            case PROGRAM_SHANGBAN:
                programIcon = String.valueOf(R.drawable.ic_home_shangban);
                break;
            case PROGRAM_YUANQI:
                programIcon = String.valueOf(R.drawable.ic_home_yuanqi);
                break;
            case PROGRAM_YUZHAI:
                programIcon = String.valueOf(R.drawable.ic_home_yuzhai);
                break;
            // Unlike the home icon methods, PROGRAM_QUANSHEN and PROGRAM_YAOTUN get separate
            // drawables here, so the reverse lookups can tell soothing from waist_soothing without
            // the type code.
            case PROGRAM_QUANSHEN:
                programIcon = String.valueOf(R.drawable.ic_home_quanshen);
                break;
            case PROGRAM_YAOTUN:
                programIcon = String.valueOf(R.drawable.ic_home_yaotun);
                break;


        }
        return programIcon;
    }

    /**
     * Icon for a program in a saved list, using the normal-state _n mipmaps. It has no case for
     * PROGRAM_GENGDUO, so that name returns the empty string here, and a null name throws
     * NullPointerException at the switch.
     */
    public static String getCollectProgramIcon(String name) {
        String programIcon = "";
        switch (name) {
            case PROGRAM_YUSHOU:
            case ProgramUtil.PROGRAM_SHENXIN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_pinghen_n);
                break;
            case PROGRAM_ZHINENG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_znam_n);
                break;
            case PROGRAM_QINGCHEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_qingchen_n);
                break;
            case PROGRAM_JIZHU_ZHICHI:
            case PROGRAM_JIZHU_SHIYA:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jzzc_n);
                break;
            case PROGRAM_MEITUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_mtsx_n);
                break;


            case PROGRAM_HUOXUE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_hxxh_n);
                break;
            case PROGRAM_GUANJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjhh_n);
                break;
            case PROGRAM_XIGAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_xghh_n);
                break;


            case PROGRAM_BUMIAN:
            case PROGRAM_JIZHU_WUJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_wjxq_n);
                break;
            case PROGRAM_JIUZUO:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jiuzuo_n);
                break;
            case PROGRAM_ZHONGSHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zs_n);
                break;
            case PROGRAM_JIACHE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jcz_n);
                break;
            case PROGRAM_GOUWU:
            case PROGRAM_GUANGJIE:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gwdr_n);
                break;


            case PROGRAM_TAISHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ts_n);
                break;
            case PROGRAM_SHUIMIAN:
            case PROGRAM_YEWAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yewan_n);
                break;
            case PROGRAM_DASHI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dsjx_n);
                break;


            case PROGRAM_MEILI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zfml_n);
                break;
            case PROGRAM_BALI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_bls_n);
                break;
            case PROGRAM_SHENCEN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_scam_n);
                break;
            case PROGRAM_HUOLI:
            case PROGRAM_YUNDONGPAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ydp_n);
                break;
            case PROGRAM_YUNDONG:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yundong_n);
                break;


            case PROGRAM_GAOJI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_gjam_n);
                break;
            case PROGRAM_DITOU:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_dtz_n);
                break;
            case PROGRAM_JINGJIAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_jingjian_n);
                break;
            case PROGRAM_ZHONGYI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_zhongyi_n);
                break;


            case PROGRAM_SHANGBAN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_shangban_n);
                break;
            case PROGRAM_YUANQI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yqfs_n);
                break;
            case PROGRAM_YUZHAI:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_yzp_n);
                break;
            case PROGRAM_QUANSHEN:
            case PROGRAM_YAOTUN:
                programIcon = String.valueOf(R.mipmap.btn_hmoepage_ytsh_n);
                break;


        }
        return programIcon;
    }

    /**
     * Resolves a drawable id, normally one from getProgramIcon parsed back into an int, to a
     * localized program title. Several drawables stand for two program names, so the title for
     * those is chosen by isMeihao: ic_home_yushou gives balance_body when it is true and
     * gentle_hand when it is false. Unknown ids give the empty string. The case labels need R
     * fields that are compile-time constants; an application module's R class provides them, but a
     * library module's does not.
     */
    public static String getProgramName(Context context, int t) {
        int id = -1;
        String oem = AppUtil.getTypeCode();
        // isMeihao is recomputed on every call from AppUtil.getTypeCode() and is true only when
        // the code equals one of the two listed codes exactly. Any other code, including one that
        // differs only in letter case, takes the else branches.
        boolean isMeihao = oem.equals("EC-628X-04") || oem.equals("EC-628X-OGJ");
        Resources resources = context.getResources();
        switch (t) {
            // ic_home_yushou is reached from both PROGRAM_YUSHOU and PROGRAM_SHENXIN, so the
            // drawable alone can't tell which was meant, and the type code decides. ic_home_jizhu,
            // ic_home_bumian, ic_home_gouwu and ic_home_huoli below are split the same way.
            case R.drawable.ic_home_yushou:
                if (isMeihao) {
                    id = R.string.balance_body;
                } else {
                    id = R.string.gentle_hand;
                }
                break;
            case R.drawable.ic_home_zhineng:
                id = R.string.intelligent_massage;
                break;
            case R.drawable.ic_home_qingchen:
                id = R.string.wakeup_morning;
                break;
            case R.drawable.ic_home_jizhu:
                if (isMeihao) {
                    id = R.string.spinal_release;
                } else {
                    id = R.string.spinal_support;
                }
                break;
            case R.drawable.ic_home_meitun:
                id = R.string.beautiful_arm_shaping;
                break;
            case R.drawable.ic_home_huoxue:
                id = R.string.blood_circulation;
                break;
            case R.drawable.ic_home_guanjie:
                id = R.string.joint_care;
                break;
            case R.drawable.ic_home_xigai:
                id = R.string.knee_care1;
                break;
            case R.drawable.ic_home_bumian:
                if (isMeihao) {
                    id = R.string.noon_rest;
                } else {
                    id = R.string.instant_sleep;
                }
                break;
            case R.drawable.ic_home_jiuzuo:
                id = R.string.sedentary;
                break;
            case R.drawable.ic_home_zhongshi:
                id = R.string.chinese_style;
                break;
            case R.drawable.ic_home_gouwu:
                if (isMeihao) {
                    id = R.string.shopping;
                } else {
                    id = R.string.shopping_expert;
                }
                break;
            case R.drawable.ic_home_gengduo:
                id = R.string.more_massage;
                break;
            case R.drawable.ic_home_taishi:
                id = R.string.thai_style;
                break;
            case R.drawable.ic_home_yewan:
                id = R.string.sleep_night;
                break;
            case R.drawable.ic_home_dashi:
                id = R.string.master_selection;
                break;
            case R.drawable.ic_home_meili:
                id = R.string.blooming_charm;
                break;
            case R.drawable.ic_home_bali:
                id = R.string.balinese;
                break;
            case R.drawable.ic_home_shencen:
                id = R.string.deep_massage;
                break;
            // In getProgramIcon, ic_home_yundong comes only from PROGRAM_YUNDONGPAI, so it needs
            // no type-code check.
            case R.drawable.ic_home_yundong:
                id = R.string.movement;
                break;
            case R.drawable.ic_home_huoli:
                // exercise_recovery and vitality_wake_up are the titles that the String version
                // gives PROGRAM_YUNDONG and PROGRAM_HUOLI, which both map to this drawable.
                if (isMeihao) {
                    id = R.string.exercise_recovery;
                } else {
                    id = R.string.vitality_wake_up;
                }
                break;
            case R.drawable.ic_home_gaoji:
                id = R.string.advanced_massage;
                break;
            case R.drawable.ic_home_ditou:
                id = R.string.low_head;
                break;
            case R.drawable.ic_home_jingjian:
                id = R.string.shoulder_relax;
                break;
            case R.drawable.ic_home_jiache:
                id = R.string.driving_family;
                break;
            case R.drawable.ic_home_shangban:
                id = R.string.office_worker;
                break;
            case R.drawable.ic_home_yuanqi:
                id = R.string.vitality_recovery;
                break;
            case R.drawable.ic_home_yuzhai:
                id = R.string.otaku;
                break;
            case R.drawable.ic_home_quanshen:
                id = R.string.soothing;
                break;
            case R.drawable.ic_home_yaotun:
                id = R.string.waist_soothing;
                break;
            case R.drawable.ic_home_zhongyi:
                id = R.string.medicine_physiotherapy;
                break;
            // getProgramIcon produces neither of these two ids, but callers that hold them
            // directly still get a title here.
            case R.mipmap.ic_intelligent_program:
                id = R.string.intelligent_program;
                break;
            case R.drawable.ic_home_tianjia:
                id = R.string.title_add_program;
                break;
        }
        // id is still -1 only when no case matched. In that case the method returns the empty
        // string rather than calling getString, which throws Resources.NotFoundException for an id
        // that doesn't exist.
        return (-1 == id) ? "" : resources.getString(id);
    }

    /**
     * Resolves a program name directly to its localized title. Unlike the int version it never
     * needs the type code, because each name has its own case: PROGRAM_YUSHOU gives gentle_hand
     * and PROGRAM_SHENXIN gives balance_body, the two titles the int version must choose between
     * for ic_home_yushou. null and "" return the empty string before any resource access.
     */
    public static String getProgramName(Context context, String t) {
        int id = -1;
        if (TextUtils.isEmpty(t)) {
            return "";
        }
        Resources resources = context.getResources();
        switch (t) {
            case ProgramUtil.PROGRAM_YUSHOU:
                id = R.string.gentle_hand;
                break;
            case ProgramUtil.PROGRAM_SHENXIN:
                id = R.string.balance_body;
                break;
            case ProgramUtil.PROGRAM_ZHINENG:
                id = R.string.intelligent_massage;
                break;
            case ProgramUtil.PROGRAM_QINGCHEN:
                id = R.string.wakeup_morning;
                break;
            case ProgramUtil.PROGRAM_JIZHU_ZHICHI:
                id = R.string.spinal_support;
                break;
            case ProgramUtil.PROGRAM_JIZHU_SHIYA:
                id = R.string.spinal_release;
                break;
            case ProgramUtil.PROGRAM_MEITUN:
                id = R.string.beautiful_arm_shaping;
                break;
            case ProgramUtil.PROGRAM_HUOXUE:
                id = R.string.blood_circulation;
                break;
            case ProgramUtil.PROGRAM_GUANJIE:
                id = R.string.joint_care;
                break;
            case ProgramUtil.PROGRAM_XIGAI:
                id = R.string.knee_care1;
                break;
            case ProgramUtil.PROGRAM_BUMIAN:
                id = R.string.instant_sleep;
                break;
            case ProgramUtil.PROGRAM_JIZHU_WUJIAN:
                id = R.string.noon_rest;
                break;
            case ProgramUtil.PROGRAM_JIUZUO:
                id = R.string.sedentary;
                break;
            case ProgramUtil.PROGRAM_ZHONGSHI:
                id = R.string.chinese_style;
                break;
            case ProgramUtil.PROGRAM_GOUWU:
                id = R.string.shopping_expert;
                break;
            case ProgramUtil.PROGRAM_GUANGJIE:
                id = R.string.shopping;
                break;
            case ProgramUtil.PROGRAM_GENGDUO:
                id = R.string.more_massage;
                break;
            case ProgramUtil.PROGRAM_TAISHI:
                id = R.string.thai_style;
                break;
            // PROGRAM_YEWAN and PROGRAM_SHUIMIAN share sleep_night, in line with the single
            // ic_home_yewan drawable both names get from getProgramIcon.
            case ProgramUtil.PROGRAM_YEWAN:
            case ProgramUtil.PROGRAM_SHUIMIAN:
                id = R.string.sleep_night;
                break;
            case ProgramUtil.PROGRAM_DASHI:
                id = R.string.master_selection;
                break;
            case ProgramUtil.PROGRAM_MEILI:
                id = R.string.blooming_charm;
                break;
            case ProgramUtil.PROGRAM_BALI:
                id = R.string.balinese;
                break;
            case ProgramUtil.PROGRAM_SHENCEN:
                id = R.string.deep_massage;
                break;
            // These three names split here as PROGRAM_YUNDONGPAI → movement, PROGRAM_YUNDONG →
            // exercise_recovery and PROGRAM_HUOLI → vitality_wake_up. Through the int version, the
            // last two both come from ic_home_huoli and are told apart only by the type code.
            case ProgramUtil.PROGRAM_YUNDONGPAI:
                id = R.string.movement;
                break;
            case ProgramUtil.PROGRAM_YUNDONG:
                id = R.string.exercise_recovery;
                break;
            case ProgramUtil.PROGRAM_HUOLI:
                id = R.string.vitality_wake_up;
                break;
            case ProgramUtil.PROGRAM_GAOJI:
                id = R.string.advanced_massage;
                break;
            case ProgramUtil.PROGRAM_DITOU:
                id = R.string.low_head;
                break;
            case ProgramUtil.PROGRAM_JINGJIAN:
                id = R.string.shoulder_relax;
                break;
            case ProgramUtil.PROGRAM_JIACHE:
                id = R.string.driving_family;
                break;
            case ProgramUtil.PROGRAM_SHANGBAN:
                id = R.string.office_worker;
                break;
            case ProgramUtil.PROGRAM_YUANQI:
                id = R.string.vitality_recovery;
                break;
            case ProgramUtil.PROGRAM_YUZHAI:
                id = R.string.otaku;
                break;
            case ProgramUtil.PROGRAM_QUANSHEN:
                id = R.string.soothing;
                break;
            case ProgramUtil.PROGRAM_YAOTUN:
                id = R.string.waist_soothing;
                break;
            case ProgramUtil.PROGRAM_ZHONGYI:
                id = R.string.medicine_physiotherapy;
                break;
            // PROGRAM_CHENGXU appears in no icon lookup, so this method is its only route to a
            // title.
            case ProgramUtil.PROGRAM_CHENGXU:
                id = R.string.intelligent_program;
                break;
        }
        return (-1 == id) ? "" : resources.getString(id);
    }

    /**
     * Resolves a drawable id from getProgramIcon to a localized description, splitting shared
     * drawables by type code with the same branches as getProgramName(Context, int).
     * ic_home_zhineng, ic_home_gengduo, ic_home_gaoji and ic_home_tianjia have no case and return
     * the empty string, as does any other unmatched id.
     */
    public static String getProgramRemark(Context context, int t) {
        int id = -1;
        // This is the same type-code test as in getProgramName(Context, int). Keep both lists of
        // codes identical, or a device would take one branch for the title and the other branch
        // for the description.
        String oem = AppUtil.getTypeCode();
        boolean isMeihao = oem.equals("EC-628X-04") || oem.equals("EC-628X-OGJ");
        Resources resources = context.getResources();
        switch (t) {
            case R.drawable.ic_home_yushou:
                if (isMeihao) {
                    id = R.string.description_balance_body;
                } else {
                    id = R.string.description_gentle_hand;
                }
                break;

            case R.drawable.ic_home_qingchen:
                id = R.string.description_wakeup_morning;
                break;
            case R.drawable.ic_home_jizhu:
                if (isMeihao) {
                    id = R.string.description_spinal_release;
                } else {
                    id = R.string.description_spinal_support;
                }
                break;
            case R.drawable.ic_home_meitun:
                id = R.string.description_beautiful_arm_shaping;
                break;
            case R.drawable.ic_home_huoxue:
                id = R.string.description_blood_circulation;
                break;
            case R.drawable.ic_home_guanjie:
                id = R.string.description_joint_care;
                break;
            case R.drawable.ic_home_xigai:
                id = R.string.description_knee_care1;
                break;
            case R.drawable.ic_home_bumian:
                if (isMeihao) {
                    id = R.string.description_noon_rest;
                } else {
                    id = R.string.description_instant_sleep;
                }
                break;
            case R.drawable.ic_home_jiuzuo:
                id = R.string.description_sedentary;
                break;
            case R.drawable.ic_home_zhongshi:
                id = R.string.description_chinese_style;
                break;
            case R.drawable.ic_home_gouwu:
                if (isMeihao) {
                    id = R.string.description_shopping;
                } else {
                    id = R.string.description_shopping_expert;
                }
                break;
            case R.drawable.ic_home_taishi:
                id = R.string.description_thai_style;
                break;
            case R.drawable.ic_home_yewan:
                id = R.string.description_sleep_night;
                break;
            case R.drawable.ic_home_dashi:
                id = R.string.description_master_selection;
                break;
            case R.drawable.ic_home_meili:
                id = R.string.description_blooming_charm;
                break;
            case R.drawable.ic_home_bali:
                id = R.string.description_balinese;
                break;
            case R.drawable.ic_home_shencen:
                id = R.string.description_deep_massage;
                break;
            case R.drawable.ic_home_yundong:
                id = R.string.description_movement;
                break;
            // Shared by 活力唤醒 and 运动恢复; on the two listed type codes the name is 运动恢复's, so
            // the description is the exercise one.
            case R.drawable.ic_home_huoli:
                if (isMeihao) {
                    id = R.string.description_movement;
                } else {
                    id = R.string.description_vitality_wake_up;
                }
                break;
            case R.drawable.ic_home_ditou:
                id = R.string.description_low_head;
                break;
            case R.drawable.ic_home_jingjian:
                id = R.string.description_shoulder_relax;
                break;
            case R.drawable.ic_home_jiache:
                id = R.string.description_driving_family;
                break;
            case R.drawable.ic_home_shangban:
                id = R.string.description_office_worker;
                break;
            case R.drawable.ic_home_yuanqi:
                id = R.string.description_vitality_recovery;
                break;
            case R.drawable.ic_home_yuzhai:
                id = R.string.description_otaku;
                break;
            case R.drawable.ic_home_quanshen:
                id = R.string.description_soothing;
                break;
            case R.drawable.ic_home_yaotun:
                id = R.string.description_waist_soothing;
                break;
            case R.drawable.ic_home_zhongyi:
                id = R.string.description_medicine_physiotherapy;
                break;
        }
        return (-1 == id) ? "" : resources.getString(id);
    }

    /**
     * Maps a category name to its localized heading. Only four of the five PROGRAM_TYPE_NAME_*
     * values have a case, so PROGRAM_TYPE_NAME_EXCLUSIVE, like any other text, returns the empty
     * string. A null t throws NullPointerException at the switch because there is no empty check.
     */
    public static String getTheme(Context context, String t) {
        int id = -1;
        Resources resources = context.getResources();
        switch (t) {
            case ProgramUtil.PROGRAM_TYPE_NAME_EFFECT:
                id = R.string.effect;
                break;
            case ProgramUtil.PROGRAM_TYPE_NAME_AREA:
                id = R.string.area;
                break;
            case ProgramUtil.PROGRAM_TYPE_NAME_THEME:
                id = R.string.theme;
                break;
            case ProgramUtil.PROGRAM_TYPE_NAME_SCENES:
                id = R.string.scenes;
                break;
        }
        return (-1 == id) ? "" : resources.getString(id);
    }

}
