/*
 * Holds one ranking row as five Strings: id_usuario, name, and the bombilla, microondas and
 * television values. It repeats Conversion's fields without date and adds name. Nothing here
 * computes or orders rows, and every value stays text until a caller parses it.
 */
package soldatec.com.ferrovial.modal;

public class Ranking {
    private String id_usuario;
    private String name;
    private String bombilla;
    private String microondas;
    private String television;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBombilla() {
        return bombilla;
    }

    public void setBombilla(String bombilla) {
        this.bombilla = bombilla;
    }

    public String getMicroondas() {
        return microondas;
    }

    public void setMicroondas(String microondas) {
        this.microondas = microondas;
    }

    public String getTelevision() {
        return television;
    }

    public void setTelevision(String television) {
        this.television = television;
    }
}
