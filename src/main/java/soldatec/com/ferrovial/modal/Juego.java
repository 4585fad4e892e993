/*
 * Carries one user's results as six Strings: id_usuario, reflejos, memoria, master, total and
 * fecha, and Record has the same fields minus fecha. total stays text here while TablaRanking
 * keeps it as an int, so moving it across needs a parse such as Integer.parseInt, which throws on
 * non-numeric text.
 */
package soldatec.com.ferrovial.modal;

public class Juego {
    private String id_usuario;
    private String reflejos;
    private String memoria;
    private String master;
    private String total;
    private String fecha;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getReflejos() {
        return reflejos;
    }

    public void setReflejos(String reflejos) {
        this.reflejos = reflejos;
    }

    public String getMemoria() {
        return memoria;
    }

    public void setMemoria(String memoria) {
        this.memoria = memoria;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
