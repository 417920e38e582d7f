/*
 * Profile tab that shows the current user's avatar and name from AppCache, with rows leading to
 * user info, the user's own posts and an about screen. The title is set once when the view is
 * built, and the avatar and name are read again on every resume. Clicks on the three rows go
 * through one handler that picks the destination by view id.
 */
package com.velrelia.hy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseFragment;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.view.activity.AboutActivity;
import com.velrelia.hy.view.activity.MyPublicActivity;
import com.velrelia.hy.view.activity.UserInfoActivity;
import com.velrelia.hy.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.header)
    RelativeLayout mHeader;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.my_public)
    RelativeLayout mMyPublic;
    @BindView(R.id.about_us)
    RelativeLayout mAboutUs;
    private Unbinder mUnbinder;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Binding must come before initView, since initView uses the bound title bar.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mTitle.setTitle("我的");
    }


    private void setData() {
        // Reads AppCache.currentUser directly, so a user must be cached before this fragment
        // resumes; Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(AppCache.currentUser.getIconurl()).into(mAvatar);
        mName.setText(AppCache.currentUser.getName());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name and avatar match whatever AppCache holds then,
        // including after coming back from another screen.
        setData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed while the fragment itself may live
        // on.
        mUnbinder.unbind();
    }


    @OnClick({R.id.about_us, R.id.header,R.id.my_public})
    public void onViewClicked(View view) {
        // Each id opens one activity; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.about_us:
                routeActivity(AboutActivity.class);
                break;
            case R.id.header:
                routeActivity(UserInfoActivity.class);
                break;
            case R.id.my_public:
                routeActivity(MyPublicActivity.class);
                break;
        }
    }

}
