/*
 * An immutable pair set once by the constructor. The colour is a plain int, and nothing here keeps
 * it between 1 and 4.
 */
package soldatec.com.ferrovial.modal;

/**
 * A game image and the container colour it belongs to (1 to 4).
 */
public class GameImages {
    private int image;
    private int color;

    public GameImages(int image, int color) {
        this.image = image;
        this.color = color;
    }

    public int getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }
}
