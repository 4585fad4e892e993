/*
 * A mutable bean filled one setter per column from a sheet row. Every value, including the
 * postcode and altitude, is held as text with no conversion or checks.
 */
package soldatec.com.ferrovial.modal;

/**
 * One container of the contenedores_mayo sheet, one field per column; lat and longi are kept as text with a dot decimal.
 */
public class GeoPuntos {
    private String area;
    private String municipio;
    private String tag;
    private String residuo;
    private String ubicacion;
    private String cod_postal;
    /**
     * A caller must parse these before building a map position, for example
     * Double.parseDouble("1.5"). A comma decimal such as "1,5" would make that parse throw a
     * NumberFormatException.
     */
    private String lat;
    private String longi;
    private String altitud;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getResiduo() {
        return residuo;
    }

    public void setResiduo(String residuo) {
        this.residuo = residuo;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public void setCod_postal(String cod_postal) {
        this.cod_postal = cod_postal;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public void setAltitud(String altitud) {
        this.altitud = altitud;
    }
}
