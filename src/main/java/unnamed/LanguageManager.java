/*
 * Keeps the chosen app language in the private "app" preferences under "language" and applies it.
 * getSavedLanguage is the only reader. getLanguageLabel maps the saved code to a label from the
 * fixed languages list, and applyLanguage turns the code into a Locale for the process default and
 * a wrapped Context. An empty code means following the system.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenvifen.player.app.R;

import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 应用内语言切换：从 SharedPreferences 读取语言代码，并包装 Context 以应用该 locale。
 */
public abstract class LanguageManager {

    /** 支持的语言（""=跟随系统）。 */
    public static final List languages = CollectionsKt.listOf(new Pair[]{
            new Pair("", ""),
            new Pair("tr", "Türkçe"),
            new Pair("en", "English"),
            new Pair("zh", "简体中文"),
            new Pair("hi", "हिन्दी"),
            new Pair("ko", "한국어"),
            new Pair("fr", "Français"),
            new Pair("pt", "Português"),
            new Pair("sv", "Svenska"),
    });

    /** 读取保存的语言代码（""=跟随系统）。 */
    public static String getSavedLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String lang = sp.getString("language", "");
        // getString can return null if null was stored, so it is turned into "" and callers never
        // get null.
        if (lang == null) {
            lang = "";
        }

        return lang;
    }

    /** 当前语言在列表里显示的标签（无匹配则用"跟随系统"标签）。 */
    public static String getLanguageLabel(Context context) {
        String tag = getSavedLanguage(context);

        // 查找与语言代码匹配的条目
        Object item = null;
        // Codes are compared with Intrinsics.areEqual. The first entry, with an empty code and label, stands for
        // the system setting.
        for (Object o : languages) {
            if (Intrinsics.areEqual(((Pair) o).getFirst(), tag)) {
                item = o;
                break;
            }
        }
        Pair entry = (Pair) item;

        if (entry != null) {
            String label = (String) entry.getSecond();
            if (label != null) {
                // An empty label, as on the system entry, falls through to the localized
                // language_system text. So does a saved code that is not in the list, such as
                // "de".
                if (label.length() == 0) {
                    label = null;
                }
                if (label != null) {
                    return label;
                }
            }
        }

        String string = context.getString(R.string.language_system);
        string.getClass();

        return string;
    }

    /**
     * 用保存的语言包装 context。
     * "跟随系统"→ 用系统 locale；否则 Locale.forLanguageTag + Configuration override。
     */
    public static Context applyLanguage(Context context) {
        String tag = getSavedLanguage(context);
        if (tag.length() == 0) {
            // 跟随系统：使用系统 locale
            Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            // The default is reset to the first system locale, so a language applied earlier in
            // the process is not kept.
            Locale.setDefault(systemLocale);
            return context;
        }

        // The saved code is parsed as a language tag, for example "tr" gives the Turkish locale.
        Locale locale = Locale.forLanguageTag(tag);

        // 设置默认语言
        Locale.setDefault(locale);

        // The current configuration is copied so that only the locale differs, and the original
        // context's resources are left as they were.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);

        // Callers must use the returned context, because the input context keeps its old locale.
        Context wrapped = context.createConfigurationContext(config);

        return wrapped;
    }
}
