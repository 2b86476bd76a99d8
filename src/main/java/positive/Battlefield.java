/*
 * Holds the battle's field size, the box a robot's centre can reach, and the gun's cooling rules
 * as static state shared by all the other classes. Portia.run calls init at the start of each
 * round. The box is inset by 18 on every side, which matches Enemy's radius of 18.
 */
package positive;

import robocode.AdvancedRobot;

/**
 * The battle's field size, the box a robot's centre can be in, and its gun rules, set each round.
 */
public final class Battlefield {
    public static double width;
    public static double height;
    public static double minX;
    public static double minY;
    public static double maxX;
    public static double maxY;
    public static Rect bounds;
    public static double coolingRate;
    public static long warmupTime;

    public static void init(final AdvancedRobot robot) {
        Battlefield.width = robot.getBattleFieldWidth();
        Battlefield.height = robot.getBattleFieldHeight();
        Battlefield.minX = 18.0;
        Battlefield.minY = 18.0;
        Battlefield.maxX = Battlefield.width - 18.0;
        Battlefield.maxY = Battlefield.height - 18.0;
        Battlefield.bounds = new Rect();
        Battlefield.bounds.minX = Battlefield.minX;
        Battlefield.bounds.minY = Battlefield.minY;
        Battlefield.bounds.maxX = Battlefield.maxX;
        Battlefield.bounds.maxY = Battlefield.maxY;
        Battlefield.coolingRate = robot.getGunCoolingRate();
        // This must come after coolingRate is set, because ticksToCool divides by
        // Battlefield.coolingRate.
        Battlefield.warmupTime = Physics.ticksToCool(robot.getGunHeat());
    }
}
