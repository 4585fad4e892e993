/*
 * Orders CalendarEcoPuntosAlternative entries by getPedania() in case-sensitive String order.
 * EcoPointsItems sorts its loaded list with it.
 */
package soldatec.com.ferrovial.utilitis;

import soldatec.com.ferrovial.modal.CalendarEcoPuntosAlternative;

import java.util.Comparator;

public class CustomComparator implements Comparator<CalendarEcoPuntosAlternative> {
    @Override
    public int compare(CalendarEcoPuntosAlternative o1, CalendarEcoPuntosAlternative o2) {
        return o1.getPedania().compareTo(o2.getPedania());
    }
}
