// Stand-in for the PoiOverlay helper the app imports as mapapi.overlayutil (it ships in Baidu's demo code, which no registry serves; drawing a map is a renderer's work).
package mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/** Puts one marker per located POI of a search result on the map, and turns a tap on one of them into onPoiClick(index). */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private PoiResult poiResult;
    /** The markers on the map, each with the index of its POI in poiResult.getAllPoi(). */
    private final List<Overlay> markers = new ArrayList<>();
    private final List<Integer> indexes = new ArrayList<>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        removeFromMap();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> all = poiResult.getAllPoi();
        for (int i = 0; i < all.size(); i++) {
            PoiInfo info = all.get(i);
            if (info == null || info.location == null) {
                continue;
            }
            markers.add(baiduMap.addOverlay(new MarkerOptions().position(info.location)));
            indexes.add(i);
        }
    }

    public void removeFromMap() {
        for (Overlay marker : markers) {
            marker.remove();
        }
        markers.clear();
        indexes.clear();
    }

    /** Would move the camera so that every marker shows; there is no camera to move. */
    public void zoomToSpan() {
    }

    /** A tap on the marker of POI number index; true when handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int at = markers.indexOf(marker);
        return at >= 0 && onPoiClick(indexes.get(at));
    }
}
