/*
 * A text view that turns chosen substrings of its own text into clickable links, colored and
 * optionally underlined. The comma-separated keyword list, link color and underline flag come from
 * the view's attributes. addStyle rebuilds the spans over the current text, both at construction
 * and on each setTextAndAddStyle call. Clicks are reported by the keyword's index in that list.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrirex.project628all_tablet_overseas.R;

public class AutoLinkStyleTextView extends AppCompatTextView {

    /**
     * Per instance: set from this view's attribute or by setDefaultTextValue, and a missing
     * attribute leaves it null.
     */
    private String DEFAULT_TEXT_VALUE;
    private int DEFAULT_COLOR = Color.parseColor("#4DD3FF");
    private int UN_CLICK_COLOR = Color.parseColor("#9b9b9b");
    /**
     * Per instance, taken from this view's underline attribute.
     */
    private boolean HAS_UNDER_LINE = true;
    private ClickCallBack mClickCallBack;

    public AutoLinkStyleTextView(Context context) {
        this(context, null);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkStyleTextView, defStyleAttr, 0);
        //2: 可点击文字, 0: 颜色, 1: 下划线
        DEFAULT_TEXT_VALUE = typedArray.getString(2);
        DEFAULT_COLOR = typedArray.getColor(0,DEFAULT_COLOR);
        HAS_UNDER_LINE = typedArray.getBoolean(1,HAS_UNDER_LINE);
        // This runs after super() has applied any XML text, so keywords in the layout text are
        // linked at inflation.
        addStyle(true);
        typedArray.recycle();
    }

    private void addStyle(final boolean isClickAble) {
        if(TextUtils.isEmpty(DEFAULT_TEXT_VALUE))
            return;
        // A list with no comma is never styled, so a single keyword needs a trailing comma. For
        // example, "Terms," is split into just ["Terms"].
        if (!DEFAULT_TEXT_VALUE.contains(","))
            return;
        String[] strings = DEFAULT_TEXT_VALUE.split(",");
        // Spans are built on the trimmed text, and setText below replaces the shown text with that
        // trimmed copy.
        String quantityString = getText().toString().trim();
        if (quantityString.isEmpty())
            return;
        SpannableString spannableString = new SpannableString(quantityString);
        final int length = strings.length;
        for (int i = 0; i < length; i++) {
            if (!quantityString.contains(strings[i])) {
                continue;
            }
            // Copied into a final local so each span reports its own keyword index. With the list
            // "A,B" and the text "see A and B", clicking B calls onClick(1).
            final int position = i;
            // Each keyword gets one span, at its first occurrence only; later repeats stay plain.
            // In "see A and B", A spans [4, 5).
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (null != mClickCallBack)
                        mClickCallBack.onClick(position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // isClickAble only picks the color; onClick still invokes the callback either
                    // way.
                    if (isClickAble) {
                        ds.setColor(DEFAULT_COLOR);
                    } else {
                        ds.setColor(UN_CLICK_COLOR);
                    }
                    ds.setUnderlineText(HAS_UNDER_LINE);//下划线
                }
            }, getText().toString().trim().indexOf(strings[i]), getText().toString().trim().indexOf(strings[i]) + strings[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
        // ClickableSpans receive taps only with LinkMovementMethod. It is set only when a pass
        // gets past every early return above.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setTextColor(){

    }

    public void setTextAndAddStyle(CharSequence text,boolean isClickAble) {
        setText(text);
        // This must follow setText, because addStyle reads getText() and styles the text that was
        // just set.
        addStyle(isClickAble);
    }

    public void setDefaultTextValue(String defaultText) {
        // Does not restyle the current text. It takes effect at the next setTextAndAddStyle call,
        // on this instance.
        DEFAULT_TEXT_VALUE = defaultText;
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        mClickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void onClick(int position);
    }

}
