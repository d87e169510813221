// Stand-in for the Bukkit 1.12 API (org.bukkit.inventory.PlayerInventory): the member that is called.
package org.bukkit.inventory;

public interface PlayerInventory {
    void clear();
}
