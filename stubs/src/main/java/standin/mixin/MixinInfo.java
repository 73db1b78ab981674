// Stand-in game: a small Mixin replacement. One mixin class as listed by a mixin config: its bytes
// (never loaded as a class) and its refmap entries ("name as written" -> target).
package standin.mixin;

import java.util.Map;

record MixinInfo(String simpleName, byte[] bytes, Map<String, String> refmap) {
}
