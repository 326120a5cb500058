/*
 * Help-screen row whose single TextView shows one of ten question-and-answer strings rendered from
 * HTML. setQA must run after inflation, since the TextView is looked up in onFinishInflate.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;

public class LayoutQuestionAnswer extends LinearLayout {

    /**
     * Found by id among this layout's inflated children; it stays null until onFinishInflate runs.
     */
    private TextView mTvQA;

    public LayoutQuestionAnswer(Context context) {
        super(context);
    }

    public LayoutQuestionAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvQA = (TextView) findViewById(R.id.help_question_answer);
    }

    /**
     * Type 0 to 9 maps to normal_qa1 to normal_qa10, so type 3 shows normal_qa4; the string
     * resource is parsed with Html.fromHtml so its markup appears as styled text. Any other type
     * matches no case and leaves the current text unchanged.
     */
    public void setQA(int type) {
        switch (type) {
            case 0: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa1)));
            }
            break;
            case 1: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa2)));
            }
            break;
            case 2: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa3)));
            }
            break;
            case 3: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa4)));
            }
            break;
            case 4: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa5)));
            }
            break;
            case 5: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa6)));
            }
            break;
            case 6: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa7)));
            }
            break;
            case 7: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa8)));
            }
            break;
            case 8: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa9)));
            }
            break;
            case 9: {
                mTvQA.setText(Html.fromHtml(getResources().getString(R.string.normal_qa10)));
            }
            break;
        }
    }
}
