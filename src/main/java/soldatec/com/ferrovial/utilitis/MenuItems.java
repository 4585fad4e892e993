/*
 * Builds the navigation drawer entries by pairing each of the first twelve strings of the Tags
 * array resource with a fixed mipmap icon.
 */
package soldatec.com.ferrovial.utilitis;

import android.app.Activity;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.DrawerItem;

import java.util.ArrayList;

public class MenuItems {

    /**
     * Returns a new list on each call, with entries in the array's order. If the Tags array has
     * fewer than 12 strings, this throws ArrayIndexOutOfBoundsException.
     */
    public static ArrayList getItems(Activity context){
        String [] Tags = context.getResources().getStringArray(R.array.Tags);
        ArrayList <DrawerItem> items = new ArrayList();
        items.add(new DrawerItem( Tags[0], R.mipmap.trofeo_menu));
        items.add(new DrawerItem( Tags[1], R.mipmap.contenedor_menu));
        items.add(new DrawerItem( Tags[2], R.mipmap.icono_juego));
        items.add(new DrawerItem( Tags[3], R.mipmap.ubicacion_menu));
        items.add(new DrawerItem( Tags[4], R.mipmap.hoja_menu));
        items.add(new DrawerItem( Tags[5], R.mipmap.flor_menu));
        items.add(new DrawerItem( Tags[6], R.mipmap.logo_menu));
        items.add(new DrawerItem( Tags[7], R.mipmap.estadictica_menu));
        items.add(new DrawerItem( Tags[8], R.mipmap.estrella_menu));
        items.add(new DrawerItem( Tags[9], R.mipmap.exclamacion_menu));
        items.add(new DrawerItem( Tags[10], R.mipmap.contacto));
        items.add(new DrawerItem( Tags[11], R.mipmap.salir_menu));
        return items;
    }

}
