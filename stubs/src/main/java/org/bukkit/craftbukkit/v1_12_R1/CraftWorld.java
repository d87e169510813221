// Stand-in for a Minecraft 1.12 world: flat, solid stone from Y 0 to 63 and air elsewhere.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class CraftWorld implements World {
    private final String name;
    private final Environment environment;

    CraftWorld(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public Block getBlockAt(Location location) {
        // Only Y is kept; X, Z and the world's environment never change the block, so the Nether
        // and End are stone too.
        return new CraftBlock(location.getBlockY());
    }

    private static class CraftBlock implements Block {
        private final int y;

        CraftBlock(int y) {
            this.y = y;
        }

        @Override
        public Block getRelative(BlockFace face) {
            return new CraftBlock(y + face.getModY());
        }

        @Override
        public Material getType() {
            return y >= 0 && y <= 63 ? Material.STONE : Material.AIR;
        }
    }
}
