/*
 * A mutable bean of three strings with one getter and setter each.
 */
package soldatec.com.ferrovial.modal;

/**
 * A group in the ranking list; lider is "1" when the user leads it, "0" when the user was added to it.
 */
public class GruposTotales {
    private String id_usuario;
    private String grupo;
    /**
     * This is a string, not a number, so a caller compares it with "1" and "0" as text rather than
     * with the int 1.
     */
    private String lider;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getLider() {
        return lider;
    }

    public void setLider(String lider) {
        this.lider = lider;
    }
}
