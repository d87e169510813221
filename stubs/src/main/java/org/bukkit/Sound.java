// Stand-in for the Bukkit 1.12 API (org.bukkit.Sound): the sounds that the shipped config.yml names.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, ENTITY_ENDERMEN_TELEPORT
}
