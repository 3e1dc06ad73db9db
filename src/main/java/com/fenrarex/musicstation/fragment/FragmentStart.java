/*
 * Builds the app's home screen: a search bar, a rounded image banner, a scrolling notice strip,
 * two copies of a shortcut bar, and sections for news, rentals, sales, a fixed list of cabinet
 * goods, live events and a small map of nearby shops. After the view is created, onResume starts
 * KalleHomeRequest.loadHomeData once, and the request reports back through onHttpSucceed or
 * onHttpFailed, where a home_load success rebuilds the sections from the request's lists via
 * buildDataViews. Alongside that, a LocationHelper fix feeds KalleShopRequest.loadLocalShop, whose
 * shop_load result places one labelled marker per shop; tapping a marker stores that shop and
 * opens a picker that hands an index to launchNavigation. Live cards route through liveStart,
 * livePlay and livePlayback to request calls whose JSON replies open a push or player screen, and
 * a push screen that returns RESULT_OK closes the live at the stored livePosition. Scroll events
 * show or hide a pinned copy of the shortcut bar.
 */
package com.fenrarex.musicstation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.appconfig.AppConfig;
import com.fenrarex.easybanner.EasyBanner;
import com.fenrarex.musicstation.FeaturesActivity;
import com.fenrarex.musicstation.R;
import com.fenrarex.musicstation.activity.EventLiveActivity;
import com.fenrarex.musicstation.activity.ExchangeActivity;
import com.fenrarex.musicstation.activity.GroupBuyViewActivity;
import com.fenrarex.musicstation.activity.NewsActivity;
import com.fenrarex.musicstation.activity.NewsListActivity;
import com.fenrarex.musicstation.activity.ProductExperienceActivity;
import com.fenrarex.musicstation.activity.RentListActivity;
import com.fenrarex.musicstation.activity.RentViewActivity;
import com.fenrarex.musicstation.activity.SearchActivity;
import com.fenrarex.musicstation.activity.SellingViewActivity;
import com.fenrarex.musicstation.activity.ShopListActivity;
import com.fenrarex.musicstation.activity.StreamPlayActivity;
import com.fenrarex.musicstation.model.BannerData;
import com.fenrarex.musicstation.model.CONST;
import com.fenrarex.musicstation.model.CabinetGoods;
import com.fenrarex.musicstation.model.EventLive;
import com.fenrarex.musicstation.model.News;
import com.fenrarex.musicstation.model.NotifyItem;
import com.fenrarex.musicstation.model.Selling;
import com.fenrarex.musicstation.model.Shop;
import com.fenrarex.musicstation.network.KalleBase;
import com.fenrarex.musicstation.network.KalleHomeRequest;
import com.fenrarex.musicstation.network.KalleShopRequest;
import com.fenrarex.musicstation.network.util.ToastUtil;
import com.fenrarex.musicstation.tramsform.GlideRoundTransformCenterCrop;
import com.fenrarex.musicstation.util.DateUtil;
import com.fenrarex.musicstation.util.LocationHelper;
import com.fenrarex.musicstation.util.MapUtil;
import com.fenrarex.musicstation.util.ViewUtils;
import com.fenrarex.musicstation.view.MyGridLayout;
import com.fenrarex.musicstation.view.MyLinearLayout;
import com.fenrarex.musicstation.view.ObservedNestedScrollView;
import com.fenrarex.musicstation.view.scrolling.InfiniteScrollAdapter;
import com.fenrarex.musicstation.view.scrolling.InfiniteScrollLayoutManager;
import com.fenrarex.musicstation.view.scrolling.InfiniteScrollView;
import com.fenrarex.musicstation.view.scrolling.InfiniteScrollViewItemClickListener;
import com.fenrarex.recording.Recorder;
import com.brinenia.picker.OptionsPickerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment registers itself as click listener for the shortcut and header views, as scroll
 * listener for the nested scroll view and as response listener for both request objects, so the
 * callbacks below are dispatched by view id or request type ordinal.
 */
public class FragmentStart extends FragmentBase implements View.OnClickListener, ObservedNestedScrollView.ScrollViewListener, KalleBase.OnHttpResponseListener {

    private static final String TAG = FragmentStart.class.getSimpleName();
    /**
     * Tag prefixes joined with the selling id, so a rent card and a sale card for the same selling
     * id carry different tags, e.g. id 42 gives "rent-42" and "sell-42".
     */
    private static final String RentViewPrefix = "rent-";
    private static final String SellViewPrefix = "sell-";

    private LinearLayout searchLayout;
    private SwipeRefreshLayout refreshLayout;
    private ObservedNestedScrollView scrollView;
    private View shortcutMainView;
    private View shortcutFixedView;
    private EasyBanner startBanner;
    private LinearLayout allFeatureLayout;
    private LinearLayout containerLayout;
    private MyLinearLayout recentNewsLayout;
    private MyGridLayout rentHotLayout;
    private MyLinearLayout saleHotLayout;
    private MyGridLayout cabinetLayout;
    private MyGridLayout liveGridLayout;

    private TextView rentMoreText;
    private TextView saleMoreText;
    private TextView newsMoreText;
    private TextView liveMoreText;
    private TextView shopMoreText;

    private MapView locationMapView;
    private LinearLayout mapLayout;
    private LinearLayout mapHeadLayout;
    private LinearLayout newsHeadLayout;
    private LinearLayout rentHeadLayout;
    private BaiduMap baiduMap;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private KalleHomeRequest homeRequest;
    private KalleShopRequest shopRequest;
    /**
     * Built in onCreateView from fixed entries rather than a server response; buildDataViews lays
     * it out four per row.
     */
    private List<CabinetGoods> cabinetGoodsList;
    /**
     * Guards the one-time load in onResume; it is set to true before the request and set back to
     * false only by a failed home_load.
     */
    private boolean dataLoaded;
    private ActivityResultLauncher<Intent> liveStreamLauncher;
    /**
     * Index of the live this user started as host, kept so the activity-result callback can close
     * that same live after the push screen returns RESULT_OK.
     */
    private int livePosition;

    private String[] navigationApps;
    private OptionsPickerView<String> navigationAppPicker;
    /**
     * Shop taken from the tapped marker's extra info; launchNavigation reads it, so a marker click
     * must have set it before the picker reports a choice.
     */
    private Shop navigationShop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Eight fixed goods; each goods name also serves as the view tag in buildCabinetView, so
        // two entries with the same name would share one card.
        cabinetGoodsList = new ArrayList<>();
        cabinetGoodsList.add(new CabinetGoods("油松二胡码", "大世界商城", 88, 23, R.drawable.accessory_erhu_bridge));
        cabinetGoodsList.add(new CabinetGoods("碳化紫檀二胡码", "新世纪百货", 88, 23, R.drawable.accessory_erhu_bridge_1));
        cabinetGoodsList.add(new CabinetGoods("二胡弱音器", "大世界商城", 88, 23, R.drawable.accessory_erhu_sordine));
        cabinetGoodsList.add(new CabinetGoods("二胡白马尾弓", "大世界商城", 88, 23, R.drawable.accessory_erhu_stick));
        cabinetGoodsList.add(new CabinetGoods("二胡弦", "大世界商城", 88, 23, R.drawable.accessory_erhu_string));
        cabinetGoodsList.add(new CabinetGoods("古筝码", "大世界商城", 88, 23, R.drawable.accessory_guzheng_bridge));
        cabinetGoodsList.add(new CabinetGoods("古筝指甲", "大世界商城", 88, 23, R.drawable.accessory_guzheng_nail));
        cabinetGoodsList.add(new CabinetGoods("古筝弦钉", "大世界商城", 88, 23, R.drawable.accessory_guzheng_pin));

        navigationApps = getResources().getStringArray(R.array.navigation_app_array);
        // The picker reports the chosen row as option1; launchNavigation maps indexes 0, 1 and 2
        // to its three branches, so the order of navigation_app_array must match that order.
        navigationAppPicker = buildOptionsPicker(navigationApps, (option1, option2, option3, v) -> launchNavigation(option1));
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Reset for every new view, so a recreated view hierarchy loads its sections again at the
        // next onResume.
        dataLoaded = false;

        searchLayout = v.findViewById(R.id.toolbar_search_layout);
        searchLayout.setOnClickListener(this);

        refreshLayout = v.findViewById(R.id.refresh_layout);
        // The refresh spinner scales in and stops 400 px from the top, and a pull must travel 200
        // dp before a refresh fires, e.g. 600 px at density 3.
        refreshLayout.setProgressViewEndTarget(true, 400);
        refreshLayout.setDistanceToTriggerSync((int) (getResources().getDisplayMetrics().density * 200));

        scrollView = v.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(this);

        shortcutMainView = v.findViewById(R.id.layout_shortcut_main);
        shortcutFixedView = v.findViewById(R.id.layout_shortcut_fixed);

        startBanner = v.findViewById(R.id.summary_banner);

        // 实现圆角图片
        startBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 20 px regardless of screen density; the clipping enabled
                // below makes the banner's images follow this rounded outline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20.0F);
            }
        });
        startBanner.setClipToOutline(true);


        v.findViewById(R.id.group_buy_layout).setOnClickListener(this);
        v.findViewById(R.id.event_live_layout).setOnClickListener(this);
        // Both the scrolling and the pinned copy of the shortcut bar use the same child ids, so
        // clicks from either copy reach the same onClick cases.
        initShortcutButtons(shortcutMainView);
        initShortcutButtons(shortcutFixedView);
        allFeatureLayout = v.findViewById(R.id.all_features_layout);
        allFeatureLayout.setOnClickListener(this);
        containerLayout = v.findViewById(R.id.container_layout);
        recentNewsLayout = v.findViewById(R.id.recent_news_layout);
        saleHotLayout = v.findViewById(R.id.sale_hot_layout);
        rentHotLayout = v.findViewById(R.id.rent_hot_layout);
        cabinetLayout = v.findViewById(R.id.cabinet_layout);
        liveGridLayout = v.findViewById(R.id.recent_live_layout);

        rentHeadLayout = v.findViewById(R.id.rent_head_layout);
        newsHeadLayout = v.findViewById(R.id.news_head_layout);
        mapHeadLayout = v.findViewById(R.id.map_head_layout);
        rentHeadLayout.setOnClickListener(this);
        newsHeadLayout.setOnClickListener(this);
        mapHeadLayout.setOnClickListener(this);

        rentMoreText = v.findViewById(R.id.rent_more_text);
        saleMoreText = v.findViewById(R.id.sale_more_text);
        newsMoreText = v.findViewById(R.id.news_more_text);
        liveMoreText = v.findViewById(R.id.live_more_text);
        shopMoreText = v.findViewById(R.id.shop_more_text);
        rentMoreText.setOnClickListener(this);
        saleMoreText.setOnClickListener(this);
        newsMoreText.setOnClickListener(this);
        liveMoreText.setOnClickListener(this);
        shopMoreText.setOnClickListener(this);

        mapLayout = v.findViewById(R.id.map_layout);
        mapLayout.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0,
                        view.getWidth(),
                        view.getHeight(), 20);
            }
        });
        mapLayout.setClipToOutline(true);

        locationMapView = v.findViewById(R.id.location_map_view);
        // The map is a static preview with no clicks, controls or gestures; among the listeners
        // set below, only the marker listener acts.
        locationMapView.setClickable(false);
        locationMapView.showZoomControls(false);
        locationMapView.showScaleControl(false);
        locationMapView.setZoomControlsPosition(new Point(150, 60));
        //隐藏百度的LOGO
        View child = locationMapView.getChildAt(1);
        // Only the child at index 1 is checked, and it is hidden only when it is an ImageView or
        // ZoomControls; INVISIBLE keeps the space it takes in the layout.
        if (child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }
        baiduMap = locationMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        baiduMap.setBaiduHeatMapEnabled(false);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The cast relies on onHttpSucceed having stored a Shop under the "info" key when
                // it added this marker.
                navigationShop = (Shop) marker.getExtraInfo().getSerializable("info");
                navigationAppPicker.show();
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
        // Both map callbacks are empty, so taps on the map outside a marker do nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        // The banner and the notice strip use local data and are filled before any request object
        // exists.
        initializeBanner();
        initializeNotification(v);

        // Each request object holds the lists it loaded (news, rent, sale and live, or shops),
        // which the success callbacks read back once a load finishes.
        homeRequest = new KalleHomeRequest(getContext());
        homeRequest.setResponseListener(this);

        shopRequest = new KalleShopRequest(getContext());
        shopRequest.setResponseListener(this);

        // 初始化完成后，设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(refreshListener = () -> fetchRefresh(true));

        // 推流页面成功返回时关闭直播
        liveStreamLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // livePosition was stored by liveStart before the start request went out; any
                    // other result code leaves the live open.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        homeRequest.liveClose(livePosition);
                    }
                }
        );

        // The first fix is requested 500 ms after the view is ready; failures retry through
        // requestLocation.
        locationHelper = new LocationHelper(getContext());
        requestLocation(500);
    }

    /**
     * Schedules one registration and start of the location client on the view's queue after delay
     * ms. It returns without scheduling when the view is already gone, which also ends the chain
     * of retries started by failed fixes.
     */
    private void requestLocation(long delay) {
        if (getView() == null) {
            Log.i(TAG,"####################################");
            return;
        }
        Log.i(TAG,"正在请求定位");
        // Listener registration, option setup and start run in that order inside the delayed
        // runnable, so the client starts only once it has a listener and options.
        getView().postDelayed(()->{
            locationHelper.registerListener(locationListener);
            locationHelper.setLocationOption(locationHelper.getDefaultLocationClientOption());
            locationHelper.start();
        }, delay);
    }

    private String located_province;
    private String located_city;
    private double located_longitude;
    private double located_latitude;
    private LocationHelper locationHelper;
    /**
     * Receives each fix. Failure types stop the client and ask again one second later; every other
     * type is logged by type and passed to locationSucceed.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //位置获取失败
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                // Unregistering and stopping first means the next requestLocation, which registers
                // the listener again, starts from a stopped client; the 1000 ms delay paces the
                // retries.
                locationHelper.unregisterListener(locationListener);
                locationHelper.stop();
                requestLocation(1000);
                Log.i(TAG, "定位失败");
                return;
            }
            //位置获取成功
            {
                // The text built here only goes to the log and does not change what
                // locationSucceed receives.
                StringBuilder sb = new StringBuilder(256);
                if (location.getLocType() == BDLocation.TypeGpsLocation){
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 单位：公里每小时
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                    if (location.hasAltitude()) {// *****如果有海拔高度****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperators : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                Log.i(TAG, sb.toString());
                // Any type that the failure check did not catch reaches this point, including
                // types that none of the branches above name.
                locationSucceed(location);
            }
        }
    };

    /**
     * Takes the first usable fix and stops further updates. It keeps the province, city and
     * coordinates for launchShopList and asks the shop request for nearby shops, whose answer
     * arrives as shop_load in onHttpSucceed(int).
     */
    private void locationSucceed(BDLocation location) {
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        located_province = location.getProvince();
        located_city = location.getCity();
        located_longitude = location.getLongitude();
        located_latitude = location.getLatitude();
        shopRequest.loadLocalShop(located_province, located_city, located_longitude, located_latitude);
    }

    /**
     * 快捷入口
     */
    private void initShortcutButtons(View v) {
        // Called once for each shortcut bar copy; both layouts must contain all seven ids, because
        // each lookup is used directly.
        v.findViewById(R.id.launch_exchange_layout).setOnClickListener(this);
        v.findViewById(R.id.launch_repair_layout).setOnClickListener(this);
        v.findViewById(R.id.launch_rent_layout).setOnClickListener(this);
        v.findViewById(R.id.launch_experience_layout).setOnClickListener(this);
        v.findViewById(R.id.other_features_layout).setOnClickListener(this);
        v.findViewById(R.id.canvass_order_layout).setOnClickListener(this);
        v.findViewById(R.id.live_stream_layout).setOnClickListener(this);
    }

    /**
     * 从服务器拉取数据
     */
    private void fetchRefresh(boolean reload) {
        // Starts a full home load and shows the spinner, which the home_load branch of
        // onHttpSucceed or onHttpFailed turns off again; pull-to-refresh and onResume both come
        // here.
        homeRequest.loadHomeData();
        refreshLayout.setRefreshing(true);
    }

    /**
     * 在每次显示时，若未加载过数据，则从服务器拉取。
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            // Set before the request, so repeated resumes never send a second load. A failed load
            // clears it again, so the next resume retries.
            dataLoaded = true;  // dataLoaded是读取标识
            fetchRefresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Location, map overlays, map listeners and the MapView are released before
        // super.onDestroyView, while the view hierarchy still exists.
        locationHelper.unregisterListener(locationListener);
        locationHelper.stop();
        baiduMap.clear();
        baiduMap.setOnMarkerClickListener(null);
        baiduMap.setOnMapClickListener(null);
        locationMapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * 顶部广告轮播
     */
    private void initializeBanner() {
        //准备Banner数据
        List<BannerData> bannerList = new ArrayList<>();
        // Every banner entry holds a drawable id, so loadImage below takes its Integer branch for
        // all four.
        bannerList.add(new BannerData(R.drawable.slide_1, "第一个图片文案"));
        bannerList.add(new BannerData(R.drawable.slide_2, "第二个图片文案"));
        bannerList.add(new BannerData(R.drawable.slide_3, "第三个图片文案"));
        bannerList.add(new BannerData(R.drawable.slide_4, "第四个图片文案"));

        // position is zero-based, so a tap on the first slide shows 点击了第1图片.
        startBanner.setOnItemClickListener((banner, model, view, position) -> Toast.makeText(getContext(), "点击了第" + (position + 1) + "图片", Toast.LENGTH_SHORT).show());
        startBanner.loadImage((banner, model, view, position) -> {
            // Loading is skipped while the fragment has no context, since Glide.with needs one.
            if (model instanceof BannerData && getContext() != null) {
                BannerData item = (BannerData) model;
                // A String is treated as a server path (CONST.url_upload plus
                // CONST.getLargeMediaUrl of it); any other value is cast to an Integer resource
                // id. Both branches fall back to slide_1 as placeholder and error image.
                if (item.getBannerUrl() instanceof String) {
                    String url = CONST.url_upload + CONST.getLargeMediaUrl((String) item.getBannerUrl());
                    Glide.with(getContext()).load(url)
                        .placeholder(R.drawable.slide_1)
                        .error(R.drawable.slide_1)
                        .into((ImageView) view);
                } else {
                    int res = (Integer) item.getBannerUrl();
                    Glide.with(getContext())
                        .load(res)
                        .placeholder(R.drawable.slide_1)
                        .error(R.drawable.slide_1)
                        .into((ImageView) view);
                }
            }
        });
        startBanner.setBannerData(bannerList);
    }

    /**
     * 广播通知
     */
    private void initializeNotification(View v) {
        List<NotifyItem> notifyItems = new ArrayList<>();
        notifyItems.add(new NotifyItem(0, "中乐大师班开课啦，名额有限，先到先得"));
        notifyItems.add(new NotifyItem(0, "中乐骏岸全线产品线下体验日，线上预约有惊喜"));
        notifyItems.add(new NotifyItem(0, "海之尊品牌日已经启动，现在开始线上下单有惊喜哦"));
        notifyItems.add(new NotifyItem(0, "中乐2021新春演奏会盛大开启，欢迎观赏"));
        notifyItems.add(new NotifyItem(1, "中乐2021器乐比赛已经启动，欢迎报名"));
        InfiniteScrollView infiniteScrollView = v.findViewById(R.id.infinite_scroll_view);
        // The adapter holds the five notices and the custom layout manager scrolls vertically;
        // start() is called last, after the layout manager, touch listener and adapter are
        // attached.
        InfiniteScrollAdapter adapter = new InfiniteScrollAdapter(getContext(), notifyItems);
        LinearLayoutManager layoutManager = new InfiniteScrollLayoutManager(getContext(), RecyclerView.VERTICAL );
        infiniteScrollView.setLayoutManager(layoutManager);
        infiniteScrollView.setHasFixedSize(true);
        infiniteScrollView.setItemAnimator(new DefaultItemAnimator());
        // Both callbacks are empty, so taps and long presses on a notice do nothing.
        InfiniteScrollViewItemClickListener clickListener = new InfiniteScrollViewItemClickListener(infiniteScrollView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int x, int y) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int x, int y) {
            }
        };
        infiniteScrollView.addOnItemTouchListener(clickListener);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.scrollToPosition(0);
        adapter.setScrollable(true);
        infiniteScrollView.setAdapter(adapter);
        infiniteScrollView.start();
    }

    /**
     * 打开导航软件
     */
    private void launchNavigation(int navigationAppPosition) {
        // Returns while detached; otherwise navigationShop must already hold the shop from the
        // last marker tap.
        if (getContext() == null) {
            return;
        }
        // Builds the app's own LatLng model from the shop's stored coordinates; the Baidu branch
        // passes it unchanged, while the other two convert it with BD09ToGCJ02 first.
        com.fenrarex.musicstation.model.LatLng shopLocation = new com.fenrarex.musicstation.model.LatLng(navigationShop.getLatitude(), navigationShop.getLongitude());
        // Each branch checks that its target app is installed and shows a toast instead of
        // launching when it is not; an index other than 0, 1 or 2 does nothing.
        if (navigationAppPosition == 0) {
            if (!MapUtil.haveBaiduMap(getContext())) {
                ToastUtil.show("您的设备尚未安装百度地图");
                return;
            }
            MapUtil.openBaiduMap(getContext(), shopLocation, navigationShop.getShortName());
        } else if (navigationAppPosition == 1) {
            com.fenrarex.musicstation.model.LatLng gaodeLocation = MapUtil.BD09ToGCJ02(shopLocation);
            if (!MapUtil.haveGaodeMap(getContext())) {
                ToastUtil.show("您的设备尚未安装高德地图");
                return;
            }
            MapUtil.openGaodeMap(getContext(), gaodeLocation, navigationShop.getShortName());
        } else if (navigationAppPosition == 2) {
            com.fenrarex.musicstation.model.LatLng tencentLocation = MapUtil.BD09ToGCJ02(shopLocation);
            if (!MapUtil.haveTencentMap(getContext())) {
                ToastUtil.show("您的设备尚未安装腾讯地图");
                return;
            }
            MapUtil.openTencentMap(getContext(), tencentLocation, navigationShop.getShortName());
        }
    }

    /**
     * Rebuilds the news, rent, sale, cabinet and live sections from the home request's lists plus
     * the local cabinet list. Each layout is emptied first, so a refresh replaces the cards
     * instead of appending to them.
     */
    private void buildDataViews() {
        int rentColumn = 3;
        recentNewsLayout.removeAllViews();
        saleHotLayout.removeAllViews();
        saleHotLayout.setWeightSum(3);
        cabinetLayout.removeAllViews();
        cabinetLayout.setColumnCount(4);
        liveGridLayout.removeAllViews();
        liveGridLayout.setColumnCount(2);
        // 新闻
        for (int i = 0; i < homeRequest.getNewsList().size(); i++) {
            // News cards stack in a single column, so no grid position is passed.
            buildNewsView(recentNewsLayout, homeRequest.getNewsList().get(i));
        }
        // 出租，此处动态设置列数
        rentColumn = homeRequest.getRentList().size() % 4 == 0 ? 4 : 3;
        rentHotLayout.removeAllViews();
        // The column count comes from the rent list size: 8 items give 8 % 4 == 0, so 4 columns in
        // two rows; 6 items give 3 columns; an empty list also gives 4.
        rentHotLayout.setColumnCount(rentColumn);
        for (int i = 0; i < homeRequest.getRentList().size(); i++) {
            // Grid cell from the index: with 4 columns, item 5 gets posX 1 and posY 1, the second
            // column of the second row.
            int posX = i % rentColumn;
            int posY = i / rentColumn;
            buildRentView(rentHotLayout, homeRequest.getRentList().get(i), posX, posY, rentColumn);
        }
        // 出售，此处固定显示3列
        for (int i = 0; i < homeRequest.getSaleList().size() && i < 3; i++) {
            // At most the first three sale items are shown, each with posX equal to its index,
            // which chooses its side margins; posY is always 0.
            buildSaleView(saleHotLayout, homeRequest.getSaleList().get(i), i, 0);
        }
        for (int i = 0; i < cabinetGoodsList.size(); i++) {
            // Eight goods at four per row: index 6 lands in column 2 of row 1.
            buildCabinetView(cabinetLayout, cabinetGoodsList.get(i), i % 4, i / 4);
        }
        // 直播活动，固定2列显示
        for (int i = 0; i < homeRequest.getLiveList().size(); i++) {
            int posX = i % 2;
            int posY = i / 2;
            // The list index is passed as well as the grid cell, because the live click handlers
            // send it to homeRequest as the item's position.
            buildLiveView(liveGridLayout, homeRequest.getLiveList().get(i), i, posX, posY);
        }
        // Requests a new layout pass and a redraw once all cards are added.
        containerLayout.requestLayout();
        containerLayout.invalidate();
    }

    /**
     * Adds or updates one news card tagged with the news id; a second item with the same id in one
     * rebuild updates the first card instead of adding another.
     */
    private void buildNewsView(@NonNull MyLinearLayout parent, News news) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View itemView = parent.findViewWithTag(news.getNewsId());
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.layout_home_news_item, null);
            itemView.setTag(news.getNewsId());
            parent.addView(itemView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1), true);
        }
        TextView titleText = itemView.findViewById(R.id.news_title_text);
        titleText.setText(news.getTitle());
        TextView summaryText = itemView.findViewById(R.id.news_summary_text);
        summaryText.setText(news.getSummary());
        TextView categoryText = itemView.findViewById(R.id.news_category_text);
        categoryText.setText(news.getCategoryName());
        TextView timelineText = itemView.findViewById(R.id.create_time_text);
        timelineText.setText(DateUtil.timelineSemantic(news.getCreateTime()));
        // Only the first picture is shown, as a small media URL with
        // GlideRoundTransformCenterCrop(5); with no pictures the image view keeps what the layout
        // gave it.
        if (!news.getPictureList().isEmpty()) {
            ImageView avatarImage = itemView.findViewById(R.id.news_avatar_image);
            String imageUrl = CONST.url_upload + CONST.getSmallMediaUrl(news.getPictureList().get(0));
            RequestOptions options = new RequestOptions().transform(new GlideRoundTransformCenterCrop(5));
            Glide.with(context).load(imageUrl).error(R.drawable.product_erhu2).centerCrop().apply(options).into(avatarImage);
        }
        // The click listener is set on every call, so an updated card opens the News passed most
        // recently.
        itemView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), NewsActivity.class);
            intent.putExtra("news", news);
            startActivity(intent);
        });
    }

    /**
     * Sale cards are tagged with the sell prefix plus the selling id; their layout params and
     * click listener are set only when the card is first created.
     */
    private void buildSaleView(@NonNull MyLinearLayout parent, Selling selling, int posX, int posY) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View itemView = parent.findViewWithTag(SellViewPrefix + selling.getSellingId());
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.layout_home_sale_item, null);
            itemView.setTag(SellViewPrefix + selling.getSellingId());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The margins leave 5 dp between neighbouring cards: posX 0 gets 0 and 2.5 dp, posX 1
            // gets 2.5 dp on both sides, posX 2 gets 2.5 and 0 dp, so the outer edges stay flush.
            if (posX == 0) {
                params.leftMargin = ViewUtils.dp2px(0);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else if (posX == 1) {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(0);
            }
            parent.addView(itemView, params, true);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), SellingViewActivity.class);
                intent.putExtra("selling", selling);
                startActivity(intent);
            });
        }
        TextView nameText = itemView.findViewById(R.id.product_name_text);
        nameText.setText(selling.getProductName());
        TextView priceText = itemView.findViewById(R.id.product_price_text);
        // A positive special price wins; otherwise a positive normal price is shown; if neither is
        // positive, the price text is left as it was.
        if (selling.getSpecialPrice() != null && selling.getSpecialPrice().compareTo(BigDecimal.ZERO) > 0) {
            priceText.setText(getString(R.string.label_product_sale_price, selling.getSpecialPrice()));
        } else if (selling.getNormalPrice() != null && selling.getNormalPrice().compareTo(BigDecimal.ZERO) > 0) {
            priceText.setText(getString(R.string.label_product_sale_price, selling.getNormalPrice()));
        }
        if (!selling.getTitleImages().isEmpty()) {
            ImageView avatarImage = itemView.findViewById(R.id.product_avatar_image);
            String imageUrl = CONST.url_upload + CONST.getSmallMediaUrl(selling.getTitleImages().get(0));
            Glide.with(context).load(imageUrl).error(R.drawable.product_erhu2).into(avatarImage);
        }
    }

    /**
     * Rent cards go into a grid of col columns; each cell has weight 1 in both directions and zero
     * width, so the columns share the width equally.
     */
    private void buildRentView(@NonNull MyGridLayout parent, Selling selling, int posX, int posY, int col) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View itemView = parent.findViewWithTag(RentViewPrefix + selling.getSellingId());
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.layout_home_rent_item, null);
            itemView.setTag(RentViewPrefix + selling.getSellingId());
            // GridLayout.UNDEFINED lets the grid place cards in the order they are added, filling
            // rows left to right, which matches the posX and posY computed by the caller.
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = 0;
            if (posX == 0) {
                params.leftMargin = ViewUtils.dp2px(0);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else if (posX < col - 1) {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(0);
            }
            // Only the first row gets a 5 dp bottom gap, which separates it from the second row;
            // later rows get none.
            if (posY < 1) {
                params.bottomMargin = ViewUtils.dp2px(5);
            }
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), RentViewActivity.class);
                intent.putExtra("selling", selling);
                startActivity(intent);
            });
            rentHotLayout.addView(itemView, true);
        }
        TextView nameText = itemView.findViewById(R.id.product_name_text);
        nameText.setText(selling.getProductName());
        TextView rentQtyText = itemView.findViewById(R.id.rent_quantity_text);
        // The quantity, price and free-days lines are each hidden when their value is missing or
        // not positive; the price string also takes the price type as its second argument.
        if (selling.getRentQty() != null && selling.getRentQty().compareTo(BigDecimal.ZERO) > 0) {
            rentQtyText.setText(getString(R.string.label_product_rent_quantity, selling.getRentQty()));
        } else {
            rentQtyText.setVisibility(View.GONE);
        }
        TextView rentPriceText = itemView.findViewById(R.id.rent_price_text);
        if (selling.getRentPrice() != null && selling.getRentPrice().compareTo(BigDecimal.ZERO) > 0) {
            rentPriceText.setText(getString(R.string.label_product_rent_price, selling.getRentPrice(), selling.getRentPriceType()));
        } else {
            rentPriceText.setVisibility(View.GONE);
        }
        TextView freeDaysText = itemView.findViewById(R.id.rent_free_text);
        if (selling.getRentFreeDays() > 0) {
            freeDaysText.setText(getString(R.string.label_product_rent_free_days, selling.getRentFreeDays()));
        } else {
            freeDaysText.setVisibility(View.GONE);
        }
        if (!selling.getTitleImages().isEmpty()) {
            ImageView avatarImage = itemView.findViewById(R.id.product_avatar_image);
            String imageUrl = CONST.url_upload + CONST.getSmallMediaUrl(selling.getTitleImages().get(0));
            Glide.with(context).load(imageUrl).error(R.drawable.product_erhu2).into(avatarImage);
        }
    }

    /**
     * Cabinet cards are keyed by goods name and placed four per row; the image is a drawable id,
     * and the same id serves as the error image.
     */
    private void buildCabinetView(@NonNull MyGridLayout parent, CabinetGoods goods, int posX, int posY) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View itemView = parent.findViewWithTag(goods.getGoodsName());
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.layout_home_cabinet_item, null);
            itemView.setTag(goods.getGoodsName());
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = 0;
            if (posX == 0) {
                params.leftMargin = ViewUtils.dp2px(0);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else if (posX <= 2) {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(0);
            }
            if (posY < 1) {
                params.bottomMargin = ViewUtils.dp2px(5);
            }
            itemView.setLayoutParams(params);
            parent.addView(itemView, true);
        }
        TextView nameText = itemView.findViewById(R.id.product_name_text);
        nameText.setText(goods.getGoodsName());
        TextView cabinetText = itemView.findViewById(R.id.cabinet_name_text);
        cabinetText.setText(goods.getCabinet());
        TextView soldQtyText = itemView.findViewById(R.id.sold_quantity_text);
        soldQtyText.setText("已售: " + goods.getSoldQty());   // 已售
        TextView stockQtyText = itemView.findViewById(R.id.stock_quantity_text);
        stockQtyText.setText("库存: " + goods.getStockQty());   // 库存
        ImageView imageView = itemView.findViewById(R.id.product_avatar_image);
        Glide.with(context).load(goods.getGoodsImage()).error(goods.getGoodsImage()).into(imageView);
    }

    /**
     * Live cards are keyed by live id in a two-column grid; position is the item's index in the
     * home request's live list.
     */
    private void buildLiveView(@NonNull MyGridLayout parent, EventLive live, int position, int posX, int posY) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        View itemView = parent.findViewWithTag(live.getLiveId());
        if (itemView == null) {
            itemView = View.inflate(getContext(), R.layout.layout_home_live_item, null);
            itemView.setTag(live.getLiveId());
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = 0;
            if (posX == 0) {
                params.leftMargin = ViewUtils.dp2px(0);
                params.rightMargin = ViewUtils.dp2px(2.5f);
            } else {
                params.leftMargin = ViewUtils.dp2px(2.5f);
                params.rightMargin = ViewUtils.dp2px(0);
            }
            if (posY < 1) {
                params.bottomMargin = ViewUtils.dp2px(5);
            }
            itemView.setLayoutParams(params);
            parent.addView(itemView, true);

            // One listener serves the card body and both buttons. The host check comes first: when
            // the stored userId equals the host id, ignoring case, any of the three views starts
            // the live. For other users only the play and playback buttons act, and a tap on the
            // card body matches neither id.
            View.OnClickListener liveClickListener = v-> {
                if (live.getHostId().equalsIgnoreCase(AppConfig.get("userId", ""))) {
                    // 用户是主播，开始直播
                    liveStart(position);
                } else if (v.getId() == R.id.live_play_text) {
                    livePlay(position);
                } else if (v.getId() == R.id.live_playback_text) {
                    livePlayback(position);
                }
            };
            itemView.setOnClickListener(liveClickListener);
            itemView.findViewById(R.id.live_play_text).setOnClickListener(liveClickListener);
            itemView.findViewById(R.id.live_playback_text).setOnClickListener(liveClickListener);
        }
        TextView nameText = itemView.findViewById(R.id.live_name_text);
        nameText.setText(live.getLiveName());
        TextView descText = itemView.findViewById(R.id.live_desc_text);
        descText.setText(live.getDescription());
        TextView scheduleText = itemView.findViewById(R.id.live_schedule_text);
        // Schedule text by live type: a single live shows 预计 plus day and time; a multi-timed live
        // with a daily schedule shows schedule type plus time, and any other schedule type adds
        // the day; any other live type shows a fixed notice.
        if (CONST.EventLiveType.单次.toString().equalsIgnoreCase(live.getLiveType())) {
            scheduleText.setText("预计" + live.getLiveDay() + " " + live.getStartTime());
        } else if (CONST.EventLiveType.多次定时.toString().equalsIgnoreCase(live.getLiveType())) {
            if (CONST.EventLiveScheduleType.每天.toString().equalsIgnoreCase(live.getScheduleType())) {
                scheduleText.setText(live.getScheduleType() + live.getStartTime());
            } else {
                scheduleText.setText(live.getScheduleType() + live.getLiveDay() + live.getStartTime());
            }
        } else {
            scheduleText.setText("敬请留意活动预告");
        }
        // The title image is loaded only when its path is non-empty.
        if (!TextUtils.isEmpty(live.getTitleImage())) {
            ImageView imageView = itemView.findViewById(R.id.live_avatar_image);
            String imageUrl = CONST.url_upload + CONST.getSmallMediaUrl(live.getTitleImage());
            Glide.with(context).load(imageUrl).into(imageView);
        }
    }

    /**
     * Builds a non-cyclic picker that lists the given strings in order; a row's position in that
     * list is what the listener receives as option1.
     */
    private OptionsPickerView<String> buildOptionsPicker(@NonNull String[] options, OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView<String> picker = new OptionsPickerView.Builder<String>(getContext(), listener)
            .setCyclic(false,false,false)
            .build();
        picker.setPicker(Arrays.asList(options));
        return picker;
    }

    private void liveStart(int position) {
        // Stored before the request, so that the result callback registered in onViewCreated can
        // close this live later.
        livePosition = position;
        homeRequest.liveStart(position);
    }

    private void livePlay(int position) {
        homeRequest.livePlay(position);
    }

    private void livePlayback(int position) {
        homeRequest.livePlayback(position);
    }

    // 启动搜索页面
    private void launchSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        startActivity(intent);
    }
    // 启动置换页面
    private void launchExchange() {
        Intent intent = new Intent(getContext(), ExchangeActivity.class);
        startActivity(intent);
    }
    // 启动维修页面
    private void launchRepair() {
        // Opens the shop list without the location extras that launchShopList adds.
        Intent intent = new Intent(getContext(), ShopListActivity.class);
        startActivity(intent);
    }
    // 启动出租页面
    private void launchRent() {
        Intent intent = new Intent(getContext(), RentListActivity.class);
        startActivity(intent);
    }
    // 启动琴房体验
    private void launchExperience() {
        Intent intent = new Intent(getContext(), ProductExperienceActivity.class);
        startActivity(intent);
    }
    // 启动功能大全
    private void launchFeatures() {
        Intent intent = new Intent(getContext(), FeaturesActivity.class);
        startActivity(intent);
    }
    // 启动团购
    private void launchGroupBuy() {
        Intent intent = new Intent(getContext(), GroupBuyViewActivity.class);
        startActivity(intent);
    }

    private void launchEventLive() {
        Intent intent = new Intent(getContext(), EventLiveActivity.class);
        startActivity(intent);
    }

    private void launchNewsList() {
        Intent intent = new Intent(getContext(), NewsListActivity.class);
        startActivity(intent);
    }

    private void launchShopList() {
        Intent intent = new Intent(getContext(), ShopListActivity.class);
        // Passes the last fix; before any fix succeeds, the province and city are null and both
        // coordinates are 0.0.
        intent.putExtra("province", located_province);
        intent.putExtra("city", located_city);
        intent.putExtra("longitude", located_longitude);
        intent.putExtra("latitude", located_latitude);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Several ids share a target: both feature entries open features, both group-buy ids open
        // group buy, three live ids open the event list, three rent ids open rentals, and the map
        // header and shop link open the located shop list. Unknown ids do nothing.
        switch (v.getId()) {
            case R.id.toolbar_search_layout:
                launchSearch();
                break;
            case R.id.all_features_layout:
            case R.id.other_features_layout:
                launchFeatures();
                break;
            case R.id.canvass_order_layout:
            case R.id.group_buy_layout:
                launchGroupBuy();
                break;
            case R.id.event_live_layout:
            case R.id.live_stream_layout:
            case R.id.live_more_text:
                launchEventLive();
                break;
            case R.id.launch_exchange_layout:
                launchExchange();
                break;
            case R.id.launch_repair_layout:
                launchRepair();
                break;
            case R.id.launch_rent_layout:
            case R.id.rent_head_layout:
            case R.id.rent_more_text:
                launchRent();
                break;
            case R.id.launch_experience_layout:
                launchExperience();
                break;
            case R.id.news_head_layout:
            case R.id.news_more_text:
                launchNewsList();
                break;
            case R.id.map_head_layout:
            case R.id.shop_more_text:
                launchShopList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSucceed(int requestType, int position) {

    }

    @Override
    public void onHttpSucceed(int requestType, JSONObject json) {
        // Request types are told apart by comparing requestType with the ordinals of
        // CONST.HttpRequestType.
        if (CONST.HttpRequestType.event_live_start.ordinal() == requestType) {
            EventLive live = KalleHomeRequest.parseEventLive(json);
            // On a start success the push URL is the RTMP server, then market-event-, the live id,
            // a dash and the last log id, e.g. live 12 with log 7 gives market-event-12-7. The
            // Recorder is launched through liveStreamLauncher, so its result comes back to the
            // callback set up in onViewCreated.
            String videoUrl = CONST.RtmpServer + "market-event-" + live.getLiveId() + "-" + live.getLastLogId();
            Recorder.videoStream(liveStreamLauncher, getContext(), videoUrl);
        } else if (CONST.HttpRequestType.event_live_play.ordinal() == requestType) {
            EventLive live = KalleHomeRequest.parseEventLive(json);
            String videoUrl;
            // The play source depends on the live state: a started live plays the RTMP stream, an
            // ended one plays the HLS .m3u8 of the same name, and any other state shows a toast
            // and stops.
            if (CONST.EntityState.开始.toString().equalsIgnoreCase(live.getState())) {
                videoUrl = CONST.RtmpServer + "market-event-" + live.getLiveId() + "-" + live.getLastLogId();
            } else if (CONST.EntityState.结束.toString().equalsIgnoreCase(live.getState())) {
                videoUrl = CONST.HlsServer + "market-event-" + live.getLiveId() + "-" + live.getLastLogId() + ".m3u8";
            } else {
                ToastUtil.show("直播尚未开始，没有资源");
                return;
            }
            Intent intent = new Intent(getContext(), StreamPlayActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("videoTitle", live.getLiveName());
            // The player activity is started inside this SDK check, with the TRANSITION extra set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("TRANSITION", true);
                startActivity(intent);
            }
        } else if (CONST.HttpRequestType.event_live_playback.ordinal() == requestType) {
            // 回放
            EventLive live = KalleHomeRequest.parseEventLive(json);
            // Playback is offered only for an ended live and uses the same name with an .mpd
            // suffix on the HLS server; other states show a toast.
            if (CONST.EntityState.结束.toString().equalsIgnoreCase(live.getState())) {
                String videoUrl = CONST.HlsServer + "market-event-" + live.getLiveId() + "-" + live.getLastLogId() + ".mpd";
                Intent intent = new Intent(getContext(), StreamPlayActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoTitle", live.getLiveName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.putExtra("TRANSITION", true);
                    startActivity(intent);
                }
            } else {
                ToastUtil.show("直播尚未开始，不能回放");
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, String value) {

    }

    @Override
    public void onHttpSucceed(int requestType) {
        // On home_load, the sections are rebuilt first and then the refresh spinner stops.
        if (requestType == CONST.HttpRequestType.home_load.ordinal()) {
            buildDataViews();
            refreshLayout.setRefreshing(false);
        } else if (requestType == CONST.HttpRequestType.shop_load.ordinal()) {
            // Old markers are removed before the new set of shops is added.
            baiduMap.clear();
            MapStatus.Builder builder = new MapStatus.Builder();
            // The zoom is fixed at 8 and the target is overwritten for each shop, so the map
            // centres on the last shop in the list; an empty list leaves the camera unchanged.
            builder.zoom(8);
            if (!shopRequest.getShopList().isEmpty()) {
                for (Shop shop : shopRequest.getShopList()) {
                    LatLng point = new LatLng(shop.getLatitude(), shop.getLongitude());
                    builder.target(point);
                    //构建MarkerOption，用于在地图上添加Marker
                    TextView shopNameText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_location, null);
                    shopNameText.setText(shop.getShortName());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(shopNameText);
                    // The anchor (0.05, 1.0) puts the shop's point near the left end of the
                    // label's bottom edge.
                    MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).anchor(0.05f, 1.0f);
                    //在地图上添加Marker，并显示
                    Marker marker = (Marker)baiduMap.addOverlay(option);
                    // The Shop is stored under "info" so the marker click listener can read it
                    // back.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", shop);
                    marker.setExtraInfo(bundle);
                }
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    @Override
    public void onHttpSucceed(int requestType, JSONArray array) {

    }

    @Override
    public void onHttpFailed(int requestType, long value) {

    }

    @Override
    public void onHttpFailed(int requestType) {
        // Only a failed home_load is handled: the spinner stops and dataLoaded is cleared;
        // failures of other request types are ignored here.
        if (requestType == CONST.HttpRequestType.home_load.ordinal()) {
            refreshLayout.setRefreshing(false);
            dataLoaded = false;
        }
    }

    /**
     * Pins a copy of the shortcut bar while the scrolling one sits near the top of the screen: the
     * copy is shown once the bar's on-screen top is at or above 80 dp, and hidden again below
     * that.
     */
    @Override
    public void onScrollChanged(ObservedNestedScrollView scrollView, int l, int t, int oldl, int oldt) {
        // 获取指定View相对于整个屏幕的坐标
        int[] location = new int[2];
        // 获取某个控件的位置
        shortcutMainView.getLocationOnScreen(location);
        int mainTop = location[1];
        // The threshold is 80 dp, e.g. 240 px at density 3; there, a top of 200 px shows the
        // pinned bar and a top of 300 px hides it.
        int screenOffsetTop = ViewUtils.dp2px(80);
        // The visibility checks make each change happen only when the threshold is crossed, not on
        // every scroll event.
        if (mainTop <= screenOffsetTop && (shortcutFixedView.getVisibility() == View.GONE || shortcutFixedView.getVisibility() == View.INVISIBLE)) {
            // 显示置顶快捷方式
            shortcutFixedView.setVisibility(View.VISIBLE);
        }
        if (mainTop > screenOffsetTop && shortcutFixedView.getVisibility() ==  View.VISIBLE) {
            // 隐藏置顶快捷方式
            shortcutFixedView.setVisibility(View.GONE);
        }
    }

}
