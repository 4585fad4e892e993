/*
 * A mutable pair of strings with one getter and setter each. Both start as null because there is
 * no constructor argument.
 */
package soldatec.com.ferrovial.modal;

/**
 * A group and the id of the user who leads it.
 */
public class Grupos {
    private String id_usuario;
    private String grupo;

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
}
