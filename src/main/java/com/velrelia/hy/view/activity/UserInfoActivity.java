/*
 * Edits the current user's avatar, name and sex, starting from the values cached in
 * AppCache.currentUser, and submits them through the presenter when the title bar's save text is
 * tapped. A new avatar passes through several activity results: a camera and storage-read
 * permission check, the photo picker, a crop started by ImageUtils.ImageCROP, and finally the crop
 * file, whose path becomes avatarPath. The name comes back from InputActivity and the sex from a
 * two-item picker. The presenter reads the values through the getters and either closes the screen
 * or shows the failure message.
 */
package com.velrelia.hy.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.contract.UserUpdateContract;
import com.velrelia.hy.presenter.UserUpdatePresenterImp;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.DialogHelper;
import com.velrelia.hy.utils.ImageUtils;
import com.velrelia.hy.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserInfoActivity extends BaseActivity implements UserUpdateContract.UserUpdateView {

    /**
     * Both codes differ from 1000, which onActivityResult uses for the crop result.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 100;
    private static final int REQUEST_CODE_UPDATE_NAME = 101;
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.header)
    RelativeLayout mHeader;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    private UserUpdateContract.UserUpdatePresenter mUserUpdatePresenter;
    /**
     * Null until a crop finishes, so getIconurl returns null when the avatar was not changed.
     */
    private String avatarPath;
    private OptionsPickerView pvOptions;
    private List<String> optionsItems = new ArrayList<>();
    /**
     * Set by the picker, but getSex reads the shown text instead.
     */
    private String sex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UserUpdatePresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("我的资料");
        mTitle.getBackImage().setVisibility(View.VISIBLE);
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightText("保存");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserUpdatePresenter.submit();
            }
        });

        Glide.with(this).load(AppCache.currentUser.getIconurl()).into(mAvatar);

        mName.setText(AppCache.currentUser.getName());
        mSex.setText(AppCache.currentUser.getGender());

        initOptionPicker();

    }

    @OnClick({R.id.header, R.id.avatar, R.id.rl_name, R.id.rl_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header:
                // The dispatcher shows a rationale or a denial dialog when camera or storage
                // access is missing.
                UserInfoActivityPermissionsDispatcher.showAvatarPickWithCheck(this);
                break;
            case R.id.avatar:
                // Opens a preview of the avatar URL currently cached for the user.
                Intent intent = BGAPhotoPreviewActivity.newIntent(this, null, AppCache.currentUser.getIconurl());
                startActivity(intent);
                break;
            case R.id.rl_name:
                routeActivityForResult(InputActivity.class, REQUEST_CODE_UPDATE_NAME);
                break;
            case R.id.rl_sex:
                pvOptions.show();
                break;
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showAvatarPick() {

        // Camera shots taken inside the picker are written to this file on external storage.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/hy/temp.jpg");
        Intent intent = BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, true);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForPickAvatar(PermissionRequest request) {
        DialogHelper.showPhotoPickRationleDialog(this, request);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedAvatarPick() {
        DialogHelper.showDeniedPhotoPickDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK) {

            // Only the first selected image is sent to cropping.
            ImageUtils.ImageCROP(this, BGAPhotoPickerActivity.getSelectedImages(data).get(0));
        }

        // result of the crop started by ImageUtils.ImageCROP
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The crop writes to ImageUtils.cacheFile, and that path is what getIconurl submits.
            avatarPath = ImageUtils.cacheFile.getAbsolutePath();

            Glide.with(this).load(avatarPath).into(mAvatar);
        }

        if (requestCode == REQUEST_CODE_UPDATE_NAME && resultCode == RESULT_OK) {
            // InputActivity returns the new name under its DATA extra, and it is shown at once so
            // getName picks it up.
            String name = data.getStringExtra(InputActivity.DATA);

            mName.setText(name);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initOptionPicker() {

        // Entries are appended, so a second call would repeat them. initViews calls this once.
        optionsItems.add("男");
        optionsItems.add("女");

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the picked entry: 0 for the first, 1 for the second.
                sex = optionsItems.get(options1);
                mSex.setText(sex);
            }
        })
                .setContentTextSize(16)
                .setSelectOptions(0)
                .setTitleBgColor(getColor(R.color.colorPrimary))
                .setTitleColor(getColor(R.color.COLOR_WHITE))
                .setCancelText("取消")
                .setTitleText("选择性别")
                .setCancelColor(getColor(R.color.COLOR_WHITE))
                .setSubmitText("确定")
                .setSubmitColor(getColor(R.color.COLOR_WHITE))
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(0x66000000)
                .build();
        pvOptions.setPicker(optionsItems);
    }

    @Override
    public void setPresenter(UserUpdateContract.UserUpdatePresenter presenter) {
        mUserUpdatePresenter = presenter;
    }

    @Override
    public String getIconurl() {
        return avatarPath;
    }

    @Override
    public String getName() {
        // Reads the shown text, which is either the cached name or the one returned by
        // InputActivity.
        return String.valueOf(mName.getText());
    }

    @Override
    public String getSex() {
        // Reads the shown text, which is either the cached gender or the last picker choice.
        return String.valueOf(mSex.getText());
    }

    @Override
    public void updateSuccess() {
        // Success closes the screen without a message.
        finish();
    }

    @Override
    public void updateFail(String msg) {
        showToast(msg);
    }
}
