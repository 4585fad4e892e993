/*
 * Groups thirty int fields, one per named item, each with a matching getter and setter and no
 * other logic. Values are only stored and read back. Setters overwrite rather than add, do no
 * range checks and accept negatives, so any tally is done by the caller as read, add, then set. No
 * equals or hashCode is defined, so two instances compare by identity.
 */
package soldatec.com.ferrovial.modal;

public class Conversores {
    /**
     * The explicit = 0 initialisers match Java's default for int fields, so a new instance reports
     * 0 from every getter until a setter runs.
     */
    private int aerosolo = 0, refresco_bote = 0, ambientador = 0, bandeja = 0, tomate_preparado = 0, comida_preparada = 0;
    private int atun = 0, agua = 0, botella_refresco = 0, botellin = 0, carton_leche = 0, nata = 0, zumo = 0;
    private int gel = 0, champu = 0, perfume = 0, periodico = 0, huevos = 0, higienico = 0, botellaCristal = 0;
    private int cocina = 0, cereales = 0, revista = 0, potitos = 0, salsa = 0, vino = 0, ambientadorVidrio = 0;
    private int libro = 0, sobre = 0, bolsa = 0;

    public int getPerfume() {
        return perfume;
    }

    /**
     * Setters replace the stored value outright and use no synchronisation. An instance shared
     * across threads can lose updates when two callers read, add and set at the same time.
     */
    public void setPerfume(int perfume) {
        this.perfume = perfume;
    }

    public int getBotellaCristal() {
        return botellaCristal;
    }

    public void setBotellaCristal(int botellaCristal) {
        this.botellaCristal = botellaCristal;
    }

    public int getAmbientadorVidrio() {
        return ambientadorVidrio;
    }

    public void setAmbientadorVidrio(int ambientadorVidrio) {
        this.ambientadorVidrio = ambientadorVidrio;
    }

    public int getLibro() {
        return libro;
    }

    public void setLibro(int libro) {
        this.libro = libro;
    }

    public int getSobre() {
        return sobre;
    }

    public void setSobre(int sobre) {
        this.sobre = sobre;
    }

    public int getBolsa() {
        return bolsa;
    }

    public void setBolsa(int bolsa) {
        this.bolsa = bolsa;
    }

    public int getAerosolo() {
        return aerosolo;
    }

    public void setAerosolo(int aerosolo) {
        this.aerosolo = aerosolo;
    }

    /**
     * Accessor names copy each field name exactly, underscores included. Under the JavaBeans
     * naming rule, getRefresco_bote and setRefresco_bote expose a property named refresco_bote, so
     * renaming a field or its accessors alone changes the property name that bean-based tools see.
     */
    public int getRefresco_bote() {
        return refresco_bote;
    }

    public void setRefresco_bote(int refresco_bote) {
        this.refresco_bote = refresco_bote;
    }

    public int getAmbientador() {
        return ambientador;
    }

    public void setAmbientador(int ambientador) {
        this.ambientador = ambientador;
    }

    public int getBandeja() {
        return bandeja;
    }

    public void setBandeja(int bandeja) {
        this.bandeja = bandeja;
    }

    public int getTomate_preparado() {
        return tomate_preparado;
    }

    public void setTomate_preparado(int tomate_preparado) {
        this.tomate_preparado = tomate_preparado;
    }

    public int getComida_preparada() {
        return comida_preparada;
    }

    public void setComida_preparada(int comida_preparada) {
        this.comida_preparada = comida_preparada;
    }

    public int getAtun() {
        return atun;
    }

    public void setAtun(int atun) {
        this.atun = atun;
    }

    public int getAgua() {
        return agua;
    }

    /**
     * An int holds at most 2147483647. A caller that adds one to that value and passes the result
     * here stores -2147483648, because the setter keeps whatever it is given.
     */
    public void setAgua(int agua) {
        this.agua = agua;
    }

    public int getBotella_refresco() {
        return botella_refresco;
    }

    public void setBotella_refresco(int botella_refresco) {
        this.botella_refresco = botella_refresco;
    }

    public int getBotellin() {
        return botellin;
    }

    public void setBotellin(int botellin) {
        this.botellin = botellin;
    }

    public int getCarton_leche() {
        return carton_leche;
    }

    public void setCarton_leche(int carton_leche) {
        this.carton_leche = carton_leche;
    }

    public int getNata() {
        return nata;
    }

    public void setNata(int nata) {
        this.nata = nata;
    }

    public int getZumo() {
        return zumo;
    }

    public void setZumo(int zumo) {
        this.zumo = zumo;
    }

    public int getGel() {
        return gel;
    }

    public void setGel(int gel) {
        this.gel = gel;
    }

    public int getChampu() {
        return champu;
    }

    public void setChampu(int champu) {
        this.champu = champu;
    }

    public int getPeriodico() {
        return periodico;
    }

    public void setPeriodico(int periodico) {
        this.periodico = periodico;
    }

    public int getHuevos() {
        return huevos;
    }

    public void setHuevos(int huevos) {
        this.huevos = huevos;
    }

    public int getHigienico() {
        return higienico;
    }

    public void setHigienico(int higienico) {
        this.higienico = higienico;
    }

    public int getCocina() {
        return cocina;
    }

    public void setCocina(int cocina) {
        this.cocina = cocina;
    }

    public int getCereales() {
        return cereales;
    }

    public void setCereales(int cereales) {
        this.cereales = cereales;
    }

    public int getRevista() {
        return revista;
    }

    public void setRevista(int revista) {
        this.revista = revista;
    }

    public int getPotitos() {
        return potitos;
    }

    public void setPotitos(int potitos) {
        this.potitos = potitos;
    }

    public int getSalsa() {
        return salsa;
    }

    public void setSalsa(int salsa) {
        this.salsa = salsa;
    }

    public int getVino() {
        return vino;
    }

    public void setVino(int vino) {
        this.vino = vino;
    }
}
