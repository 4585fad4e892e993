/*
 * A mutable bean with one field per sheet column, filled through its setters. Every column is kept
 * as text exactly as read, and none is converted or checked.
 */
package soldatec.com.ferrovial.modal;

/**
 * One row of the calendario_ecopuntos sheet: the eco point's pedania, stop, day code, M/T and hour.
 */
public class CalendarEcoPuntosAlternative {
    private String pedania;
    private String parada;
    /**
     * The day stays the code string that the sheet gives. This class never maps it to a weekday.
     */
    private String dia;
    private String tipo;
    private String hora;
    /**
     * It is false until setLeido is called, and it is the only field that is not a string.
     */
    private boolean leido;

    public String getPedania() {
        return pedania;
    }

    public void setPedania(String pedania) {
        this.pedania = pedania;
    }

    public String getParada() {
        return parada;
    }

    public void setParada(String parada) {
        this.parada = parada;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setLeido(boolean leido) {
        this.leido = leido;
    }
}
