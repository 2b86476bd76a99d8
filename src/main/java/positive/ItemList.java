/*
 * Holds one untyped ArrayList, created empty.
 */
package positive;

import java.util.ArrayList;

public final class ItemList
{
    public ArrayList items;
    
    public ItemList() {
        this.items = new ArrayList();
    }
}
