/*
 * Holds app-wide state in public static fields that any screen can read and overwrite: score and
 * record strings, lists of model objects, and two lists built here from fixed data. The game image
 * list and the recycling value list are filled by their own methods, and nothing else in this
 * class empties or resets them. The value list is read and written only through a name lookup.
 * That lookup works only after initValueConversiones has filled the list; before that, every read
 * gives "0" and every write is ignored.
 */
package soldatec.com.ferrovial.utilitis;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.AsignarGrupos;
import soldatec.com.ferrovial.modal.Conversion;
import soldatec.com.ferrovial.modal.GameImages;
import soldatec.com.ferrovial.modal.Grupos;
import soldatec.com.ferrovial.modal.GruposTotales;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Ranking;
import soldatec.com.ferrovial.modal.Record;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.TablaRanking;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.modal.ValorConversores;
import soldatec.com.ferrovial.modal.ValoresGrafica;

import java.util.ArrayList;
import java.util.List;

//CLASE ESTÁTICA DONDE SE ALMACENARAN LOS OBJETOS MODALES
public class FerrovialList {

    /**
     * Scores are kept as strings that start at "0", so readers must parse them before doing
     * arithmetic.
     */
    public static String record_reflejos = "0";
    public static String record_memoria = "0";
    public static String record_master = "0";
    public static String record_total = "0";


    public static String master = "0";
    public static String reflejos = "0";
    public static String memoria = "0";
    public static String total = "0";
    /**
     * Starts at "1", unlike the score strings, which start at "0".
     */
    public static String modo = "1";


    /**
     * These lists are created once, empty, when the class loads, and every caller shares the same
     * instances.
     */
    public static List<Retos> retos = new ArrayList<>();
    public static List<Usuarios> users = new ArrayList<>();
    public static List<Usuarios> usersAll = new ArrayList<>();
    public static List<Conversion> conversion = new ArrayList<>();
    public static List<ValorConversores> valorConversiones = new ArrayList<>();
    public static List<Grupos> grupos = new ArrayList<>();
    public static List<AsignarGrupos> asignarGrupos = new ArrayList<>();
    public static List<Ranking> ranking = new ArrayList<>();
    public static List<GruposTotales> gruposTotales = new ArrayList<>();
    public static List<ValoresGrafica> grafica = new ArrayList<>();
    public static List<GameImages> imagenes = new ArrayList<>();
    public static List<Juego> juego = new ArrayList<>();
    public static List<Record> recordJuego = new ArrayList<>();
    public static List<TablaRanking> tablaRecordJuego = new ArrayList<>();


    /**
     * Appends 42 fixed entries to the shared imagenes list and returns that same list. The list is
     * not cleared first, so a second call adds another 42, giving 84. Each entry pairs a mipmap
     * resource with an int: 18 entries carry 4, 6 carry 1, 3 carry 2 and 15 carry 3.
     */
    public static ArrayList getImagesList (){

        imagenes.add(new GameImages(R.mipmap.aerosol_juego,4));
        imagenes.add(new GameImages(R.mipmap.refresco_bote_juego,4));
        imagenes.add(new GameImages(R.mipmap.ambientador_juego,4));
        imagenes.add(new GameImages(R.mipmap.bandeja_juego,4));
        imagenes.add(new GameImages(R.mipmap.tomate_preparado_juego,4));
        imagenes.add(new GameImages(R.mipmap.comida_preparada_juego,4));
        imagenes.add(new GameImages(R.mipmap.atun_juego,4));
        imagenes.add(new GameImages(R.mipmap.botella_agua_juego,4));
        imagenes.add(new GameImages(R.mipmap.botella_refresco_juego,4));
        imagenes.add(new GameImages(R.mipmap.botellin_agua_juego,4));

        imagenes.add(new GameImages(R.mipmap.carton_leche_juego,4));
        imagenes.add(new GameImages(R.mipmap.brick_nata_juego,4));
        imagenes.add(new GameImages(R.mipmap.carton_zumo_juego,4));
        imagenes.add(new GameImages(R.mipmap.gel_bano_juego,4));


        imagenes.add(new GameImages(R.mipmap.champu_juego,4));
        imagenes.add(new GameImages(R.mipmap.papel_aluminio_juego,4));
        imagenes.add(new GameImages(R.mipmap.pasta_de_dientes_juego,4));
        imagenes.add(new GameImages(R.mipmap.tapadera_metalica_juego,4));
        imagenes.add(new GameImages(R.mipmap.periodico_juego,1));

        imagenes.add(new GameImages(R.mipmap.carton_huevos_juego,1));
        imagenes.add(new GameImages(R.mipmap.tubo_higienico_juego,1));
        imagenes.add(new GameImages(R.mipmap.tubo_cocina_juego,1));
        imagenes.add(new GameImages(R.mipmap.cereales_juego,1));

        imagenes.add(new GameImages(R.mipmap.revista_moda_juego,1));
        imagenes.add(new GameImages(R.mipmap.tarro_potito_juego,2));
        imagenes.add(new GameImages(R.mipmap.tarro_salsa_juego,2));
        imagenes.add(new GameImages(R.mipmap.botella_vino_juego,2));
        imagenes.add(new GameImages(R.mipmap.peine_juego,3));


        imagenes.add(new GameImages(R.mipmap.cascaras_huevo_juego,3));
        imagenes.add(new GameImages(R.mipmap.ceramica_juego,3));
        imagenes.add(new GameImages(R.mipmap.colchones_juego,3));

        imagenes.add(new GameImages(R.mipmap.toallitas_juego,3));
        imagenes.add(new GameImages(R.mipmap.compresas_juego,3));


        imagenes.add(new GameImages(R.mipmap.huesos_juego,3));
        imagenes.add(new GameImages(R.mipmap.restos_fruta_juego,3));
        imagenes.add(new GameImages(R.mipmap.flores_juego,3));


        imagenes.add(new GameImages(R.mipmap.plantillas_juego,3));
        imagenes.add(new GameImages(R.mipmap.guantes_juego,3));
        imagenes.add(new GameImages(R.mipmap.vaso_cristal_juego,3));
        imagenes.add(new GameImages(R.mipmap.panales_juego,3));

        imagenes.add(new GameImages(R.mipmap.platos_juego,3));
        imagenes.add(new GameImages(R.mipmap.tapones_corcho_juego,3));
        // The cast works only while the public field still holds the ArrayList it was created
        // with; if another type of List is assigned to it, this line throws ClassCastException.
        return (ArrayList) imagenes;
    }


    /**
     * Clearing first lets this run more than once without leaving duplicates. Each run resets all
     * 30 named entries to "0" and drops any values set earlier.
     */
    public static void initValueConversiones (){
        valorConversiones.clear();
        valorConversiones.add(new ValorConversores("Brick Zumo","0"));
        valorConversiones.add(new ValorConversores("Refresco bote","0"));
        valorConversiones.add(new ValorConversores("Ambientador","0"));
        valorConversiones.add(new ValorConversores("Bandeja","0"));
        valorConversiones.add(new ValorConversores("Tomate preparado","0"));
        valorConversiones.add(new ValorConversores("Comida preparada","0"));
        valorConversiones.add(new ValorConversores("Atun","0"));
        valorConversiones.add(new ValorConversores("Botella agua","0"));
        valorConversiones.add(new ValorConversores("Botella refresco","0"));
        valorConversiones.add(new ValorConversores("Botellin agua","0"));
        valorConversiones.add(new ValorConversores("Gel baño","0"));

        valorConversiones.add(new ValorConversores("Leche","0"));
        valorConversiones.add(new ValorConversores("Brick nata","0"));
        valorConversiones.add(new ValorConversores("Vaso","0"));
        valorConversiones.add(new ValorConversores("Yogurt","0"));
        valorConversiones.add(new ValorConversores("Periodico","0"));
        valorConversiones.add(new ValorConversores("Carton huevos","0"));
        valorConversiones.add(new ValorConversores("Tubo higienico","0"));
        valorConversiones.add(new ValorConversores("Tubo cocina","0"));

        valorConversiones.add(new ValorConversores("Cereales","0"));
        valorConversiones.add(new ValorConversores("Revista moda","0"));
        valorConversiones.add(new ValorConversores("Libro","0"));
        valorConversiones.add(new ValorConversores("Bolsa papel","0"));
        valorConversiones.add(new ValorConversores("Sobre","0"));

        valorConversiones.add(new ValorConversores("Tarros potitos","0"));
        valorConversiones.add(new ValorConversores("Tarro salsa pasta","0"));
        valorConversiones.add(new ValorConversores("Botella vino","0"));
        valorConversiones.add(new ValorConversores("Perfume","0"));
        valorConversiones.add(new ValorConversores("Ambientador vidrio","0"));
        valorConversiones.add(new ValorConversores("Botella","0"));




    }

    /**
     * Walks the list in order and updates only the first entry whose name matches TAG, ignoring
     * case. For example, ("leche", "5") sets the "Leche" entry to "5". A TAG with no match leaves
     * the list unchanged and gives no sign of it.
     */
    public static void setValueConversiones (String TAG, String value){

        for (ValorConversores item:valorConversiones){
            if(item.getName().equalsIgnoreCase(TAG)){
                item.setValue(value);
                break;
            }
        }

    }

    /**
     * Uses the same case-insensitive first-match lookup as setValueConversiones and returns the
     * stored string without copying it.
     */
    public static String getValueConversiones(String TAG){
        for (ValorConversores item:valorConversiones){
            if(item.getName().equalsIgnoreCase(TAG)){
                return item.getValue();
            }
        }

        // An unknown name returns "0", the same as an entry that was never set, so callers cannot
        // tell the two apart.
        return "0";
    }



}
