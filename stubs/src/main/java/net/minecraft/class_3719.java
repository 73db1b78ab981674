// Stand-in for Minecraft 1.20.1's BarrelBlockEntity.
package net.minecraft;

public class class_3719 extends class_2621 {
}
