/*
 * A mutable bean in which every field, including the ids, the state and the record, is held as a
 * string with no conversion or checks.
 */
package soldatec.com.ferrovial.modal;

/**
 * A challenge: idUsuario challenged idRetado (a phone number); activo is 0 pending, 1 accepted, 2 declined; valor is the challenger's record.
 */
public class Retos {
    private String id;
    private String idUsuario;
    private String idRetado;
    /**
     * The states are the strings "0", "1" and "2". Nothing in this class keeps the value among
     * them.
     */
    private String activo;
    private String grupo;
    /**
     * This is text as well, so two records must be parsed before they can be compared as numbers.
     * Compared as strings, "9" sorts after "10".
     */
    private String valor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getIdRetado() {
        return idRetado;
    }

    public void setIdRetado(String idRetado) {
        this.idRetado = idRetado;
    }

    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
