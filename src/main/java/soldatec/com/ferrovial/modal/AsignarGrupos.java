/*
 * A mutable holder with one getter and setter per field and no checks. All three values start as
 * null and stay that way until their setters run.
 */
package soldatec.com.ferrovial.modal;

/**
 * A member (id_retado) added to a group by its leader (id_usuario).
 */
public class AsignarGrupos {
    private String id_usuario;
    private String grupo;
    private String id_retado;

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

    public String getId_retado() {
        return id_retado;
    }

    public void setId_retado(String id_retado) {
        this.id_retado = id_retado;
    }
}
