/*
 * Gets one position fix from Android's system location service and hands it back as a
 * latitude/longitude string pair. start stores the callback and registers for updates from GPS if
 * that provider is enabled, otherwise from the network provider. If neither is enabled, or
 * registration throws, nothing is requested and the callback never fires. The first
 * onLocationChanged unregisters, stores the pair in RuntimeData, then invokes the callback.
 */
package com.app.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.app.controller.RequestDataCallback;

public class LocationEngine implements LocationListener{

    // 系统定位服务；同包下的 LocationManager 为百度定位，故写全名
    private android.location.LocationManager locationManager;
    private RequestDataCallback<String[]> callback = null;
    /**
     * Sentinel latitude; a fix whose latitude equals it exactly leaves both strings empty.
     */
    private double gpsError = -99999999;
    public LocationEngine(Context ctx){
    	 locationManager=(android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);  
    }
    public void start(RequestDataCallback<String[]> callback) {
        this.callback = callback;
        if(locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
    		 try{
     			// Uses a 1000 ms minimum interval and a 0 m minimum distance; only the first
     			// update is used, since the handler unregisters at once.
     			locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, this);  
     		 }catch(Exception e){
     			 e.printStackTrace();
     		 }
    	 }
         else if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))  
         {  
	     	 try{
	 			locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 1000, 0, this);  
	 		 }catch(Exception e){
	 			 e.printStackTrace();
	 		 }
         }    		
    }
	@Override
	public void onLocationChanged(Location location) {
		locationManager.removeUpdates(this);
	   	 String[] latlng = {"",""};
	   	 if(location.getLatitude() ==gpsError) {
	   		
	   	 }else{
	   		 latlng[0] = ""+location.getLatitude();
	     	 latlng[1] = ""+location.getLongitude();
	   	 }
	   	 RuntimeData.getInstance().setLocation(latlng);
	   	 callback.dataCallback(latlng);     	 		
	  }
	@Override
	public void onProviderDisabled(String arg0) {
		
	}
	@Override
	public void onProviderEnabled(String arg0) {
		
	}
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}

}
