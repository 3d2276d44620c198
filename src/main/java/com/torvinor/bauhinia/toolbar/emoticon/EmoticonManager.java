/*
 * Builds a SpannableString from chat text in which each occurrence of each emoji name in the
 * application's face map is covered by an ImageSpan of that emoji's drawable. The image is 16
 * scaled pixels square, so it follows the user's font scale. Each match gets its own Drawable with
 * its own bounds. Null text gives an empty string.
 */
package com.torvinor.bauhinia.toolbar.emoticon;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ixlador.web.cq2.MyApplication;
import com.ixlador.web.cq2.model.EmojiEntity;

public class EmoticonManager {
    private static EmoticonManager instance = new EmoticonManager();

    public static EmoticonManager getInstance() {
        return instance;
    }

    /**
     * Replaces every emoticon name (":xx:") in the text with its image at text size.
     */
    public CharSequence getSmallEmoticonStr(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        MyApplication app = MyApplication.getInstance();
        int size = (int) (app.getResources().getDisplayMetrics().scaledDensity * 16);
        for (EmojiEntity emoji : app.getFaceMap()) {
            String name = emoji.getName();
            int index = text.indexOf(name);
            while (index >= 0) {
                Drawable drawable = app.getResources().getDrawable(emoji.getEmojiID());
                drawable.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(drawable), index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so matches of one name never
                // overlap: for a name "ab", the text "ababab" gets three spans.
                index = text.indexOf(name, index + name.length());
            }
        }
        return span;
    }
}
