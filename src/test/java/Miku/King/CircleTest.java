/*
 * Checks that Circle puts four points on the circle of radius 2 around (10, -5), a quarter turn
 * apart, starting on the +X side and turning toward +Y.
 */
package Miku.King;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Miku.King.Circle.Circle;
import Miku.King.Circle.Position;

import java.util.List;

import org.junit.jupiter.api.Test;

class CircleTest {

    @Test
    void pointsAreEvenlySpacedAtTheRadius() {
        List<Position> points = new Circle(360, 4, 2, new Position(10, -5)).getPositions();

        double[][] expected = {{12, -5}, {10, -3}, {8, -5}, {10, -7}};
        assertEquals(4, points.size());
        for (int i = 0; i < 4; i++) {
            // A tolerance of 1e-9 allows for floating-point rounding.
            assertEquals(expected[i][0], points.get(i).getX(), 1e-9);
            assertEquals(expected[i][1], points.get(i).getY(), 1e-9);
        }
    }
}
