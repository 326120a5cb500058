/*
 * Installs a single input filter that rejects any typed or pasted text containing a character from
 * the pattern's ranges, so such text never reaches the field.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc Emoji
 */
public class ForbidEmojiEditText extends androidx.appcompat.widget.AppCompatEditText {

    public ForbidEmojiEditText(Context context) {
        super(context);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The argument is overwritten, so filters passed in by callers are not kept; this is the
        // only filter installed.
        filters = new InputFilter[1];
        filters[0] = (source, start, end, dest, dstart, dend) -> {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher emojiMatcher = emoji.matcher(source);
            // Per the InputFilter contract, returning an empty string drops the whole inserted
            // chunk even if only one character matched, while null accepts the input unchanged.
            if (emojiMatcher.find()) {
                return "";
            } else {
                return null;
            }
        };
        super.setFilters(filters);
    }
}
