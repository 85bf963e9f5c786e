package Miku.King.Circle;

/**
 * A point of a circle on the plane. Main keeps the world Z in Y.
 */
public class Position {

    private double x, y;

    public Position(double X, double Y) {
        x = X;
        y = Y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
