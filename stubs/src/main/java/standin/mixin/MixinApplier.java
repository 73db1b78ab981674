// Stand-in game: a small Mixin replacement. Merges the mixins of one target class into it: copies
// mixin methods (handlers, helpers, lambdas), wires @Inject handlers in at HEAD/TAIL/RETURN, and
// implements @Accessor/@Invoker interfaces. Anything it cannot find is reported, never skipped quietly.
package standin.mixin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

final class MixinApplier implements Opcodes {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

    private final ClassNode target;
    private final String targetName;
    private final boolean targetIsInterface;
    // Methods added by mixins, and instructions added by injections: never injection targets.
    private final Set<MethodNode> added = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<AbstractInsnNode> injected = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<MethodNode, AbstractInsnNode> headEnds = new IdentityHashMap<>();
    private MixinInfo mixin;

    private MixinApplier(ClassNode target) {
        this.target = target;
        this.targetName = target.name.replace('/', '.');
        this.targetIsInterface = (target.access & ACC_INTERFACE) != 0;
    }

    /** Returns the transformed class, or null when no mixin changed it. */
    static byte[] apply(byte[] bytes, List<MixinInfo> mixins, ClassLoader loader) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
        MixinApplier applier = new MixinApplier(target);
        boolean changed = false;
        for (MixinInfo mixin : mixins) {
            applier.mixin = mixin;
            changed |= applier.applyMixin();
        }
        if (!changed) {
            return null;
        }
        ClassWriter writer = new HierarchyClassWriter(loader);
        target.accept(writer);
        return writer.toByteArray();
    }

    private boolean applyMixin() {
        ClassNode source = new ClassNode();
        new ClassReader(mixin.bytes()).accept(source, ClassReader.SKIP_FRAMES);
        if ((source.version & 0xFFFF) > (target.version & 0xFFFF)) {
            target.version = source.version;
        }
        // An interface mixin may hold accessors/invokers and, like a class mixin, injections.
        boolean changed = (source.access & ACC_INTERFACE) != 0 && applyAccessors(source);
        return applyClassMixin(source) | changed;
    }

    // ---- class mixins: @Shadow, copied methods, @Inject ----

    private boolean applyClassMixin(ClassNode source) {
        Map<String, String> fieldNames = new HashMap<>();
        boolean shadowsFound = true;
        for (FieldNode field : source.fields) {
            if (annotation(field.invisibleAnnotations, field.visibleAnnotations, SHADOW) == null) {
                continue;
            }
            String mapped = mixin.refmap().get(field.name);
            Member ref = Member.parse(mapped != null ? mapped : field.name);
            if (findField(ref) == null) {
                notFound("field", field.name, mapped);
                shadowsFound = false;
            } else {
                fieldNames.put(field.name, ref.name());
            }
        }
        if (!shadowsFound) {
            error(mixin.simpleName() + ": not applied to " + targetName + ", a @Shadow field is missing");
            return false;
        }

        Map<String, String> methodNames = new HashMap<>();
        CopyRemapper remapper = new CopyRemapper(source.name, target.name, targetIsInterface, fieldNames, methodNames);
        Set<String> taken = new HashSet<>();
        for (MethodNode method : target.methods) {
            taken.add(method.name + method.desc);
        }
        Set<String> copied = new HashSet<>();
        for (MethodNode method : source.methods) {
            String key = method.name + method.desc;
            if (method.name.equals("<init>") || method.name.equals("<clinit>")) {
                continue;
            }
            if (annotation(method.invisibleAnnotations, method.visibleAnnotations, SHADOW) != null
                    || (method.access & ACC_ABSTRACT) != 0) {
                String mapped = mixin.refmap().get(method.name);
                methodNames.put(key, mapped != null ? Member.parse(mapped).name() : method.name);
                continue;
            }
            String name = method.name;
            if ((method.access & ACC_SYNTHETIC) != 0 || name.startsWith("lambda$")) {
                name = "mixin$" + mixin.simpleName() + "$" + name;
            }
            String desc = remapper.desc(method.desc);
            String base = name;
            // A copied method whose name and descriptor clash with a target method is renamed with
            // a "$1", "$2", … suffix, so the target's own method stays. Mixin instead treats such
            // an unannotated clashing mixin method as replacing the target's method.
            for (int i = 1; taken.contains(name + desc); i++) {
                name = base + "$" + i;
            }
            taken.add(name + desc);
            methodNames.put(key, name);
            copied.add(key);
        }

        for (FieldNode field : source.fields) {
            if (annotation(field.invisibleAnnotations, field.visibleAnnotations, SHADOW) != null) {
                continue;
            }
            if (findField(new Member(null, field.name, null)) != null) {
                error(mixin.simpleName() + ": field '" + field.name + "' already exists in " + targetName);
                continue;
            }
            // Declared only: initializers live in the mixin's constructor, which is not copied.
            target.fields.add(new FieldNode(field.access, field.name, remapper.desc(field.desc),
                    remapper.desc(field.signature), field.value));
        }
        for (String itf : source.interfaces) {
            if (!target.interfaces.contains(itf)) {
                target.interfaces.add(itf);
            }
        }

        new ClassReader(mixin.bytes()).accept(new ClassVisitor(ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                    String[] exceptions) {
                String key = name + descriptor;
                if (!copied.contains(key)) {
                    return null;
                }
                if (targetIsInterface && (access & ACC_PRIVATE) == 0) {
                    access = (access & ~ACC_PROTECTED) | ACC_PUBLIC;
                }
                MethodNode copy = new MethodNode(access, methodNames.get(key), remapper.desc(descriptor),
                        remapper.desc(signature), exceptions);
                target.methods.add(copy);
                added.add(copy);
                return remapper.methodVisitor(copy);
            }
        }, ClassReader.SKIP_FRAMES);

        for (MethodNode method : source.methods) {
            AnnotationNode inject = annotation(method.invisibleAnnotations, method.visibleAnnotations, INJECT);
            if (inject == null) {
                continue;
            }
            String key = method.name + method.desc;
            if (!copied.contains(key)) {
                error(mixin.simpleName() + ": handler '" + method.name + "' has no body");
                continue;
            }
            Handler handler = new Handler(methodNames.get(key), remapper.desc(method.desc),
                    (method.access & ACC_STATIC) != 0, (method.access & ACC_PRIVATE) != 0);
            boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
            for (String written : MixinApplier.<String>list(value(inject, "method"))) {
                String mapped = mixin.refmap().get(written);
                Member ref = Member.parse(mapped != null ? mapped : written);
                List<MethodNode> found = new ArrayList<>();
                for (MethodNode candidate : target.methods) {
                    if (!added.contains(candidate) && candidate.name.equals(ref.name())
                            && (ref.desc() == null || candidate.desc.equals(ref.desc()))) {
                        found.add(candidate);
                    }
                }
                if (found.isEmpty()) {
                    notFound("method", written, mapped);
                    continue;
                }
                for (MethodNode targetMethod : found) {
                    for (AnnotationNode at : MixinApplier.<AnnotationNode>list(value(inject, "at"))) {
                        inject(targetMethod, (String) value(at, "value"), cancellable, handler, written);
                    }
                }
            }
        }
        return true;
    }

    private record Handler(String name, String desc, boolean isStatic, boolean isPrivate) {
    }

    private void inject(MethodNode method, String point, boolean cancellable, Handler handler, String written) {
        String prefix = mixin.simpleName() + ": " + handler.name() + ": ";
        if (method.instructions.size() == 0) {
            error(prefix + "method '" + written + "' has no code in " + targetName);
            return;
        }
        // Injection into constructors and static initializers is always refused in this stub,
        // unlike Mixin, which accepts @Inject handlers in constructors at points such as RETURN
        // and TAIL.
        if (method.name.equals("<init>") || method.name.equals("<clinit>")) {
            error(prefix + "injecting into '" + method.name + "' is not supported");
            return;
        }
        Type[] targetArgs = Type.getArgumentTypes(method.desc);
        Type returnType = Type.getReturnType(method.desc);
        boolean isVoid = returnType.getSort() == Type.VOID;
        String ciType = isVoid ? CI : CIR;
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc());
        boolean passArgs = handlerArgs.length == targetArgs.length + 1;
        boolean fits = (passArgs || handlerArgs.length == 1)
                && handlerArgs[handlerArgs.length - 1].getDescriptor().equals("L" + ciType + ";")
                && Type.getReturnType(handler.desc()).getSort() == Type.VOID;
        for (int i = 0; fits && passArgs && i < targetArgs.length; i++) {
            fits = handlerArgs[i].equals(targetArgs[i]);
        }
        if (!fits) {
            error(prefix + "handler descriptor " + handler.desc() + " does not fit " + method.name + method.desc
                    + " in " + targetName + " (expected the target's arguments then " + ciType + ")");
            return;
        }
        boolean methodIsStatic = (method.access & ACC_STATIC) != 0;
        if (methodIsStatic && !handler.isStatic()) {
            error(prefix + "handler must be static to inject into static " + method.name + " in " + targetName);
            return;
        }

        if (point == null) {
            point = "";
        }
        // Only HEAD, TAIL and RETURN are handled; any other @At value, such as INVOKE or FIELD, is
        // reported and not injected in this stub. Mixin supports those points as well.
        switch (point) {
            case "HEAD" -> {
                int ciLocal = method.maxLocals++;
                InsnList code = callbackCode(method, handler, cancellable, passArgs, ciLocal, -1, returnType);
                // Handlers run in the order they were applied: each goes after the earlier HEAD code.
                LabelNode end = new LabelNode();
                code.add(end);
                AbstractInsnNode previous = headEnds.put(method, end);
                if (previous == null) {
                    method.instructions.insert(code);
                } else {
                    method.instructions.insert(previous, code);
                }
            }
            case "TAIL", "RETURN" -> {
                List<AbstractInsnNode> returns = new ArrayList<>();
                for (AbstractInsnNode insn : method.instructions) {
                    if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN && !injected.contains(insn)) {
                        returns.add(insn);
                    }
                }
                if (returns.isEmpty()) {
                    error(prefix + "method '" + written + "' in " + targetName + " has no return instruction");
                    return;
                }
                if (point.equals("TAIL")) {
                    returns = List.of(returns.get(returns.size() - 1));
                }
                for (AbstractInsnNode ret : returns) {
                    int valueLocal = -1;
                    InsnList code = new InsnList();
                    if (!isVoid) {
                        valueLocal = method.maxLocals;
                        method.maxLocals += returnType.getSize();
                        code.add(new VarInsnNode(returnType.getOpcode(ISTORE), valueLocal));
                    }
                    int ciLocal = method.maxLocals++;
                    code.add(callbackCode(method, handler, cancellable, passArgs, ciLocal, valueLocal, returnType));
                    if (!isVoid) {
                        // Whatever the handler left in the callback is what the method returns.
                        code.add(new VarInsnNode(ALOAD, ciLocal));
                        code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;",
                                false));
                        unbox(code, returnType);
                    }
                    method.instructions.insertBefore(ret, code);
                }
            }
            default -> error(prefix + "injection point '" + point + "' is not supported (HEAD, TAIL or RETURN)");
        }
    }

    /**
     * Builds the callback object in local ciLocal and calls the handler. With valueLocal >= 0 the
     * callback carries that local's value boxed; otherwise (HEAD) it carries null, and a cancelled
     * cancellable callback makes the method return at once.
     */
    private InsnList callbackCode(MethodNode method, Handler handler, boolean cancellable, boolean passArgs,
            int ciLocal, int valueLocal, Type returnType) {
        boolean isVoid = returnType.getSort() == Type.VOID;
        String ciType = isVoid ? CI : CIR;
        InsnList code = new InsnList();
        code.add(new TypeInsnNode(NEW, ciType));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (isVoid) {
            code.add(new MethodInsnNode(INVOKESPECIAL, CI, "<init>", "(Ljava/lang/String;Z)V", false));
        } else {
            if (valueLocal < 0) {
                code.add(new InsnNode(ACONST_NULL));
            } else {
                code.add(new VarInsnNode(returnType.getOpcode(ILOAD), valueLocal));
                box(code, returnType);
            }
            code.add(new MethodInsnNode(INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V",
                    false));
        }
        code.add(new VarInsnNode(ASTORE, ciLocal));

        boolean methodIsStatic = (method.access & ACC_STATIC) != 0;
        if (!handler.isStatic()) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        if (passArgs) {
            int local = methodIsStatic ? 0 : 1;
            for (Type arg : Type.getArgumentTypes(method.desc)) {
                code.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
                local += arg.getSize();
            }
        }
        code.add(new VarInsnNode(ALOAD, ciLocal));
        int opcode;
        if (handler.isStatic()) {
            opcode = INVOKESTATIC;
        } else if (handler.isPrivate()) {
            opcode = INVOKESPECIAL;
        } else {
            opcode = targetIsInterface ? INVOKEINTERFACE : INVOKEVIRTUAL;
        }
        code.add(new MethodInsnNode(opcode, target.name, handler.name(), handler.desc(), targetIsInterface));

        if (cancellable && valueLocal < 0) {
            LabelNode carryOn = new LabelNode();
            code.add(new VarInsnNode(ALOAD, ciLocal));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            code.add(new JumpInsnNode(IFEQ, carryOn));
            if (!isVoid) {
                code.add(new VarInsnNode(ALOAD, ciLocal));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                unbox(code, returnType);
            }
            InsnNode ret = new InsnNode(returnType.getOpcode(IRETURN));
            injected.add(ret);
            code.add(ret);
            code.add(carryOn);
        }
        return code;
    }

    // ---- interface mixins: @Accessor and @Invoker make the target implement the mixin ----

    private boolean applyAccessors(ClassNode source) {
        boolean any = false;
        for (MethodNode method : source.methods) {
            AnnotationNode accessor = annotation(method.invisibleAnnotations, method.visibleAnnotations, ACCESSOR);
            AnnotationNode invoker = annotation(method.invisibleAnnotations, method.visibleAnnotations, INVOKER);
            if (accessor == null && invoker == null) {
                continue;
            }
            if (!any && !target.interfaces.contains(source.name)) {
                target.interfaces.add(source.name);
            }
            any = true;
            // Static @Accessor and @Invoker methods are reported and skipped in this stub, while
            // Mixin generates them for static fields and methods of the target.
            if ((method.access & ACC_STATIC) != 0) {
                error(mixin.simpleName() + ": static accessor '" + method.name + "' is not supported");
                continue;
            }
            if (hasMethod(method.name, method.desc)) {
                error(mixin.simpleName() + ": method '" + method.name + method.desc + "' already exists in "
                        + targetName);
                continue;
            }
            MethodNode generated = accessor != null
                    ? accessor(method, (String) value(accessor, "value"))
                    : invoker(method, (String) value(invoker, "value"));
            if (generated != null) {
                target.methods.add(generated);
                added.add(generated);
            }
        }
        return any;
    }

    private MethodNode accessor(MethodNode method, String written) {
        String mapped = mixin.refmap().get(written);
        FieldNode field = findField(Member.parse(mapped != null ? mapped : written));
        if (field == null) {
            notFound("field", written, mapped);
            return null;
        }
        Type fieldType = Type.getType(field.desc);
        Type[] args = Type.getArgumentTypes(method.desc);
        Type returnType = Type.getReturnType(method.desc);
        boolean isStatic = (field.access & ACC_STATIC) != 0;
        MethodNode generated = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        InsnList code = generated.instructions;
        if (args.length == 0 && returnType.getSort() != Type.VOID && convertible(fieldType, returnType)) {
            if (!isStatic) {
                code.add(new VarInsnNode(ALOAD, 0));
            }
            code.add(new FieldInsnNode(isStatic ? GETSTATIC : GETFIELD, target.name, field.name, field.desc));
            cast(code, fieldType, returnType);
            code.add(new InsnNode(returnType.getOpcode(IRETURN)));
        } else if (args.length == 1 && returnType.getSort() == Type.VOID && convertible(args[0], fieldType)) {
            if (!isStatic) {
                code.add(new VarInsnNode(ALOAD, 0));
            }
            code.add(new VarInsnNode(args[0].getOpcode(ILOAD), 1));
            cast(code, args[0], fieldType);
            code.add(new FieldInsnNode(isStatic ? PUTSTATIC : PUTFIELD, target.name, field.name, field.desc));
            code.add(new InsnNode(RETURN));
            field.access &= ~ACC_FINAL;
        } else {
            error(mixin.simpleName() + ": accessor '" + method.name + method.desc + "' does not fit field '"
                    + field.name + "' " + field.desc + " in " + targetName);
            return null;
        }
        return generated;
    }

    private MethodNode invoker(MethodNode method, String written) {
        String mapped = mixin.refmap().get(written);
        Member ref = Member.parse(mapped != null ? mapped : written);
        Type[] args = Type.getArgumentTypes(method.desc);
        Type returnType = Type.getReturnType(method.desc);
        MethodNode found = null;
        for (MethodNode candidate : target.methods) {
            if (added.contains(candidate) || !candidate.name.equals(ref.name())) {
                continue;
            }
            if (ref.desc() != null ? candidate.desc.equals(ref.desc())
                    : found == null || Type.getArgumentTypes(candidate.desc).length == args.length) {
                found = candidate;
            }
        }
        if (found == null) {
            notFound("method", written, mapped);
            return null;
        }
        Type[] targetArgs = Type.getArgumentTypes(found.desc);
        Type targetReturn = Type.getReturnType(found.desc);
        boolean fits = targetArgs.length == args.length
                && (returnType.getSort() == Type.VOID || convertible(targetReturn, returnType));
        for (int i = 0; fits && i < args.length; i++) {
            fits = convertible(args[i], targetArgs[i]);
        }
        if (!fits) {
            error(mixin.simpleName() + ": invoker '" + method.name + method.desc + "' does not fit method '"
                    + found.name + found.desc + "' in " + targetName);
            return null;
        }
        boolean isStatic = (found.access & ACC_STATIC) != 0;
        MethodNode generated = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        InsnList code = generated.instructions;
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        int local = 1;
        for (int i = 0; i < args.length; i++) {
            code.add(new VarInsnNode(args[i].getOpcode(ILOAD), local));
            cast(code, args[i], targetArgs[i]);
            local += args[i].getSize();
        }
        int opcode;
        if (isStatic) {
            opcode = INVOKESTATIC;
        } else if ((found.access & ACC_PRIVATE) != 0) {
            opcode = INVOKESPECIAL;
        } else {
            opcode = targetIsInterface ? INVOKEINTERFACE : INVOKEVIRTUAL;
        }
        code.add(new MethodInsnNode(opcode, target.name, found.name, found.desc, targetIsInterface));
        if (returnType.getSort() == Type.VOID) {
            if (targetReturn.getSort() != Type.VOID) {
                code.add(new InsnNode(targetReturn.getSize() == 2 ? POP2 : POP));
            }
        } else {
            cast(code, targetReturn, returnType);
        }
        code.add(new InsnNode(returnType.getOpcode(IRETURN)));
        return generated;
    }

    // ---- helpers ----

    private FieldNode findField(Member ref) {
        for (FieldNode field : target.fields) {
            if (field.name.equals(ref.name()) && (ref.desc() == null || field.desc.equals(ref.desc()))) {
                return field;
            }
        }
        return null;
    }

    private boolean hasMethod(String name, String desc) {
        for (MethodNode method : target.methods) {
            if (method.name.equals(name) && method.desc.equals(desc)) {
                return true;
            }
        }
        return false;
    }

    private void notFound(String what, String written, String mapped) {
        error(mixin.simpleName() + ": " + what + " '" + written + "' not found in " + targetName
                + (mapped != null ? " (refmap: " + mapped + ")" : ""));
    }

    private static void error(String message) {
        MixinAgent.error(message);
    }

    private static boolean isReference(Type type) {
        return type.getSort() == Type.OBJECT || type.getSort() == Type.ARRAY;
    }

    private static boolean convertible(Type from, Type to) {
        return from.equals(to) || (isReference(from) && isReference(to));
    }

    private static void cast(InsnList code, Type from, Type to) {
        if (!from.equals(to) && isReference(to) && !to.getInternalName().equals("java/lang/Object")) {
            code.add(new TypeInsnNode(CHECKCAST, to.getInternalName()));
        }
    }

    private static String wrapper(Type type) {
        return switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            case Type.BYTE -> "java/lang/Byte";
            case Type.SHORT -> "java/lang/Short";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.LONG -> "java/lang/Long";
            case Type.DOUBLE -> "java/lang/Double";
            default -> null;
        };
    }

    private static void box(InsnList code, Type type) {
        String wrapper = wrapper(type);
        if (wrapper != null) {
            code.add(new MethodInsnNode(INVOKESTATIC, wrapper, "valueOf",
                    "(" + type.getDescriptor() + ")L" + wrapper + ";", false));
        }
    }

    private static void unbox(InsnList code, Type type) {
        String wrapper = wrapper(type);
        if (wrapper != null) {
            code.add(new TypeInsnNode(CHECKCAST, wrapper));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, wrapper, type.getClassName() + "Value",
                    "()" + type.getDescriptor(), false));
        } else {
            cast(code, Type.getType(Object.class), type);
        }
    }

    static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        for (List<AnnotationNode> list : List.of(invisible != null ? invisible : List.<AnnotationNode>of(),
                visible != null ? visible : List.<AnnotationNode>of())) {
            for (AnnotationNode node : list) {
                if (node.desc.equals(desc)) {
                    return node;
                }
            }
        }
        return null;
    }

    static Object value(AnnotationNode annotation, String key) {
        if (annotation == null || annotation.values == null) {
            return null;
        }
        for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
            if (key.equals(annotation.values.get(i))) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object value) {
        return value instanceof List<?> list ? (List<T>) list : List.of();
    }

    /**
     * A member reference as a refmap writes it ("Lowner;name(desc)ret", "Lowner;name:desc") or as a
     * mixin writes it ("name(desc)ret" or a bare "name"); owner and desc may be null.
     */
    record Member(String owner, String name, String desc) {
        static Member parse(String text) {
            String owner = null;
            String rest = text;
            int semicolon = text.indexOf(';');
            int paren = text.indexOf('(');
            int colon = text.indexOf(':');
            if (text.startsWith("L") && semicolon > 0 && (paren < 0 || semicolon < paren)
                    && (colon < 0 || semicolon < colon)) {
                owner = text.substring(1, semicolon);
                rest = text.substring(semicolon + 1);
                paren = rest.indexOf('(');
                colon = rest.indexOf(':');
            }
            if (paren >= 0) {
                return new Member(owner, rest.substring(0, paren), rest.substring(paren));
            }
            if (colon >= 0) {
                return new Member(owner, rest.substring(0, colon), rest.substring(colon + 1));
            }
            return new Member(owner, rest, null);
        }
    }
}
