/*
 * Applies the app language, stored as JSON in the PERPETUAL preferences, to the Resources
 * configuration, and derives the Accept-Language value for network requests from the current
 * configuration locale.
 */
package com.cyroro.migrate.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cyroro.migrate.consts.PrefConsts;
import com.cyroro.migrate.response.vo.Language;
import com.cyroro.shared.util.DataUtilKt;
import com.cyroro.shared.util.JsonUtil;

import java.util.Locale;

public class LanguageSwitchUtil {
    public static void switchLanguage(Context context){
        switchLanguageByKey(context, PrefConsts.APP_LANGUAGE);
    }

    public static void switchLanguageByKey(Context context, String changedKey){
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        String languageStr = DataUtilKt.GetPreference(context, PrefConsts.PERPETUAL, changedKey);
        Language language = JsonUtil.jsonStr2Obj(languageStr, Language.class);
        Locale currentLocale;
        // A parsed Language whose type is not 1 selects English. A type of 1, or a null result
        // from the preference lookup or JSON parse, selects Locale.CHINA.
        currentLocale = language != null && language.type != 1 ? Locale.ENGLISH : Locale.CHINA;

        // Setting both the default Locale and the configuration keeps Locale.getDefault() callers
        // and resource lookups in step.
        Locale.setDefault(currentLocale);
        conf.setLocale(currentLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    //获取当前网络请求时需要携带的国际化参数标识
    public static String getCurrentNetworkAcceptLanguage(Context context){
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = conf.locale;
        // Only the language code is compared, so English in any region gives "en-US" and every
        // other language gives "zh-CN".
        if(locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {//是英文则直接切换英文
            return "en-US";
        }else{//是中文或其他
            return "zh-CN";
        }
    }
}
