/*
 * Holds one ranking table row and orders rows by their int total, highest first. The other fields
 * play no part in the order.
 */
package soldatec.com.ferrovial.modal;

public class TablaRanking implements Comparable<TablaRanking> {
    private String usuario;
    private String reflejos;
    private String memoria;
    private String master;
    private int total;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns -1 when this total is larger, so sorting puts higher totals first: 30, 50, 40 become
     * 50, 40, 30. Ties return 0, so the stable Collections.sort keeps tied rows in input order.
     * Using > and < avoids the overflow a subtraction could hit.
     */
    @Override
    public int compareTo(TablaRanking another) {
        if (this.total > another.total) {
            return -1;
        } else if (this.total < another.total) {
            return 1;
        } else {
            return 0;
        }
    }
}
