/*
 * Wraps the Baidu LocationClient to obtain a single location report and pass it to a caller as
 * name/value pairs. Start creates the client once. Only when the client is not already running
 * does it reset the report flag, configure GPS, address, bd09ll coordinates and a 30 s scan
 * interval, register this listener and start it. The first non-null result stops the client,
 * writes a longitude,latitude string into the app config and calls the callback. The report flag
 * keeps later results from being handled twice.
 */
package com.app.model;

import android.content.Context;

import com.app.controller.RequestDataCallback;
import com.app.model.net.NameValuePair;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationManager implements BDLocationListener {
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	private Context context = null;
	private RequestDataCallback<List<NameValuePair>> dataCallback = null;
	/**
	 * Set once a result has been delivered; reset only by Start, and only when the client is idle.
	 */
	private boolean report = false;
	public LocationManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 启动百度定位，首次收到位置后回调并停止
	 * @param dataCallback
	 */
	public void Start(RequestDataCallback<List<NameValuePair>> dataCallback) {
		// The callback is replaced even if the client is already running, so a pending result goes
		// to the latest caller.
		this.dataCallback = dataCallback;
		try {
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(context);// 声明LocationClient类
			}
			if(!mLocationClient.isStarted()){
				report = false;
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setAddrType("all");// 返回的定位结果包含地址信息
				option.setCoorType("bd09ll");// 设置坐标类型
				option.setScanSpan(30*1000);// 设置发起定位请求的间隔时间为30000ms
				//设置是否使用缓存
				option.disableCache(true);
				option.setPoiNumber(5);   //设置从网络中获取定位的POI的个数
				option.setPoiDistance(1000); //poi查询距离        
				option.setPoiExtraInfo(true); //是否查询POI的电话和地址等详细信息       
				mLocationClient.setLocOption(option);
				mLocationClient.registerLocationListener(this);// 注册监听函数
				mLocationClient.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 *  停止定位
	 */
	public void stop(){
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(this);
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		if(null == location){
			return;
		}
		if(report) return;
		// Stops before setting the flag; stop also unregisters this listener from the client.
		this.stop();
		report = true;
		// Longitude comes first here, e.g. lat 39.9, lng 116.4 gives "116.4,39.9", while the pairs
		// below list latitude first.
		RuntimeData.getInstance().getAppConfig().latitude_longitude = new StringBuilder(String.valueOf(location.getLongitude())).append(",").
				append(location.getLatitude()).toString();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("latitude", Double.toString(location.getLatitude())));
		list.add(new NameValuePair("longitude", Double.toString(location.getLongitude())));
		list.add(new NameValuePair("province", location.getProvince()));
		list.add(new NameValuePair("city", location.getCity()));
		list.add(new NameValuePair("citycode", location.getCityCode()));
		list.add(new NameValuePair("coortype", location.getCoorType()));		
		list.add(new NameValuePair("district", location.getDistrict()));		
		list.add(new NameValuePair("street", location.getStreet()));
		list.add(new NameValuePair("poi", location.getPoi()));		
		list.add(new NameValuePair("altitude", Double.toString(location.getAltitude())));	
		list.add(new NameValuePair("derect", Float.toString(location.getDerect())));
		list.add(new NameValuePair("radius", Float.toString(location.getRadius())));
		list.add(new NameValuePair("speed", Float.toString(location.getSpeed())));
		dataCallback.dataCallback(list);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

}
