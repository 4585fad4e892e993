/*
 * A mutable pair of ints whose natural ordering uses position alone.
 */
package soldatec.com.ferrovial.modal;

/**
 * One day of the history chart: how many days ago (position) and its total; sorted by position.
 */
public class ValoresGrafica implements Comparable<ValoresGrafica> {
    private int position;
    private int total;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int compareTo(ValoresGrafica other) {
        // Integer.compare avoids the overflow that subtracting two positions could cause. Equal
        // positions compare as 0 whatever their totals are.
        return Integer.compare(position, other.position);
    }
}
