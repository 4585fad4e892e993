/*
 * Adapts a recycling point to the maps clustering library. The cluster manager groups items by
 * getPosition, and the marker text comes from the residuo and tiempo strings. Area is only carried
 * along for callers.
 */
package soldatec.com.ferrovial.utilitis;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/** Punto de reciclaje del mapa agrupado: posición, residuo, área y horario (el snippet). */
public class MyItem implements ClusterItem {
    private final LatLng position;
    private final String residuo;
    private final String area;
    private final String tiempo;

    public MyItem(double lat, double lng, String residuo, String area, String tiempo) {
        // The LatLng is built once, so the position never changes. LatLng clamps latitude into -90
        // to 90 and wraps longitude into -180 to 180.
        this.position = new LatLng(lat, lng);
        this.residuo = residuo;
        this.area = area;
        this.tiempo = tiempo;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    /** El renderer lo pone como título del marcador. */
    @Override
    public String getTitle() {
        return residuo;
    }

    /** El renderer lo pone como snippet del marcador. */
    @Override
    public String getSnippet() {
        return tiempo;
    }

    public String getResiduo() {
        return residuo;
    }

    public String getArea() {
        return area;
    }

    public String getTiempo() {
        return tiempo;
    }
}
