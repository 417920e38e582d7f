/*
 * Home tab that holds two route-list child fragments in one container and switches between them
 * with a radio group. On first creation onCreateView adds both, with the 人找车 list hidden.
 * onCheckedChanged shows the chosen list and hides the other, so each keeps its state while
 * hidden. The tags let both fragments be found again after the child fragment manager restores
 * them.
 */
package com.velrelia.hy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseFragment;
import com.velrelia.hy.widget.TitleBar;

/**
 * Home tab: the routes of drivers looking for passengers (车找人) and of passengers looking for a
 * car (人找车), one list at a time.
 */
public class MainFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Lookup keys for the two children; onCheckedChanged finds them only through these tags.
     */
    private static final String TAG_DRIVER_FIND_USER = "DriverFindUser";
    private static final String TAG_USER_FIND_DRIVER = "UserFindDriver";

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.route_type)
    RadioGroup mRouteType;
    private Unbinder mUnbinder;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied against the
        // container.
        View view = inflater.inflate(R.layout.fragment_main, null);
        mUnbinder = ButterKnife.bind(this, view);
        mTitle.setTitle("拼车");
        FragmentManager fragmentManager = getChildFragmentManager();
        // After a restore the child manager already holds both fragments, so adding them again
        // would stack duplicates. Only the driver tag is checked, because both are added in one
        // transaction.
        if (fragmentManager.findFragmentByTag(TAG_DRIVER_FIND_USER) == null) {
            Fragment userFindDriver = UserFindDriverFragment.newInstance();
            // commitAllowingStateLoss lets this go through even after state was saved, at the cost
            // of the change not being kept in that saved state.
            fragmentManager.beginTransaction()
                    .add(R.id.route_content, DriverFindUserFragment.newInstance(), TAG_DRIVER_FIND_USER)
                    .add(R.id.route_content, userFindDriver, TAG_USER_FIND_DRIVER)
                    .hide(userFindDriver)
                    .commitAllowingStateLoss();
        }
        mRouteType.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment driverFindUser = fragmentManager.findFragmentByTag(TAG_DRIVER_FIND_USER);
        Fragment userFindDriver = fragmentManager.findFragmentByTag(TAG_USER_FIND_DRIVER);
        // Any id other than the driver tab shows the 人找车 list.
        if (checkedId == R.id.tab_driver_find_user) {
            fragmentManager.beginTransaction().show(driverFindUser).hide(userFindDriver).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(userFindDriver).hide(driverFindUser).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed while the fragment lives on, so the bindings are dropped here.
        mUnbinder.unbind();
    }
}
