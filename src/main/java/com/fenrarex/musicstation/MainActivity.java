/*
 * Runs the app's main screen. On creation it makes the status bar transparent with dark icons. It
 * then opens the login screen if no token is stored, and otherwise goes straight on. After login,
 * initUI builds a four-page ViewPager with a custom tab indicator and runs a one-time upgrade
 * check, while updateUserInfo sends a user-info request and asks for location and storage
 * permissions. The info response reaches onHttpSucceed, which writes the cart count into the badge
 * view that the indicator's title factory saved in pagerBadges. An upgrade download is tracked
 * across launches by an id persisted under the upgradeId key, where 0 means none.
 */
package com.fenrarex.musicstation;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.musicstation.activity.ui.login.LoginActivity;
import com.fenrarex.musicstation.fragment.FragmentCart;
import com.fenrarex.musicstation.fragment.FragmentMine;
import com.fenrarex.musicstation.fragment.FragmentRent;
import com.fenrarex.musicstation.fragment.FragmentStart;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.CountItem;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleUpgradeRequest;
import com.fenrarex.musicstation.network.KalleUserRequest;
import com.fenrarex.musicstation.network.netty.NettyUdpClient;
import com.fenrarex.musicstation.network.util.ToastUtil;
import com.fenrarex.musicstation.util.UpgradeUtil;
import com.fenrarex.smartindicator.SmartIndicator;
import com.fenrarex.smartindicator.badge.BadgeAnchor;
import com.fenrarex.smartindicator.badge.BadgeRule;
import com.fenrarex.smartindicator.badge.BadgeTitleView;
import com.fenrarex.smartindicator.base.IIndicator;
import com.fenrarex.smartindicator.base.ITitleView;
import com.fenrarex.smartindicator.base.SmartNavigatorAdapter;
import com.fenrarex.smartindicator.navigator.SmartNavigator;
import com.fenrarex.smartindicator.title.FlexibleTitleLayout;
import com.fenrarex.smartindicator.utils.Utils;
import com.fenrarex.smartindicator.utils.ViewPagerHelper;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class MainActivity extends AppCompatActivity implements KalleBase.OnHttpResponseListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();

    // 返回码：获取地址及存储权限
    private static final int REQUEST_CODE_LOCATION_STORAGE = 100;
    // 权限：获取地址及存储权限
    private static final String[] PERMISSION_LOCATION_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private NettyUdpClient nettyUdpClient;

    /**
     * Tab titles in page order; the pager adapter's page count and the indicator's title count
     * both come from this array, so the two stay at four.
     */
    private static final String[] CHANNELS = new String[]{"首页", "租赁商城", "租物车", "我的"};
    /**
     * Fixed-size list view backed by CHANNELS; the indicator adapter reads its size and the title
     * text for each index from it.
     */
    private List<String> pagerNames = Arrays.asList(CHANNELS);
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private KalleUserRequest userRequest;
    private KalleUpgradeRequest upgradeRequest;
    /**
     * Maps tab index to that tab's badge TextView. getTitleView fills it and onHttpSucceed reads
     * it. A rebuilt title view for the same index replaces the older entry.
     */
    private Map<Integer, TextView> pagerBadges = new ConcurrentHashMap<>();

    /**
     * Guards checkUpgrade so the version check runs at most once per activity instance, even if
     * initUI runs more than once.
     */
    private boolean versionChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_new);

        // Selects the Exo2-based engine for the video players the library creates from now on.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        ImageView imgView = findViewById(R.id.icon);
        if (imgView != null) {
            // Clips the image to its view outline, so a shaped background also trims the picture.
            imgView.setClipToOutline(true);
        }

        // 全透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // 状态栏使用深色图标
        View decor = getWindow().getDecorView();
        // OR-ing keeps any system UI flags already set. The layout flags let the content draw under the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        versionChecked = false;

        // 获取用户信息
        userRequest = new KalleUserRequest(this);
        // Routes this request's results to the onHttpSucceed and onHttpFailed overloads below; the
        // upgrade request has no listener and reports through the handleUpgrade callback instead.
        userRequest.setResponseListener(this);

        upgradeRequest = new KalleUpgradeRequest(this);

        // Called from onCreate because registerForActivityResult inside requestLogin must run
        // before the activity is started; registering later throws IllegalStateException.
        requestLogin();
    }

    public void updateUserInfo() {
        // The reply arrives later through the listener set in onCreate, so the cart badge updates
        // only after this returns.
        userRequest.info();

        requestPermissions();
    }

    /**
     * Precondition: initUI must already have run, since viewPager stays null until then.
     */
    public void switchToHome () {
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        if (nettyUdpClient != null) {
            nettyUdpClient.stop();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the DownloadManager id stored by handleUpgrade, or 0 when no download has been
     * recorded.
     */
    private static long getUpgradeId() {
        return AppConfig.get().getLong("upgradeId", 0L);
    }

    private void checkUpgrade() {
        if (versionChecked) {
            return;
        }
        versionChecked = true;

        // A stored id means an earlier launch began a download, and its state decides whether a
        // new check is allowed.
        long downloadId = getUpgradeId();
        if (downloadId <= 0) {
            upgradeRequest.versionCheck(CONST.AppName.music_station.toString(), false, this::handleUpgrade);
        } else {
            int downloadState = UpgradeUtil.getDownloadStatus(getApplicationContext(), downloadId);
            // Only a finished or failed download is cleared before checking again. A pending,
            // running or paused download leaves both the stored id and the task untouched, and no
            // version check is made.
            if (downloadState == DownloadManager.STATUS_SUCCESSFUL || downloadState == DownloadManager.STATUS_FAILED) {
                // Commits the reset before clearing the task, so a crash in between cannot leave a
                // stale id that blocks later checks.
                AppConfig.get().setLongCommit("upgradeId", 0L);
                UpgradeUtil.clear(getApplicationContext(), downloadId);
                upgradeRequest.versionCheck(CONST.AppName.music_station.toString(), false, this::handleUpgrade);
            }
        }
    }

    private void handleUpgrade(long curVersion, long newVersion, String msg, String filePath, boolean toastIfAlreadyLatest) {
        Log.i(TAG, msg + ", " + newVersion);
        // Example: curVersion 12 and newVersion 13 show the dialog, while 13 and 13 take the else
        // branch and clear any old task.
        if (newVersion > curVersion) {
            // Non-cancelable, so only the two buttons can close it; cancel leaves the stored id as
            // it is.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(R.string.dialog_title)
                    .setMessage(getString(R.string.message_upgrade_request))
                    .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                        long downloadId = getUpgradeId();
                        // Drops an earlier download task first, so only the new one is tracked
                        // under upgradeId.
                        if (downloadId != 0) {
                            UpgradeUtil.clear(getApplicationContext(), downloadId);
                        }

                        // The download URL is the upload base plus the server-supplied relative
                        // filePath, and the notification text includes the new version number.
                        downloadId = UpgradeUtil.download(getApplicationContext(), CONST.url_upload + filePath,
                                getString(R.string.message_upgrade_title),
                                getString(R.string.message_upgrade_new_version, newVersion), CONST.AppName.music_station.toString());
                        // Persisted at once so that the next launch's checkUpgrade sees this
                        // download and skips the check while it is still in progress.
                        AppConfig.get().setLongCommit("upgradeId", downloadId);

                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .show();
        } else {
            Log.i(TAG, "未发现新版本，无需升级");

            if (toastIfAlreadyLatest) {
                ToastUtil.show(R.string.message_upgrade_unnecessary);
            }

            // 清除升级任务
            long downloadId = getUpgradeId();
            // The app is already current, so any leftover upgrade task and its stored id are
            // discarded.
            if (downloadId != 0) {
                UpgradeUtil.clear(getApplicationContext(), downloadId);
                AppConfig.get().setLongCommit("upgradeId", 0L);
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.main_pager);
        // Must come before initPagerIndicator, whose click listeners and pager binding use
        // viewPager.
        viewPager.setAdapter(pagerAdapter);

        initPagerIndicator();

        // 检查应用版本更新
        checkUpgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings dialog opened in onPermissionsDenied returns here with this code, so
        // permissions are checked again once the user comes back.
        if (requestCode == REQUEST_CODE_LOCATION_STORAGE) {
            if (!hasLocationAndStoragePermissions()) {
                Toast.makeText(this, "抱歉，本应用缺少必要的权限，将无法正常运行", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CONST.ActivityRequestCode.login.ordinal() && resultCode == RESULT_OK) {
            initUI();
            updateUserInfo();
        }
    }

    /**
     * 检查当前应用权限
     *
     * @return 权限情况
     */
    private boolean hasLocationAndStoragePermissions() {
        // True only when every permission in PERMISSION_LOCATION_STORAGE is granted.
        return EasyPermissions.hasPermissions(this, PERMISSION_LOCATION_STORAGE);
    }

    /**
     * 用户登录
     */
    private void requestLogin() {
        String token = AppConfig.get().getString("token", "");
        // An empty or missing token means the user is not logged in; the UI is built only after
        // the login activity returns RESULT_OK, and any other result leaves the screen without
        // pager or indicator.
        if (TextUtils.isEmpty(token)) {
            // 注册启动登录Activity
            ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    initUI();
                    updateUserInfo();
                }
            });

            // 启动登录Activity
            Intent intent = new Intent(this, LoginActivity.class);
            launcher.launch(intent);
        } else {
            initUI();
            updateUserInfo();
        }
    }

    /**
     * 检查并请求应用权限
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION_STORAGE)
    public void requestPermissions() {
        if (!hasLocationAndStoragePermissions()) {
            // EasyPermissions shows the rationale if needed and then the system prompt; results
            // come back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_request_permissions),
                    REQUEST_CODE_LOCATION_STORAGE, PERMISSION_LOCATION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method when all are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        /*
         * 拒绝授权中的二次机会
         */
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale(getString(R.string.rationale_location_storage))
                    .setPositiveButton("去设置").setNegativeButton("取消")
                    .setRequestCode(REQUEST_CODE_LOCATION_STORAGE).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
    }

    private void initPagerIndicator() {
        SmartIndicator indicator = findViewById(R.id.indicator);
        SmartNavigator navigator = new SmartNavigator(this);
        navigator.setAdjustMode(true);
        // Builds one title view per entry in pagerNames, each wrapped in a badge holder.
        navigator.setAdapter(new SmartNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerNames.size();
            }


            @Override
            public ITitleView getTitleView(Context context, final int index) {
                BadgeTitleView badgeTitleView = new BadgeTitleView(context);

                FlexibleTitleLayout titleLayout = new FlexibleTitleLayout(context);
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_indicator_title, null);
                ImageView imgView = contentView.findViewById(R.id.title_img);
                final TextView textView = contentView.findViewById(R.id.title_text);
                // Icon choice follows the adapter's page order; any index from 3 up gets the last
                // icon, as the adapter returns its last fragment there.
                if(index == 0) {
                    imgView.setImageResource(R.drawable.icon_64_home);
                } else if (index == 1) {
                    imgView.setImageResource(R.drawable.icon_64_mall_2);
                } else if (index == 2) {
                    imgView.setImageResource(R.drawable.icon_64_cart_5);
                } else {
                    imgView.setImageResource(R.drawable.icon_64_mine);
                }
                textView.setText(pagerNames.get(index));
                badgeTitleView.setInnerPagerTitleView(titleLayout);

                // Badge visibility is set only by onHttpSucceed, from the server's cart count.
                badgeTitleView.setAutoCancelBadge(false);
                // Badge placed 40dp left of the content's right edge and 5dp below its top, both
                // converted from dp to pixels.
                BadgeRule xBadgeRule = new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -Utils.dip2px(context, 40));
                badgeTitleView.setXBadgeRule(xBadgeRule);
                BadgeRule yBadgeRule = new BadgeRule(BadgeAnchor.CONTENT_TOP, Utils.dip2px(context, 5));
                badgeTitleView.setYBadgeRule(yBadgeRule);

                TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_indicator_badge_count, null);
                // Hidden until a non-zero cart count arrives.
                badgeTextView.setVisibility(View.GONE);
                badgeTitleView.setBadgeView(badgeTextView);
                pagerBadges.put(index, badgeTextView);

                titleLayout.setContentView(contentView);

                titleLayout.setOnPagerTitleChangeListener(new FlexibleTitleLayout.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(Color.GRAY);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Scale runs linearly from 1.1 to 0.9 as the title is left; for example,
                        // leavePercent 0.5 gives 1.0.
                        imgView.setScaleX(1.1f + ((0.9f - 1.1f) * leavePercent));
                        imgView.setScaleY(1.1f + ((0.9f - 1.1f) * leavePercent));
                        Log.i(TAG, "leavePercent = " + leavePercent);
                        // Alpha stays at 1.0 until leavePercent passes 0.5, then falls to 0.5 at
                        // 1.0; for example, 0.8 gives 0.7.
                        float alpha = 1.5f - leavePercent;
                        if (alpha > 1.0f) alpha = 1.0f;
                        textView.setAlpha(alpha);
                        imgView.setAlpha(alpha);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirrors onLeave: scale grows from 0.9 to 1.1, so enterPercent 0.3 gives
                        // 0.96.
                        imgView.setScaleX(0.9f + ((1.1f - 0.9f) * enterPercent));
                        imgView.setScaleY(0.9f + ((1.1f - 0.9f) * enterPercent));
                        // Alpha starts at 0.5 and is capped at 1.0 from enterPercent 0.5 on; for
                        // example, 0.3 gives 0.8.
                        float alpha = 0.5f + enterPercent;
                        Log.i(TAG, "enterPercent = " + enterPercent);
                        if (alpha > 1.0f) alpha = 1.0f;
                        textView.setAlpha(alpha);
                        imgView.setAlpha(alpha);
                    }
                });
                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the index captured when this title was created, so each title opens
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });

                return badgeTitleView;
            }

            @Override
            public IIndicator getIndicator(Context context) {
                return null;
            }
        });

        indicator.setNavigator(navigator);

        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color is transparent, and the overridden width turns it into an
        // invisible 15dp gap between titles.
        ColorDrawable drawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return Utils.dip2px(MainActivity.this, 15);
            }
        };
        titleContainer.setDividerDrawable(drawable);

        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onHttpSucceed(int actionType, JSONObject obj) {

    }

    @Override
    public void onHttpSucceed(int actionType, JSONArray arr) {

    }

    /**
     * Only the payload-free success of the info request is acted on; the other response callbacks
     * leave the screen unchanged.
     */
    @Override
    public void onHttpSucceed(int actionType) {
        if(actionType == CONST.HttpRequestType.info.ordinal()) {
            // A missing cart entry or a null count leaves the badge as it is.
            CountItem cartItem = userRequest.getCountMap().get(CONST.UserCountType.购物车.toString());
            if (cartItem == null || cartItem.getCountValue() == null) {
                return;
            }
            // Index 2 is the cart tab; the lookup returns null if the indicator has not built its
            // titles yet.
            TextView badgeText = pagerBadges.get(2);
            if(badgeText != null) {
                if(cartItem.getCountValue() != null && cartItem.getCountValue().compareTo(BigDecimal.ZERO) != 0) {
                    // intValue drops any fraction, so a count of 2.7 shows "2" and 3.00 shows "3";
                    // a count of exactly zero hides the badge.
                    badgeText.setText(String.valueOf(cartItem.getCountValue().intValue()));
                    badgeText.setVisibility(View.VISIBLE);
                } else {
                    badgeText.setText("");
                    badgeText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHttpSucceed(int actionType, String message) {

    }

    @Override
    public void onHttpSucceed(int actionType, int pageSize) {

    }

    @Override
    public void onHttpFailed(int actionType) {

    }

    @Override
    public void onHttpFailed(int requestType, long errorCode) {

    }

    public static class MainPagerAdapter extends FragmentPagerAdapter {

        private WeakReference<MainActivity> activityWeakReference;

        public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
            // With this behavior, only the visible fragment reaches RESUMED and the others stop at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Creates a new fragment for each position the pager asks for; positions from 3 up all
            // get the last fragment type.
            if(position == 0) {
                fragment = new FragmentStart();
            } else if (position == 1) {
                fragment = new FragmentRent();
            } else if (position == 2) {
                fragment = new FragmentCart();
            } else {
                fragment = new FragmentMine();
            }

            Bundle args = new Bundle();
            // Each fragment receives its page index under the "position" key.
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, kept equal to the indicator's title count through CHANNELS.
            return CHANNELS.length;
        }
    }
}
