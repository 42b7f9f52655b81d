/*
 * Advertisement contract covering server load, lookup by ADPosition, click reporting and download.
 */
package com.app.controller;

import com.app.model.protocol.bean.ADB;

import java.util.List;

public interface IADController {

    void loadADFromServer();

    List<ADB> getAD(ADB.ADPosition position);

    void advClick(String id, int type, int position); //广告点击
    void down(String url);

}
