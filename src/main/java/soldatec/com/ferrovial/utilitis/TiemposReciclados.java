/*
 * Keeps the converter's savings in static minute counters and turns them into the "Xh Y" strings
 * shown on ConversorActivity. inicio must run first: it binds the open screen and zeroes every
 * counter. Stored conversions feed the base counters through bombilla, microondas and television,
 * which only repaint. Item taps go through the *_hoy and consumo* methods, which repaint and then
 * save the day's total through guardar. All state is static, so only one converter is tracked at a
 * time.
 */
package soldatec.com.ferrovial.utilitis;

import soldatec.com.ferrovial.ConversorActivity;
import soldatec.com.ferrovial.modal.Conversion;

//CLASE ESTÁTICA CON LOS AHORROS DEL CONVERSOR: ENERGÍA (PLÁSTICO), AGUA (PAPEL) Y CO2 (VIDRIO)
public class TiemposReciclados {

    /**
     * The three savings of the open converter, in the figures its pages pass (the energy as
     * light-bulb minutes): what the stored conversions add up to, and the changes made since the
     * screen opened. ConversorActivity shows the energy in bombilla, the water in microondas and
     * the CO2 in television, matching its energy, water and CO2 icons.
     */
    private static int bombilla, agua, co2;
    /**
     * These hold the minutes added or taken back since inicio. They move with every tap, and
     * guardar adds them to today's stored conversion.
     */
    private static int bombillaHoy, aguaHoy, co2Hoy;

    /** The open converter: it saves the day's totals (ExecuteCon) after every change. */
    private static ConversorActivity pantalla;

    /** Starts the totals of a newly opened converter from zero. */
    public static void inicio(ConversorActivity conversor) {
        // The screen is kept so that guardar can start the save task on the screen that is open
        // now.
        pantalla = conversor;
        bombilla = agua = co2 = bombillaHoy = aguaHoy = co2Hoy = 0;
        // The repaint runs straight away, so a freshly opened screen shows "0h 0" until its stored
        // conversions are added.
        mostrar();
    }

    // A plastic item added or taken back, as light-bulb time
    public static void bombilla_hoy(int horas, int minutos) {
        // Each call adds hours*60 + minutes. For example, two aerosols at 0h 50 and one can at 2h
        // 30 give 50 + 50 + 150 = 250, shown as "4h 10".
        bombillaHoy += horas * 60 + minutos;
        guardar();
    }

    public static void bombilla_menos_hoy(int horas, int minutos) {
        // This subtracts exactly what the matching add gave, so taking an item back restores the
        // earlier total: 250 - 150 = 100, shown as "1h 40".
        bombillaHoy -= horas * 60 + minutos;
        guardar();
    }

    // A paper item's water
    public static void consumoAgua(int cantidad) {
        // cantidad is added straight to the minute counter with no hour conversion. Two sobres at
        // 40 and a libro at 500 give 580, shown as "9h 40".
        aguaHoy += cantidad;
        guardar();
    }

    public static void consumoAguaMenos(int cantidad) {
        aguaHoy -= cantidad;
        guardar();
    }

    // A glass item's CO2
    public static void consumoCO2(int cantidad) {
        co2Hoy += cantidad;
        guardar();
    }

    public static void consumoCO2Menos(int cantidad) {
        co2Hoy -= cantidad;
        guardar();
    }

    // One stored conversion's values, as calculaConversion reads them back
    public static void bombilla(int horas, int minutos) {
        // These methods only repaint and never save. The values already come from stored
        // conversions, and guardar adds today's stored conversion itself, so saving here would
        // count it twice.
        bombilla += horas * 60 + minutos;
        mostrar();
    }

    public static void microondas(int horas, int minutos) {
        agua += horas * 60 + minutos;
        mostrar();
    }

    public static void television(int horas, int minutos) {
        co2 += horas * 60 + minutos;
        mostrar();
    }

    /** total ("Xh Y", or "Xh" like the "0h" the ranking starts from) plus the given time. */
    public static String bombillaRanking(int horas, int minutos, String total) {
        // For example, total "1h 20" reads as 80; adding 0 h 50 gives 130, returned as "2h 10". A
        // bare "0h" reads as 0.
        return formato(leer(total) + horas * 60 + minutos);
    }

    public static String microondasRanking(int horas, int minutos, String total) {
        // Water and CO2 add up exactly like bulb time, so both delegate to bombillaRanking.
        return bombillaRanking(horas, minutos, total);
    }

    public static String televisionRanking(int horas, int minutos, String total) {
        return bombillaRanking(horas, minutos, total);
    }

    /** The three values added together, in minutes. */
    public static int sumarTodo(int horaB, int minB, int horaM, int minM, int horaT, int minT) {
        // For example, 1h 10, 0h 30 and 2h 25 give 3*60 + 65 = 245. Minutes above 59 are not
        // carried; they simply add.
        return (horaB + horaM + horaT) * 60 + minB + minM + minT;
    }

    private static void mostrar() {
        // Each value shown is the stored base plus today's changes. The three views are static
        // fields of ConversorActivity and must already be the open screen's views.
        ConversorActivity.bombilla.setText(formato(bombilla + bombillaHoy));
        ConversorActivity.microondas.setText(formato(agua + aguaHoy));
        ConversorActivity.television.setText(formato(co2 + co2Hoy));
    }

    /**
     * Shows the new totals and saves the day's: today's stored conversion, if the screen loaded
     * one, plus the changes made since.
     */
    private static void guardar() {
        mostrar();
        // This starts from the session's changes, so the value saved is the whole day's total
        // rather than only what was tapped since the screen opened.
        int b = bombillaHoy, a = aguaHoy, c = co2Hoy;
        for (Conversion con : FerrovialList.conversion) {
            // Conversions of other days are skipped. For example, with 100 bulb minutes stored for
            // today and a new tap worth 150, b becomes 150 + 100 = 250 and is saved as "4h 10".
            if (con.getDate().equalsIgnoreCase(ConversorActivity.getFechaActual())) {
                b += leer(con.getBombilla());
                a += leer(con.getMicroondas());
                c += leer(con.getTelevision());
            }
        }
        // pantalla.new is required because ExecuteCon is an inner class of the activity. One save
        // is started for every change.
        pantalla.new ExecuteCon(pantalla, formato(b), formato(a), formato(c)).execute();
    }

    // "Xh Y": the form calculaConversion, HistoricoActivity and RankingGruposActivity read back
    private static String formato(int minutos) {
        // Minutes are not zero-padded: 65 gives "1h 5" and 0 gives "0h 0".
        return (minutos / 60) + "h " + (minutos % 60);
    }

    private static int leer(String texto) {
        // Removing the h turns "2h 40" into "2 40" and "0h" into "0". A single part means there
        // are no minutes.
        String[] partes = texto.replace("h", "").trim().split(" ");
        // For example, "2h 40" gives 2*60 + 40 = 160. Text in any other form throws a
        // NumberFormatException.
        return Integer.parseInt(partes[0]) * 60 + (partes.length > 1 ? Integer.parseInt(partes[1]) : 0);
    }
}
