package soldatec.com.ferrovial.utilitis;

import android.widget.TextView;

import soldatec.com.ferrovial.ConversorActivity;

//CLASE ESTÁTICA CON LOS TOTALES DEL CONVERSOR: TIEMPO DE BOMBILLA, MICROONDAS Y TELEVISIÓN, AGUA Y CO2
public class TiemposReciclados {

    /**
     * Power of each appliance in watts. The plastic page gives each item's saving as light-bulb
     * time, and the same energy is shown as microwave and television time: time × bulb watts /
     * appliance watts. For example, 50 minutes of bulb is 3 minutes of microwave and 30 of TV.
     */
    private static final int VATIOS_BOMBILLA = 60;
    private static final int VATIOS_MICROONDAS = 1000;
    private static final int VATIOS_TELEVISION = 100;

    /**
     * Minutes added from stored conversions by bombilla, microondas and television, one total per
     * view.
     */
    private static int minutosBombilla = 0;
    private static int minutosMicroondas = 0;
    private static int minutosTelevision = 0;

    /**
     * Bulb minutes added by the plastic page's plus and minus buttons. The microwave and television
     * times are worked out from this total on every repaint, not per tap, so adding and removing an
     * item always returns the views to the same text.
     */
    private static int minutosHoy = 0;

    /**
     * Water and CO2 added by the paper and glass pages, in the figures those pages pass. No view
     * shows them: the water and CO2 labels of ConversorActivity are rewritten by its timer every
     * 10 ms.
     */
    private static int agua = 0;
    private static int co2 = 0;

    /**
     * The bombilla view the totals belong to. ConversorActivity.onCreate assigns new views and
     * resets every item count to "0" through FerrovialList.initValueConversiones, so when the view
     * differs from this one all the totals start again from zero.
     */
    private static TextView pantalla = null;


    /**
     * Adds one plastic item's bulb time and repaints the three views.
     */
    public static void bombilla_hoy(int horas, int minutos) {
        comprobarPantalla();
        minutosHoy += horas * 60 + minutos;
        mostrar();
    }

    /**
     * Takes back what bombilla_hoy added for the same item. The total never goes below zero.
     */
    public static void bombilla_menos_hoy(int horas, int minutos) {
        comprobarPantalla();
        minutosHoy = Math.max(0, minutosHoy - (horas * 60 + minutos));
        mostrar();
    }

    /**
     * Adds a stored bulb time, as read back from a conversion, and repaints the views.
     */
    public static void bombilla(int horas, int minutos) {
        comprobarPantalla();
        minutosBombilla += horas * 60 + minutos;
        mostrar();
    }

    /**
     * Adds a stored microwave time and repaints the views.
     */
    public static void microondas(int horas, int minutos) {
        comprobarPantalla();
        minutosMicroondas += horas * 60 + minutos;
        mostrar();
    }

    /**
     * Adds a stored television time and repaints the views.
     */
    public static void television(int horas, int minutos) {
        comprobarPantalla();
        minutosTelevision += horas * 60 + minutos;
        mostrar();
    }

    /**
     * Adds one paper item's water saving.
     */
    public static void consumoAgua(int cantidad) {
        comprobarPantalla();
        agua += cantidad;
    }

    /**
     * Takes back what consumoAgua added for the same item. The total never goes below zero.
     */
    public static void consumoAguaMenos(int cantidad) {
        comprobarPantalla();
        agua = Math.max(0, agua - cantidad);
    }

    /**
     * Adds one glass item's CO2 saving.
     */
    public static void consumoCO2(int cantidad) {
        comprobarPantalla();
        co2 += cantidad;
    }

    /**
     * Takes back what consumoCO2 added for the same item. The total never goes below zero.
     */
    public static void consumoCO2Menos(int cantidad) {
        comprobarPantalla();
        co2 = Math.max(0, co2 - cantidad);
    }

    /**
     * Returns total plus the given time, in the same "Xh Y" text. total may also be "Xh" with no
     * minutes, like the "0h" the ranking starts from. Touches no view and no total of this class.
     */
    public static String bombillaRanking(int horas, int minutos, String total) {
        return formato(leerMinutos(total) + horas * 60 + minutos);
    }

    /**
     * Same as bombillaRanking, for the microwave column.
     */
    public static String microondasRanking(int horas, int minutos, String total) {
        return formato(leerMinutos(total) + horas * 60 + minutos);
    }

    /**
     * Same as bombillaRanking, for the television column.
     */
    public static String televisionRanking(int horas, int minutos, String total) {
        return formato(leerMinutos(total) + horas * 60 + minutos);
    }

    /**
     * Returns the three times added together, in minutes. For example, 1h 30, 0h 5 and 0h 45 give
     * 140. Touches no view and no total of this class.
     */
    public static int sumarTodo(int horaB, int minB, int horaM, int minM, int horaT, int minT) {
        return (horaB * 60 + minB) + (horaM * 60 + minM) + (horaT * 60 + minT);
    }


    /**
     * Starts every total again from zero when ConversorActivity has new views.
     */
    private static void comprobarPantalla() {
        if (ConversorActivity.bombilla != pantalla) {
            pantalla = ConversorActivity.bombilla;
            minutosBombilla = 0;
            minutosMicroondas = 0;
            minutosTelevision = 0;
            minutosHoy = 0;
            agua = 0;
            co2 = 0;
        }
    }

    /**
     * Writes the three times, each as "Xh Y", the text ConversorActivity, HistoricoActivity and
     * RankingGruposActivity read back. A view not yet assigned is skipped.
     */
    private static void mostrar() {
        int microondasHoy = minutosHoy * VATIOS_BOMBILLA / VATIOS_MICROONDAS;
        int televisionHoy = minutosHoy * VATIOS_BOMBILLA / VATIOS_TELEVISION;

        if (ConversorActivity.bombilla != null) {
            ConversorActivity.bombilla.setText(formato(minutosBombilla + minutosHoy));
        }
        if (ConversorActivity.microondas != null) {
            ConversorActivity.microondas.setText(formato(minutosMicroondas + microondasHoy));
        }
        if (ConversorActivity.television != null) {
            ConversorActivity.television.setText(formato(minutosTelevision + televisionHoy));
        }
    }

    /**
     * Hours, "h", a space and the remaining minutes, always both parts: 150 gives "2h 30" and 120
     * gives "2h 0". The minutes are always written because RankingGruposActivity stops adding a
     * user's conversions at a television value that has none.
     */
    private static String formato(int minutos) {
        return (minutos / 60) + "h " + (minutos % 60);
    }

    /**
     * Reads "Xh Y" or "Xh" back into minutes. A null or empty text counts as zero.
     */
    private static int leerMinutos(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return 0;
        }
        String[] partes = texto.replace("h", "").trim().split("\\s+");
        int minutos = Integer.parseInt(partes[0]) * 60;
        if (partes.length > 1) {
            minutos += Integer.parseInt(partes[1]);
        }
        return minutos;
    }
}
