/*
 * Holds the calculator's fixed catalogue of skins. Each skin bundles Android layout, drawable and
 * color resource ids with display text, a price in points and a style. The catalogue lives in one
 * static list that init fills in code. getAllSkins, getAllSkins(style) and getSkin build it on
 * first use, so callers need no call order. Lookup by code falls back to the default skin, while
 * isActivedSkin decides ownership from the app's loaded config rather than from the skin objects.
 * Other classes read entries only through getters, since init writes most fields directly.
 */
package xwj.entity;

import java.util.ArrayList;
import java.util.List;

import app.calculator.MyGlobal;
import app.calculator.R;

/**
 * 皮肤实体类
 * <p/>
 * 皮肤列表在java中写出
 */
public class MySkin {

    /**
     * Code that getSkin falls back to for any miss. It must match an entry built in init,
     * light_blue here, because getSkin resolves a miss by calling itself with this value.
     */
    public static final String defaultSkinId = "light_blue";

    /**
     * Matches the code of the last entry in init, a placeholder that carries only card and icon
     * resources and no style.
     */
    public static final String moreSkinId = "more";

    //免费获得的皮肤
    public static final String[] freeSkinIds = new String[]{"m9", "flyme6"};

    /**
     * Shared catalogue, null until the first lookup or an explicit init call. Every accessor
     * returns entries from this one list.
     */
    private static List<MySkin> skinList;

    //主题号（英文皮肤名）
    private String skinCode;

    //中文皮肤名
    private String skinName;

    //标签，如 new、hot
    private String flag;

    //说明
    private String memo;

    //购买所需积分数
    private int points;

    //横屏根布局
    private int landResId;

    //功能按钮布局
    private int funcbarResId;

    //功能按钮布局land
    private int funcbarResLandId;

    //功能键锁定按钮图片
    private int funcKeylockResId;

    //功能键解锁按钮图片
    private int funcKeyUnlockResId;

    //功能键语音播报按钮图片
    private int funcKeyVoiceResId;

    //功能键无语音播报按钮图片
    private int funcKeyNoVoiceResId;

    //显示区布局
    private int screenResId;

    //键盘布局
    private int keyboardResId;

    //键盘布局land
    private int keyboardResLandId;

    //历史记录包含菜单的布局
    private int historyResId;

    //历史记录项的布局
    private int historyItemResId;

    //广告条字体颜色
    private int miniAdTxtColor;

    //广告条背景颜色
    private int miniAdBgColor;

    //皮肤预览图布局
    private int skinCardResId;

    //皮肤预览小图icon
    private int skinIconResId;

    //皮肤应用布局
    private int skinApplyResId;

    //根布局背景图片
    private int rootBgResId;

    //皮肤风格
    private SkinStyle style;

    /**
     * Returns the shared list itself, not a copy, so any change a caller makes to it is seen by
     * every later lookup.
     */
    public static List<MySkin> getAllSkins() {
        if (skinList == null) {
            init();
        }
        return skinList;
    }

    /**
     * Builds a new list of the entries whose style equals the argument, in catalogue order. Flat
     * yields light_blue, flyme6 and mx2, and Skeumorphism yields m9, wood and white. A null
     * argument yields an empty list because the null check rejects entries without a style.
     */
    public static List<MySkin> getAllSkins(SkinStyle style) {
        if (skinList == null) {
            init();
        }
        List<MySkin> styledSkins = new ArrayList<>();
        for (MySkin skin : skinList) {
            // The placeholder entry has no style, so it is never returned here.
            if (skin.style != null && skin.style == style) {
                styledSkins.add(skin);
            }
        }
        return styledSkins;
    }

    /**
     * Linear scan calling equals on each stored code, so a null argument matches nothing. Any
     * miss, for example getSkin("abc"), resolves to the light_blue entry through the recursive
     * call.
     */
    public static MySkin getSkin(String skinCode) {
        if (skinList == null) {
            init();
        }
        for (MySkin skin : skinList) {
            if (skin.getSkinCode().equals(skinCode)) {
                return skin;
            }
        }
        // The second call finds light_blue on its first iteration, so recursion stops after one
        // level as long as init keeps that entry.
        return getSkin(defaultSkinId);
    }


    /*
    	skinCode 	英文标签
    	skinName 	展示名称
    	flag		标签
    	memo		备注（可换行）
    	points		价格
		funcbarResId			 功能按钮布局
		funcbarResLandId		 功能按钮布局land
		screenResId 			 显示屏布局
		keyboardResId 			 键盘布局
		historyResId 			 历史记录包含菜单的布局
		historyItemResId 		 历史记录项的布局
		miniAdTxtColor 			 广告条字体颜色
		skinCardResId 			 皮肤预览图布局
		skinIconResId 			 皮肤预览小图icon
     */
    public static void init() {
        // Each call replaces the list with newly built objects, so references obtained earlier
        // keep pointing at the old instances. The order of the add calls below fixes the order
        // every accessor returns.
        skinList = new ArrayList<>();

        // Fields left unassigned keep their defaults of 0 for ints and null for objects.
        // light_blue sets no landResId, no rootBgResId and no function-key images, so those
        // getters return 0 for it.
        MySkin light_blue = new MySkin();
        light_blue.setSkinCode("light_blue");
        light_blue.setSkinName("云淡风轻");
        light_blue.setFlag("default");
        light_blue.setMemo("云淡风轻\n一轮江月明");
        // Points is the purchase price, 0 here and also for m9 and flyme6.
        light_blue.setPoints(0);
        light_blue.funcbarResId = R.layout.fragment_func_bar_light_blue_circle;
        light_blue.funcbarResLandId = R.layout.fragment_func_bar_land_light_blue_circle;
        light_blue.screenResId = R.layout.fragment_screen_light_blue_circle;
        light_blue.keyboardResId = R.layout.fragment_keyboard_light_blue_circle;
        light_blue.keyboardResLandId = R.layout.fragment_keyboard_land_light_blue_circle;
        light_blue.historyResId = R.layout.fragment_calc_history_light_blue_circle;
        light_blue.historyItemResId = R.layout.history_record_listitem_light_blue_circle;
        light_blue.miniAdTxtColor = R.color.ad_text_lightBlueCircle;
        light_blue.miniAdBgColor = R.color.display_bg_lightBlueCircle;
        light_blue.skinCardResId = R.layout.skin_item_light_blue_circle;
        light_blue.skinIconResId = R.drawable.skin_img_light_blue_circle;
        light_blue.skinApplyResId = R.layout.skin_apply_light_blue_circle;
        light_blue.style = SkinStyle.Flat;
        skinList.add(light_blue);

        MySkin m9 = new MySkin();
        m9.setSkinCode("m9");
        m9.setSkinName("魅");
        m9.setFlag("hot");
        m9.setMemo("经典恒久远\n一世永流传");
        m9.setPoints(0);
        // landResId is set only for m9, wood, white and mx2, and each time to the same shared
        // landscape root layout.
        m9.landResId = R.layout.activity_drawer_land_2;
        m9.funcbarResId = R.layout.fragment_func_bar_m9;
        m9.funcbarResLandId = R.layout.fragment_func_bar_land_m9;
        m9.screenResId = R.layout.fragment_screen_m9;
        m9.keyboardResId = R.layout.fragment_keyboard_m9;
        m9.keyboardResLandId = R.layout.fragment_keyboard_land_m9;
        m9.historyResId = R.layout.fragment_calc_history_m9;
        m9.historyItemResId = R.layout.history_record_listitem_m9;
        m9.miniAdTxtColor = R.color.ad_text_m9;
        m9.miniAdBgColor = R.color.display_bg_m9;
        m9.skinCardResId = R.layout.skin_item_m9;
        m9.skinIconResId = R.drawable.skin_img_m9;
        m9.skinApplyResId = R.layout.skin_apply_m9;
        // m9 has a root background drawable but no function-key lock or voice images; only wood
        // and white define those four ids.
        m9.rootBgResId = R.drawable.m9_bg;
        m9.style = SkinStyle.Skeumorphism;
        skinList.add(m9);

        MySkin wood = new MySkin();
        wood.setSkinCode("wood");
        wood.setSkinName("木");
        wood.setFlag("hot");
        wood.setMemo("无边落木萧萧下\n不尽长江滚滚来");
        // Priced at 70 points, like white; mx2 costs 60.
        wood.setPoints(70);
        wood.landResId = R.layout.activity_drawer_land_2;
        wood.funcbarResId = R.layout.fragment_func_bar_wood;
        wood.funcbarResLandId = R.layout.fragment_func_bar_land_wood;
        wood.screenResId = R.layout.fragment_screen_wood;
        wood.keyboardResId = R.layout.fragment_keyboard_wood;
        wood.keyboardResLandId = R.layout.fragment_keyboard_land_wood;
        wood.historyResId = R.layout.fragment_calc_history_wood;
        wood.historyItemResId = R.layout.history_record_listitem_wood;
        wood.miniAdTxtColor = R.color.ad_text_wood;
        wood.miniAdBgColor = R.color.display_bg_wood;
        wood.skinCardResId = R.layout.skin_item_wood;
        wood.skinIconResId = R.drawable.skin_img_wood;
        wood.skinApplyResId = R.layout.skin_apply_wood;
        wood.funcKeylockResId = R.drawable.func_key_lock_wood;
        wood.funcKeyUnlockResId = R.drawable.func_key_unlock_wood;
        wood.funcKeyVoiceResId = R.drawable.func_key_voice_wood;
        wood.funcKeyNoVoiceResId = R.drawable.func_key_novoice_wood;
        wood.rootBgResId = R.drawable.wood_bg;
        wood.style = SkinStyle.Skeumorphism;
        skinList.add(wood);

        MySkin white = new MySkin();
        white.setSkinCode("white");
        white.setSkinName("玉");
        white.setFlag("hot");
        white.setMemo("沧海月明珠有泪\n蓝田日暖玉生烟");
        white.setPoints(70);
        white.landResId = R.layout.activity_drawer_land_2;
        white.funcbarResId = R.layout.fragment_func_bar_white;
        white.funcbarResLandId = R.layout.fragment_func_bar_land_white;
        white.screenResId = R.layout.fragment_screen_white;
        white.keyboardResId = R.layout.fragment_keyboard_white;
        white.keyboardResLandId = R.layout.fragment_keyboard_land_white;
        white.historyResId = R.layout.fragment_calc_history_white;
        white.historyItemResId = R.layout.history_record_listitem_white;
        white.miniAdTxtColor = R.color.ad_text_white;
        white.miniAdBgColor = R.color.display_bg_white;
        white.skinCardResId = R.layout.skin_item_white;
        white.skinIconResId = R.drawable.skin_img_white;
        white.skinApplyResId = R.layout.skin_apply_white;
        white.funcKeylockResId = R.drawable.func_key_lock_white;
        white.funcKeyUnlockResId = R.drawable.func_key_unlock_white;
        white.funcKeyVoiceResId = R.drawable.func_key_voice_white;
        white.funcKeyNoVoiceResId = R.drawable.func_key_novoice_white;
        white.rootBgResId = R.drawable.white_bg;
        white.style = SkinStyle.Skeumorphism;
        skinList.add(white);

        MySkin flyme6 = new MySkin();
        flyme6.setSkinCode("flyme6");
        flyme6.setSkinName("红日");
        flyme6.setFlag("new");
        flyme6.setMemo("日出江花红胜火\n春来江水绿如蓝");
        flyme6.setPoints(0);
        flyme6.funcbarResId = R.layout.fragment_func_bar_flyme6;
        flyme6.funcbarResLandId = R.layout.fragment_func_bar_land_flyme6;
        flyme6.screenResId = R.layout.fragment_screen_flyme6;
        flyme6.keyboardResId = R.layout.fragment_keyboard_flyme6;
        flyme6.keyboardResLandId = R.layout.fragment_keyboard_land_flyme6;
        flyme6.historyResId = R.layout.fragment_calc_history_flyme6;
        flyme6.historyItemResId = R.layout.history_record_listitem_flyme6;
        flyme6.miniAdTxtColor = R.color.ad_text_flyme6;
        flyme6.miniAdBgColor = R.color.display_bg_flyme6;
        flyme6.skinCardResId = R.layout.skin_item_flyme6;
        flyme6.skinIconResId = R.drawable.skin_img_flyme6;
        flyme6.skinApplyResId = R.layout.skin_apply_flyme6;
        flyme6.style = SkinStyle.Flat;
        skinList.add(flyme6);

        MySkin mx2 = new MySkin();
        mx2.setSkinCode("mx2");
        mx2.setSkinName("大字体");
        mx2.setFlag("new");
        mx2.setMemo("超大字体显示\n大字体爱好者福音");
        mx2.setPoints(60);
        mx2.landResId = R.layout.activity_drawer_land_2;
        mx2.funcbarResId = R.layout.fragment_func_bar_mx2;
        mx2.funcbarResLandId = R.layout.fragment_func_bar_land_mx2;
        mx2.screenResId = R.layout.fragment_screen_mx2;
        mx2.keyboardResId = R.layout.fragment_keyboard_mx2;
        mx2.keyboardResLandId = R.layout.fragment_keyboard_land_mx2;
        mx2.historyResId = R.layout.fragment_calc_history_mx2;
        mx2.historyItemResId = R.layout.history_record_listitem_mx2;
        mx2.miniAdTxtColor = R.color.ad_text_mx2;
        // Unlike the other entries, the ad bar background here takes the keyboard background color
        // instead of a display background color.
        mx2.miniAdBgColor = R.color.keyboard_bg_mx2;
        mx2.skinCardResId = R.layout.skin_item_mx2;
        mx2.skinIconResId = R.drawable.skin_img_mx2;
        mx2.skinApplyResId = R.layout.skin_apply_mx2;
        mx2.style = SkinStyle.Flat;
        skinList.add(mx2);

        MySkin more = new MySkin();
        more.setSkinCode("more");
        more.setSkinName("更多");
        // Empty flag, no points and no style. Only the card and icon ids are set, so every other
        // resource getter returns 0 for this entry.
        more.setFlag("");
        more.setMemo("敬请期待！");
        more.skinCardResId = R.layout.skin_item_more;
        more.skinIconResId = R.drawable.skin_img_more;
        skinList.add(more);
    }

    /** 根据skinCode判断皮肤是否已激活购买 */
    public static Boolean isActivedSkin(String skinCode) {
        // Loads the config on every call. A pay-version config reports every code as activated,
        // including unknown codes and the placeholder.
        MyGlobal myApp = MyGlobal.getInstance();
        Config config = myApp.loadConfig();
        //如果是付费版本，免费获得
        if (config.isPayVersion()) {
            return true;
        }
        // Otherwise ownership is membership of the code in the config's activated skins
        // collection. Neither points nor freeSkinIds is consulted here.
        return config.getActivedSkins().contains(skinCode);
    }

    /**
     * In the catalogue this is default, hot, new or the empty string.
     */
    public String getFlag() {
        return flag;
    }

    public int getFuncKeyNoVoiceResId() {
        return funcKeyNoVoiceResId;
    }

    public int getFuncKeyUnlockResId() {
        return funcKeyUnlockResId;
    }

    public int getFuncKeyVoiceResId() {
        return funcKeyVoiceResId;
    }

    public int getFuncKeylockResId() {
        return funcKeylockResId;
    }

    public int getFuncbarResId() {
        return funcbarResId;
    }

    public int getFuncbarResLandId() {
        return funcbarResLandId;
    }

    public int getHistoryItemResId() {
        return historyItemResId;
    }

    public int getHistoryResId() {
        return historyResId;
    }

    public int getKeyboardResId() {
        return keyboardResId;
    }

    public int getKeyboardResLandId() {
        return keyboardResLandId;
    }

    public int getLandResId() {
        return landResId;
    }

    public String getMemo() {
        return memo;
    }

    public int getMiniAdBgColor() {
        return miniAdBgColor;
    }

    public int getMiniAdTxtColor() {
        return miniAdTxtColor;
    }

    /**
     * Price in points. It is 0 for light_blue, m9, flyme6 and the placeholder, since the
     * placeholder never sets it.
     */
    public int getPoints() {
        return points;
    }

    public int getRootBgResId() {
        return rootBgResId;
    }

    public int getScreenResId() {
        return screenResId;
    }

    public int getSkinApplyResId() {
        return skinApplyResId;
    }

    public int getSkinCardResId() {
        return skinCardResId;
    }

    /**
     * Key used by getSkin and isActivedSkin. init gives each entry a distinct non-null code.
     */
    public String getSkinCode() {
        return skinCode;
    }

    public int getSkinIconResId() {
        return skinIconResId;
    }

    public String getSkinName() {
        return skinName;
    }

    /**
     * Null only for the placeholder entry.
     */
    public SkinStyle getStyle() {
        return style;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * The entries are shared, so changing a code after init changes which lookups find this entry
     * for every caller.
     */
    public void setSkinCode(String skinCode) {
        this.skinCode = skinCode;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    /**
     * Grouping used by getAllSkins(SkinStyle). Every entry except the placeholder gets one of the
     * two values.
     */
    public enum SkinStyle {

        //扁平
        Flat,
        //拟物
        Skeumorphism
    }
}
