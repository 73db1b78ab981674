// Stand-in game: a small Mixin replacement. Rewrites code copied from a mixin class so that it names
// the target class instead: owners, descriptors, signatures, constants, handles, and renamed
// members (shadowed fields, renamed lambdas and helpers).
package standin.mixin;

import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ConstantDynamic;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

final class CopyRemapper {
    private final String from;
    private final String to;
    private final boolean toInterface;
    private final Map<String, String> fieldNames;
    private final Map<String, String> methodNames;

    /**
     * @param fieldNames mixin field name -> target field name
     * @param methodNames mixin method name + descriptor -> name in the target
     */
    CopyRemapper(String from, String to, boolean toInterface, Map<String, String> fieldNames,
            Map<String, String> methodNames) {
        this.from = from;
        this.to = to;
        this.toInterface = toInterface;
        this.fieldNames = fieldNames;
        this.methodNames = methodNames;
    }

    String type(String internalName) {
        if (internalName == null) {
            return null;
        }
        if (internalName.equals(from)) {
            return to;
        }
        return internalName.startsWith("[") ? desc(internalName) : internalName;
    }

    /** Descriptors and generic signatures alike. */
    String desc(String desc) {
        if (desc == null) {
            return null;
        }
        return desc.replace("L" + from + ";", "L" + to + ";").replace("L" + from + "<", "L" + to + "<");
    }

    String methodName(String name, String desc) {
        return methodNames.getOrDefault(name + desc, name);
    }

    String fieldName(String name) {
        return fieldNames.getOrDefault(name, name);
    }

    Object value(Object value) {
        if (value instanceof Type type) {
            return Type.getType(desc(type.getDescriptor()));
        }
        if (value instanceof Handle handle) {
            return handle(handle);
        }
        if (value instanceof ConstantDynamic constant) {
            Object[] args = new Object[constant.getBootstrapMethodArgumentCount()];
            for (int i = 0; i < args.length; i++) {
                args[i] = value(constant.getBootstrapMethodArgument(i));
            }
            return new ConstantDynamic(constant.getName(), desc(constant.getDescriptor()),
                    handle(constant.getBootstrapMethod()), args);
        }
        return value;
    }

    Handle handle(Handle handle) {
        if (!handle.getOwner().equals(from)) {
            return new Handle(handle.getTag(), type(handle.getOwner()), handle.getName(),
                    desc(handle.getDesc()), handle.isInterface());
        }
        int tag = handle.getTag();
        boolean field = tag <= Opcodes.H_PUTSTATIC;
        String name = field ? fieldName(handle.getName()) : methodName(handle.getName(), handle.getDesc());
        if (toInterface && tag == Opcodes.H_INVOKEVIRTUAL) {
            tag = Opcodes.H_INVOKEINTERFACE;
        } else if (!toInterface && tag == Opcodes.H_INVOKEINTERFACE) {
            tag = Opcodes.H_INVOKEVIRTUAL;
        }
        return new Handle(tag, to, name, desc(handle.getDesc()), !field && toInterface);
    }

    MethodVisitor methodVisitor(MethodVisitor next) {
        return new RemappingMethodVisitor(next);
    }

    /** Copies a method body with every reference rewritten; annotations are dropped. */
    private final class RemappingMethodVisitor extends MethodVisitor {
        RemappingMethodVisitor(MethodVisitor next) {
            super(Opcodes.ASM9, next);
        }

        @Override
        public AnnotationVisitor visitAnnotationDefault() {
            return null;
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            return null;
        }

        @Override
        public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor,
                boolean visible) {
            return null;
        }

        @Override
        public void visitAnnotableParameterCount(int parameterCount, boolean visible) {
        }

        @Override
        public AnnotationVisitor visitParameterAnnotation(int parameter, String descriptor, boolean visible) {
            return null;
        }

        @Override
        public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String descriptor,
                boolean visible) {
            return null;
        }

        @Override
        public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String descriptor,
                boolean visible) {
            return null;
        }

        @Override
        public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start,
                Label[] end, int[] index, String descriptor, boolean visible) {
            return null;
        }

        @Override
        public void visitAttribute(Attribute attribute) {
        }

        @Override
        public void visitFrame(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
            // Frames are recomputed when the target is written.
        }

        @Override
        public void visitTypeInsn(int opcode, String type) {
            super.visitTypeInsn(opcode, type(type));
        }

        @Override
        public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
            if (owner.equals(from)) {
                name = fieldName(name);
            }
            super.visitFieldInsn(opcode, type(owner), name, desc(descriptor));
        }

        @Override
        public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
            if (owner.equals(from)) {
                name = methodName(name, descriptor);
                isInterface = toInterface;
                if (toInterface && opcode == Opcodes.INVOKEVIRTUAL) {
                    opcode = Opcodes.INVOKEINTERFACE;
                } else if (!toInterface && opcode == Opcodes.INVOKEINTERFACE) {
                    opcode = Opcodes.INVOKEVIRTUAL;
                }
            }
            super.visitMethodInsn(opcode, type(owner), name, desc(descriptor), isInterface);
        }

        @Override
        public void visitInvokeDynamicInsn(String name, String descriptor, Handle bootstrapMethodHandle,
                Object... bootstrapMethodArguments) {
            Object[] args = new Object[bootstrapMethodArguments.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = value(bootstrapMethodArguments[i]);
            }
            super.visitInvokeDynamicInsn(name, desc(descriptor), handle(bootstrapMethodHandle), args);
        }

        @Override
        public void visitLdcInsn(Object value) {
            super.visitLdcInsn(value(value));
        }

        @Override
        public void visitMultiANewArrayInsn(String descriptor, int numDimensions) {
            super.visitMultiANewArrayInsn(desc(descriptor), numDimensions);
        }

        @Override
        public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
            super.visitTryCatchBlock(start, end, handler, type(type));
        }

        @Override
        public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end,
                int index) {
            super.visitLocalVariable(name, desc(descriptor), desc(signature), start, end, index);
        }
    }
}
