package Miku.King.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Points on a circle around a centre. The list is rebuilt whenever the centre changes.
 */
public class Circle {

    private Position center;
    private double radius, vector;
    private double vectorSingle = 0, maxVector;

    private List<Position> positionsList = new ArrayList<>();

    /**
     * <p> Получить окружность кругом </p>
     * @param MaxVector максимальное количество векторов, если int ввести значение >= 360
     * @param Positions максимальное количество позиций на окружности >= 1
     * @param Radius радиус
     * @param Center центр окружности
     */
    public Circle(double MaxVector, int Positions, double Radius, Position Center) {

        center = Center;
        // The angle limit is clamped to (0, 360]; zero or negative becomes 1.
        if (MaxVector <= 0) maxVector = 1;
        else if (MaxVector > 360) maxVector = 360;
        else maxVector = MaxVector;
        // Fewer than one position is rejected by throwing at construction.
        if (Positions <= 0) throw new NullPointerException();
        // Angle step between points. For example, 360 with 8 positions gives 45.
        vector = maxVector/Positions;
        // A negative radius is mirrored to its absolute value, and zero becomes 1.
        if (Radius > 0) radius = Radius;
        else if (Radius == 0) radius = 1;
        else radius = -Radius;
        build();
    }

    /**
     * Новый центр окружности
     * @param Position центр окружности
     */
    public void setCenter(Position Position) {
        center = Position;
        build();
    }

    /**
     * Постройка окружности
     */
    private void build() {
        // Builds into a fresh list and swaps it in, so a list returned earlier keeps the old
        // points.
        List<Position> positions = new ArrayList<>();
        vectorSingle = 0;
        // Strict bound: with step 45 and limit 360, points are at 0, 45, …, 315, giving 8 points.
        while (vectorSingle < maxVector) {
            double posX = (Math.cos(Math.toRadians(vectorSingle))*radius)+center.getX();
            double posY = (Math.sin(Math.toRadians(vectorSingle))*radius)+center.getY();
            positions.add(new Position(posX, posY));
            vectorSingle+=vector;
        }
        positionsList = positions;
    }

    /**
     * Список позиций
     * @return {@link List<Position>}
     */
    public List<Position> getPositions() {
        return positionsList;
    }
}
