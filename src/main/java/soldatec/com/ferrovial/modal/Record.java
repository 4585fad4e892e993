/*
 * Stores one user's reflejos, memoria, master and total values as Strings, keyed by id_usuario,
 * and matches Juego without fecha. Because total is text, ordering Record objects by it would
 * compare strings, where "9" follows "10". TablaRanking's int total avoids that.
 */
package soldatec.com.ferrovial.modal;

public class Record {
    private String id_usuario;
    private String reflejos;
    private String memoria;
    private String master;
    private String total;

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
}
