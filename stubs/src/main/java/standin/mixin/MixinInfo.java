// Stand-in game: a small Mixin replacement. One mixin class as listed by a mixin config: its bytes
// (never loaded as a class), its targets and its refmap entries ("name as written" -> target).
package standin.mixin;

import java.util.List;
import java.util.Map;

record MixinInfo(String name, String simpleName, byte[] bytes, List<String> targets,
        Map<String, String> refmap) {
}
