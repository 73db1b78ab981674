// Stand-in game: a hopper, a lootable container that is neither a chest nor a barrel.
package standin;

import net.minecraft.class_2621;

/**
 * Moves no items, unlike the game's hopper.
 */
public class HopperBlockEntity extends class_2621 {
}
