// Stand-in for Minecraft 1.20.1's ServerStatHandler: a player's statistics on the server.
package net.minecraft;

public class class_3442 extends class_3469 {
}
