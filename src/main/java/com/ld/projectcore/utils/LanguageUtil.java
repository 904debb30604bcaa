package com.ld.projectcore.utils;

import com.ld.projectcore.entity.BaseItem;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The languages the app offers (keyed by language tag) and the pay regions (keyed by region code,
 * "WORLD" for the rest); each item's desc is the name shown, in its own language for languages.
 */
public class LanguageUtil {
    private static final String[] LANGUAGE_TAGS = {"en", "zh-CN", "zh-TW", "ja", "ko"};
    private static final String[] PAY_REGIONS = {"TW", "HK", "MO", "MY", "SG", "WORLD"};

    public static Map<String, BaseItem> getLanguages() {
        Map<String, BaseItem> languages = new LinkedHashMap<>();
        for (int i = 0; i < LANGUAGE_TAGS.length; i++) {
            Locale locale = Locale.forLanguageTag(LANGUAGE_TAGS[i]);
            languages.put(LANGUAGE_TAGS[i], new BaseItem(i, LANGUAGE_TAGS[i], "", locale.getDisplayName(locale)));
        }
        return languages;
    }

    public static Map<String, BaseItem> getPayLangs() {
        Map<String, BaseItem> regions = new LinkedHashMap<>();
        for (int i = 0; i < PAY_REGIONS.length; i++) {
            String code = PAY_REGIONS[i].equals("WORLD") ? "001" : PAY_REGIONS[i];
            regions.put(PAY_REGIONS[i], new BaseItem(i, PAY_REGIONS[i], "", new Locale("", code).getDisplayCountry()));
        }
        return regions;
    }
}
