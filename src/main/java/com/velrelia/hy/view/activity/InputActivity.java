/*
 * Lets the user type a new nickname and hands it back to the calling screen as an activity result.
 * Tapping the title bar's confirm text returns the entered text under the DATA extra with
 * RESULT_OK. An empty entry just closes the screen without setting a result, so the caller keeps
 * the old name.
 */
package com.velrelia.hy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.widget.TitleBar;

public class InputActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_tips)
    TextView mTvTips;

    /**
     * Key of the result extra that holds the entered nickname.
     */
    public static final String DATA = "data";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_input;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("更改昵称");
        mTitle.getBackImage().setVisibility(View.VISIBLE);
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setRightText("确认");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = String.valueOf(mEtContent.getText());
                // Empty input closes the screen with no result, which the caller sees as
                // cancelled.
                if (TextUtils.isEmpty(content)){
                    finish();
                }else{
                    // The intent only carries the extra back through setResult; it does not start
                    // UserInfoActivity.
                    Intent intent = new Intent(InputActivity.this, UserInfoActivity.class);
                    intent.putExtra(DATA, content);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
