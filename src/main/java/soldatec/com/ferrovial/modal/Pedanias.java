/*
 * Pairs a pedania String with a parada String, both null until set, with no checks or other
 * behaviour.
 */
package soldatec.com.ferrovial.modal;

public class Pedanias {
    private String pedania;
    private String parada;

    public String getPedania() {
        return pedania;
    }

    public void setPedania(String pedania) {
        this.pedania = pedania;
    }

    public String getParada() {
        return parada;
    }

    public void setParada(String parada) {
        this.parada = parada;
    }
}
