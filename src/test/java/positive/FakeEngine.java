package positive;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;
import robocode.robotinterfaces.peer.IBasicRobotPeer;

/**
 * Test stand-in for the engine's side of one robot: its getters answer from values, the last
 * arguments of each call are kept, and execute() ends run() after one tick.
 */
final class FakeEngine implements InvocationHandler {
    /**
     * Keyed by method name only, so all overloads of a name share one answer.
     */
    final Map<String, Object> values = new HashMap<>();
    /**
     * Only the latest arguments per method name are kept; an earlier call with the same name is
     * overwritten.
     */
    final Map<String, Object[]> calls = new HashMap<>();

    FakeEngine() {
        // An 800 by 600 field with our robot at its centre.
        this.values.put("getBattleFieldWidth", 800.0);
        this.values.put("getBattleFieldHeight", 600.0);
        this.values.put("getGunCoolingRate", 0.1);
        this.values.put("getEnergy", 100.0);
        this.values.put("getX", 400.0);
        this.values.put("getY", 300.0);
        this.values.put("getOthers", 1);
        this.values.put("getTime", 0L);
    }

    /**
     * A Portia started as the engine starts it, stopped at the end of its first tick.
     */
    Portia start() {
        // Enemies.all is static and would otherwise carry enemies over from earlier tests.
        Enemies.all = new ArrayList();
        final Portia portia = new Portia();
        portia.setPeer((IBasicRobotPeer)Proxy.newProxyInstance(Portia.class.getClassLoader(), new Class[] { IAdvancedRobotPeer.class }, this));
        try {
            // execute() throws to end run() after its first tick, and that exception is swallowed
            // here.
            portia.run();
        }
        catch (final IllegalStateException stop) {
        }
        // Cleared so that tests see only the calls made after start-up.
        this.calls.clear();
        return portia;
    }

    /**
     * The engine's clock moves on, and Portia reads the new tick.
     */
    void at(final Portia portia, final long time) {
        this.values.put("getTime", time);
        // Without refresh, Portia keeps the tick it read before.
        portia.self.refresh();
    }

    /**
     * Hands Portia a scan of a robot at the given bearing (relative to our heading, degrees).
     */
    static void scan(final Portia portia, final String name, final double bearing, final double distance, final double heading, final double velocity, final double energy) {
        final ScannedRobotEvent event = new ScannedRobotEvent(name, energy, Math.toRadians(bearing), distance, Math.toRadians(heading), velocity, false);
        // Stamped with the current tick, as the engine stamps its events.
        event.setTime(portia.self.time);
        portia.onScannedRobot(event);
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        this.calls.put(method.getName(), args);
        if (method.getName().equals("execute")) {
            throw new IllegalStateException("one tick");
        }
        final Object value = this.values.get(method.getName());
        // A missing key or a stored null falls through to the default, so removing a value makes
        // an object-returning method answer null.
        if (value != null) {
            return value;
        }
        final Class<?> type = method.getReturnType();
        // A proxy that returns null for a primitive return type throws, so those types get a boxed
        // zero or false.
        return type == double.class ? (Object)0.0 : type == long.class ? (Object)0L : type == int.class ? (Object)0 : type == boolean.class ? (Object)false : null;
    }
}
