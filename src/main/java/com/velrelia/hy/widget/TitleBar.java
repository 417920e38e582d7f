package com.velrelia.hy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrelia.hy.R;

/**
 * The title bar of every screen: a back image (hidden until a screen shows it), the title and a
 * text on the right.
 */
public class TitleBar extends RelativeLayout {
    private ImageView mBackImage;
    private TextView mTitle;
    private TextView mRightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        mBackImage = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_text);
        mRightText = findViewById(R.id.title_right);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public ImageView getBackImage() {
        return mBackImage;
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public TextView getRightTextView() {
        return mRightText;
    }
}
