/*
 * Holds five String values for one user record (id_usuario, bombilla, microondas, television and
 * date), each read and written through a plain getter and setter with no parsing or checks.
 */
package soldatec.com.ferrovial.modal;

public class Conversion {
        /**
         * All five fields are null until their setters run. Numbers or dates kept here stay as
         * text, so callers must parse them.
         */
        private String id_usuario;
        private String bombilla;
        private String microondas;
        private String television;
        private String date;


    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
