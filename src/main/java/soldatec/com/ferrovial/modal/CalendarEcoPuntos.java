/*
 * A bean with only the default constructor. All three values are held as text, start as null, and
 * are never parsed or checked here.
 */
package soldatec.com.ferrovial.modal;

/**
 * One stop of a pedania in the calendar list: its hour, place and day name.
 */
public class CalendarEcoPuntos {
    private String hora1;
    private String lugar1;
    private String tipo;

    public String getHora1() {
        return hora1;
    }

    public void setHora1(String hora1) {
        this.hora1 = hora1;
    }

    public String getLugar1() {
        return lugar1;
    }

    public void setLugar1(String lugar1) {
        this.lugar1 = lugar1;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
