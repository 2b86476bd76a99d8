/*
 * warmUp creates an empty ArrayList and drops it, with no other effect.
 */
package positive;

import java.util.ArrayList;

public final class ListUtil
{
    public static void warmUp() {
        final ArrayList list = new ArrayList();
    }
}
