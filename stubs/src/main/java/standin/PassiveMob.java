// Stand-in game: a passive animal such as a cow or a pig.
package standin;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;

public class PassiveMob extends class_1314 {
    public PassiveMob(class_1299<? extends PassiveMob> type, class_1937 world) {
        super(type, world);
    }
}
