// Stand-in for the Baidu Map SDK's map fragment (the SDK is not served by Maven Central, and drawing a map is a renderer's work): a blank view holding a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final BaiduMap baiduMap = new BaiduMap();

    public SupportMapFragment() {
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Where the map would be drawn.
        return new FrameLayout(inflater.getContext());
    }
}
