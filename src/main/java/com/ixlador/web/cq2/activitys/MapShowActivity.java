/*
 * Lets the user pick a place on a Baidu map and hands it back to the caller as JSON. A one-shot
 * location fix centres the map. Each time the map stops moving, a marker is dropped at the centre,
 * and unless a search caused the move, the centre is reverse-geocoded to fill the list with nearby
 * points of interest. Typing in the search box runs a nearby keyword search around the last
 * reverse-geocoded point, fills the list and pans to the first hit. Tapping a row puts it into the
 * "message" extra with RESULT_OK and finishes; geoCoderType and position are shared by these
 * callbacks.
 */
package com.ixlador.web.cq2.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import boby.com.common.mvpbase.BasePresenter;
import boby.com.common.utils.L;
import boby.com.common.utils.TranslucentUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlador.web.cq2.R;
import com.ixlador.web.cq2.baseImpl.ToolbarActivity;
import com.ixlador.web.cq2.model.MapInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MapShowActivity extends ToolbarActivity {

    /**
     * Backing list handed to myAdapter, so both result listeners clear and refill it in place and
     * item clicks index it directly.
     */
    private List<PoiInfo> mDatas;
    private MyAdapter myAdapter;
    private LocationClient mLocationClient;
    @BindView(R.id.map_rv)
    RecyclerView mapRv;
    @BindView(R.id.mapview)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean isFirstLocate = true;
    private GeoCoder geoCoder;
    /**
     * One option object reused for every reverse-geocode request; its location is overwritten just
     * before each call.
     */
    private ReverseGeoCodeOption op;
    @BindView(R.id.map_search_et)
    EditText mapSearchEt;
    private PoiSearch mPoiSearch;
    @BindView(R.id.collection_clean_iv)
    ImageView collectionCleanIv;
    private String city = "南昌";
    /**
     * 0 before any gesture or search, 1 after a user gesture starts a move, 2 after a search pans
     * the map; reverse geocoding runs only for 0 or 1.
     */
    private int geoCoderType = 0;
    /**
     * Centre of the last successful reverse geocode, used as the search centre; both are 0.0 until
     * the first result arrives.
     */
    private double selectLat, selectLon;
    /**
     * Count of rows bound since the last refill; the adapter highlights only the row bound while
     * it is 0.
     */
    private int position = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The pick comes back to the caller's onActivityResult with this requestCode and RESULT_OK.
     */
    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MapShowActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_map_show;
    }

    @Override
    protected int initRansulcent() {
        TranslucentUtils.setWihiteTranslucentStatus(this);
        TranslucentUtils.setTranslucentColor(this, Color.parseColor("#ffffff"));
        return -100;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The list must exist before the adapter is built on it, because the adapter and the click
        // handler share this same instance.
        mDatas = new ArrayList<>();
        myAdapter = new MyAdapter(mDatas);
        mapRv.setLayoutManager(new LinearLayoutManager(this));
        mapRv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                MapInfoBean.DataBean.TipBean tipBean;
                // Index i maps straight into mDatas because the adapter holds the same list.
                String address = mDatas.get(i).getAddress();
                String direction = mDatas.get(i).getDirection();
                String distance = mDatas.get(i).getDistance() + "";
                String name = mDatas.get(i).getName();
                double latitude = mDatas.get(i).getLocation().latitude;
                double longitude = mDatas.get(i).getLocation().longitude;
                MapInfoBean.DataBean.TipBean.PointBean pointBean = new MapInfoBean.DataBean.TipBean.PointBean(latitude, longitude);
                String tag = mDatas.get(i).getTag();
                String uid = mDatas.get(i).getUid();
                // Fields that PoiInfo does not supply are passed as empty strings.
                tipBean = new MapInfoBean.DataBean.TipBean(address, "", direction, distance, name, "", pointBean, tag, "", uid);

                MapInfoBean bean = new MapInfoBean(new MapInfoBean.DataBean(tipBean));//json
                Intent intent = new Intent();

                L.e("message" + GsonUtils.toJson(bean).toString());
                // The caller reads the "message" extra and parses it back as MapInfoBean.
                intent.putExtra("message", GsonUtils.toJson(bean));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mBaiduMap = mMapView.getMap();
        //获取地图控制器
        //显示我的位置
        mBaiduMap.setMyLocationEnabled(true);

        //自定义显示我的位置的图标(显示图案),true精准定义
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_address);
        //设置我的位置的显示模式
        myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        //设置配置文件
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);

        // Later pans use newLatLng, which moves only the centre, so this zoom level is kept.
        MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiduMap.setMapStatus(msu1);

        geoCoder = GeoCoder.newInstance();
        op = new ReverseGeoCodeOption();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {

                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure the toast shows and the current list is left unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(MapShowActivity.this, "没有找到检索结果", Toast.LENGTH_SHORT).show();
                    return;
                }
                String address = result.getAddress();
                System.out.println(address + "---------");
                // A result arriving after a search has moved the map must not replace the search
                // hits in the list.
                if (geoCoderType == 2)
                    return;
                // Reset before the refill, so its first row is highlighted.
                position = 0;

                // The list is cleared and the adapter told before addData, so old rows are gone
                // before the new ones are bound.
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                if (result.getPoiList() != null)
                    myAdapter.addData(result.getPoiList());
                // The geocoded point becomes the centre for the next keyword search.
                selectLat = result.getLocation().latitude;
                selectLon = result.getLocation().longitude;
            }
        });
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                // 1: the change was started by a user gesture
                if (i == 1) {
                    // Marks the coming finish callback as user-driven so it reverse-geocodes, even
                    // if a search had set the type to 2.
                    geoCoderType = 1;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Clearing first removes the previous marker, so only one selection marker is ever
                // shown.
                mBaiduMap.clear();
                LatLng target = mapStatus.target;
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.select_address);
                MarkerOptions markerOptions = new MarkerOptions().position(target).icon(bitmapDescriptor).draggable(true).flat(true).alpha(0.5f);
                mBaiduMap.addOverlay(markerOptions);

                // A type of 2 skips geocoding and keeps the search list; it stays 2 until the next
                // gesture, so later location pans also skip it.
                if (geoCoderType == 1 || geoCoderType == 0) {
                    op.location(mapStatus.target);
                    geoCoder.reverseGeoCode(op);
                }
            }
        };
        mBaiduMap.setOnMapStatusChangeListener(listener);

        mLocationClient = new LocationClient(this);
        //设置LocationOption
        LocationClientOption option = new LocationClientOption();

        //可选，设置是否使用gps，默认false
        option.setOpenGps(true);
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);
        //可选，是否需要周边POI信息，默认为不需要，即参数为false
        //如果开发者需要获得周边POI信息，此处必须为true
        option.setIsNeedLocationPoiList(true);
        // The 1000 ms scan span has little effect, because the listener stops the client after its
        // first fix.
        option.setNeedNewVersionRgc(true);
        //可选，是否需要地址信息
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);

        MyLocationListener listener1 = new MyLocationListener();
        mLocationClient.registerLocationListener(listener1);
        mLocationClient.start();

        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener listener2 = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                if (result == null)
                    return;

                // Reset before the refill so the first search hit is highlighted.
                position = 0;
                mDatas.clear();
                myAdapter.notifyDataSetChanged();
                if (result.getAllPoi() == null || result.getAllPoi().isEmpty())
                    return;
                myAdapter.addData(result.getAllPoi());
                //获取第一个poi点的
                LatLng target = new LatLng(result.getAllPoi().get(0).getLocation().latitude,
                        result.getAllPoi().get(0).getLocation().longitude);
                // Set before the pan so the finish callback it triggers does not reverse-geocode
                // over these results.
                geoCoderType = 2;

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(listener2);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text, for example after the box is cleared, starts no search and leaves
                // the list as it is.
                if (!TextUtils.isEmpty(editable.toString())) {
                    PoiNearbySearchOption option = new PoiNearbySearchOption();
                    // Before any reverse-geocode result this centre is 0.0, 0.0.
                    option = option.location(new LatLng(selectLat, selectLon));
                    option = option.radius(1000000000);
                    option = option.keyword(editable.toString());
                    option = option.pageNum(0);
                    mPoiSearch.searchNearby(option);
                }
            }
        };
        mapSearchEt.addTextChangedListener(textWatcher);

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Handles one fix per start: it pans and updates the location dot, then stops the client, and
     * location_iv starts it again.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                // After onDestroy, mMapView is null, so fixes that arrive late are dropped here.
                return;
            }
            city = bdLocation.getCity();
            L.e("location===" + bdLocation.getLatitude() + bdLocation.getLongitude());
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // This pan ends in onMapStatusChangeFinish, which fills the list from the new centre
            // when geoCoderType is 0 or 1.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())//设置手机当前朝向
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(myLocationData);
            mLocationClient.stop();
        }
    }

    private class MyAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        public MyAdapter(@Nullable List<PoiInfo> data) {
            super(R.layout.item_map, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PoiInfo poiInfo) {
            // For example, after a refill with three points, convert sees position 0, 1 and 2 for
            // rows 0, 1 and 2, so only row 0 is drawn blue.
            if (position == 0) {
                holder.setBackgroundResource(R.id.item_map_choose_iv, R.mipmap.circle_map_blue_icon);
                holder.setTextColor(R.id.item_map_name_tv, Color.parseColor("#FF0079FF"));
            }
            position++;
            holder.setText(R.id.item_map_name_tv, poiInfo.getName())
                    .setText(R.id.item_map_location_tv, poiInfo.getAddress());
        }
    }

    @OnClick(R.id.location_iv)
    void onClick() {
        // Starts another one-shot fix, which re-centres the map on the device.
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //可以保证百度地图在activity中的生命周期
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //可以保证百度地图在activity中的生命周期
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The search and geocoder are destroyed before the map, so their callbacks no longer
        // arrive while the map is being torn down.
        mPoiSearch.destroy();
        geoCoder.destroy();
        //在activity执行onDestroy时执行mLocationClient.stop()，时刻关闭定位
        mLocationClient.stop();

        //退出应用程序时关闭我的位置
        mBaiduMap.setMyLocationEnabled(false);
        //地图删除之后,应将mMapView 设置为 null
        mMapView.onDestroy();
        // Setting this to null is what MyLocationListener checks to ignore fixes after
        // destruction.
        mMapView = null;
    }
}
