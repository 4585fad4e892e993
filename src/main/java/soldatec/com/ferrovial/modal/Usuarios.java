/*
 * A mutable bean of six strings, filled through setters when a user is read from the service.
 */
package soldatec.com.ferrovial.modal;

/**
 * A user as select_usuario_id and select_all_usuarios return it; device is the phone number.
 */
public class Usuarios {
    private String id;
    private String usuario;
    /**
     * Held as text so that a phone number keeps any leading zero or plus sign that a numeric type
     * would lose.
     */
    private String device;
    private String nombre;
    private String mac;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
