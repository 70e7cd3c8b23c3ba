// Stand-in for SpongePowered Mixin's transformer: weaves the mixins of nokkclient.mixins.json into target/classes.
package org.spongepowered.asm.mixin.transformer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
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

/**
 * Does only what HOST.md lists: copies a mixin's members (not {@code @Shadow}, not constructors)
 * into its target with the mixin's name remapped, and applies {@code @Inject} at HEAD, RETURN or
 * TAIL and {@code @ModifyVariable} at HEAD on arguments. Weaving twice changes nothing.
 */
public final class Weaver {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String MODIFY = "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOX = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};

    private final Path dir;
    private final Map<String, byte[]> cache = new HashMap<>();
    private final Set<AbstractInsnNode> generated = new HashSet<>();

    public Weaver(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) throw new IllegalArgumentException("usage: Weaver <classes dir>");
        Path dir = Path.of(args[0]);
        Path config = dir.resolve("nokkclient.mixins.json");
        if (!Files.isRegularFile(config)) throw new IllegalStateException("no mixin config: " + config);
        String json = Files.readString(config);
        Matcher p = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        String pkg = p.find() && !p.group(1).isEmpty() ? p.group(1) + "." : "";
        Weaver weaver = new Weaver(dir);
        // Only the package, client and mixins keys are read; Mixin's config also has keys such as
        // server and priority, which are ignored here.
        Matcher list = Pattern.compile("\"(client|mixins)\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        while (list.find()) {
            Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(list.group(2));
            while (name.find()) weaver.weave(pkg + name.group(1));
        }
    }

    /** Weaves one mixin (binary name) into its targets and rewrites their class files. */
    public void weave(String mixinName) throws IOException {
        String self = mixinName.replace('.', '/');
        if (!Files.isRegularFile(file(self))) throw new IllegalStateException("mixin not found: " + mixinName);
        ClassNode mixin = read(self);
        AnnotationNode ann = annotation(mixin.visibleAnnotations, mixin.invisibleAnnotations, MIXIN);
        if (ann == null) throw new IllegalStateException(mixinName + " has no @Mixin");
        // Targets come only from the value attribute of @Mixin; Mixin also accepts class names in
        // its targets attribute.
        for (Object t : (List<?>) value(ann, "value")) weave(mixin, ((Type) t).getInternalName());
    }

    private void weave(ClassNode mixin, String targetName) throws IOException {
        String who = mixin.name.replace('/', '.') + " -> " + targetName.replace('/', '.');
        if (!Files.isRegularFile(file(targetName))) throw fail(who, "target class not in " + dir);
        ClassNode target = read(targetName);
        Remap remap = new Remap(mixin.name, targetName);

        List<FieldNode> fields = new ArrayList<>();
        for (FieldNode f : mixin.fields) {
            if (annotation(f.visibleAnnotations, f.invisibleAnnotations, SHADOW) != null) {
                if (!has(targetName, f.name, remap.desc(f.desc), true)) throw fail(who, "@Shadow field " + f.name + " not in target");
            } else {
                fields.add(f);
            }
        }
        List<MethodNode> methods = new ArrayList<>();
        for (MethodNode m : mixin.methods) {
            if (annotation(m.visibleAnnotations, m.invisibleAnnotations, SHADOW) != null) {
                if (!has(targetName, m.name, remap.desc(m.desc), false)) throw fail(who, "@Shadow method " + m.name + m.desc + " not in target");
            } else if (!m.name.equals("<init>") && !m.name.equals("<clinit>")) {
                if ((m.access & Opcodes.ACC_ABSTRACT) != 0) throw fail(who, "abstract method " + m.name + " needs @Shadow");
                methods.add(m);
            }
        }

        int present = 0;
        for (FieldNode f : fields) if (target.fields.stream().anyMatch(x -> x.name.equals(f.name))) present++;
        for (MethodNode m : methods) if (find(target.methods, m.name, remap.desc(m.desc)) != null) present++;
        if (present > 0 && present == fields.size() + methods.size()) {
            System.out.println("[Weaver] " + who + ": already woven");
            return;
        }
        if (present > 0) throw fail(who, "some mixin members clash with the target's own");

        List<MethodNode> originals = new ArrayList<>(target.methods);
        for (FieldNode f : fields) {
            target.fields.add(new FieldNode(f.access, f.name, remap.desc(f.desc), remap.desc(f.signature), f.value));
        }
        int injections = 0;
        for (MethodNode m : methods) {
            String[] exceptions = m.exceptions.toArray(new String[0]);
            // Handlers keep their own names in the target; Mixin gives injector handlers generated
            // unique names.
            MethodNode copy = new MethodNode(Opcodes.ASM9, m.access, m.name, remap.desc(m.desc),
                    remap.desc(m.signature), exceptions);
            m.accept(new RemapVisitor(copy, remap));
            target.methods.add(copy);
            AnnotationNode inject = annotation(m.visibleAnnotations, m.invisibleAnnotations, INJECT);
            AnnotationNode modify = annotation(m.visibleAnnotations, m.invisibleAnnotations, MODIFY);
            if (inject != null) injections += inject(who, target, originals, copy, inject, false);
            if (modify != null) injections += inject(who, target, originals, copy, modify, true);
        }

        ClassWriter writer = new Writer();
        target.accept(writer);
        byte[] bytes = writer.toByteArray();
        // The woven target replaces its class file on disk, so later runs see woven code; Mixin
        // transforms classes in memory as they load.
        Files.write(file(targetName), bytes);
        cache.put(targetName, bytes);
        System.out.println("[Weaver] " + who + ": " + injections + " injection(s), "
                + fields.size() + " field(s) and " + methods.size() + " method(s) copied");
    }

    /** Applies one @Inject / @ModifyVariable handler to every target method it names; returns how many. */
    private int inject(String who, ClassNode target, List<MethodNode> originals, MethodNode handler,
                       AnnotationNode ann, boolean modify) {
        List<AnnotationNode> ats = new ArrayList<>();
        Object at = value(ann, "at");
        if (at instanceof AnnotationNode a) ats.add(a);
        else for (Object a : (List<?>) at) ats.add((AnnotationNode) a);
        boolean cancellable = Boolean.TRUE.equals(value(ann, "cancellable"));
        // argsOnly is required here; Mixin's @ModifyVariable can also target local variables when
        // it is false.
        if (modify && !Boolean.TRUE.equals(value(ann, "argsOnly"))) throw fail(who, "@ModifyVariable needs argsOnly = true");
        int count = 0;
        for (Object spec : (List<?>) value(ann, "method")) {
            String name = (String) spec, desc = null;
            if (name.indexOf('(') >= 0) {
                desc = name.substring(name.indexOf('('));
                name = name.substring(0, name.indexOf('('));
            }
            List<MethodNode> hits = new ArrayList<>();
            for (MethodNode m : originals) {
                if (!m.name.equals(name) || desc != null && !desc.equals(m.desc)) continue;
                if (modify ? fitsModify(m, handler) : fitsInject(m, handler)) hits.add(m);
                else if (desc != null) throw fail(who, "handler " + handler.name + " does not fit " + name + desc);
            }
            if (hits.isEmpty()) throw fail(who, "no target method " + spec + " fitting handler " + handler.name + handler.desc);
            for (MethodNode m : hits) {
                if ((m.access & Opcodes.ACC_STATIC) != 0 && (handler.access & Opcodes.ACC_STATIC) == 0) {
                    throw fail(who, "handler " + handler.name + " must be static for static " + m.name);
                }
                for (AnnotationNode a : ats) {
                    String where = (String) value(a, "value");
                    if (modify && !where.equals("HEAD")) throw fail(who, "@ModifyVariable only at HEAD");
                    if (modify) modifyArg(target, m, handler);
                    else if (where.equals("HEAD")) injectHead(target, m, handler, cancellable);
                    else if (where.equals("RETURN")) injectReturn(who, target, m, handler, cancellable, false);
                    else if (where.equals("TAIL")) injectReturn(who, target, m, handler, cancellable, true);
                    else throw fail(who, "unsupported @At(\"" + where + "\")");
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean fitsInject(MethodNode m, MethodNode handler) {
        Type[] h = Type.getArgumentTypes(handler.desc), a = Type.getArgumentTypes(m.desc);
        String cb = "L" + (Type.getReturnType(m.desc).getSort() == Type.VOID ? CI : CIR) + ";";
        if (h.length == 0 || !h[h.length - 1].getDescriptor().equals(cb)) return false;
        if (Type.getReturnType(handler.desc) != Type.VOID_TYPE) return false;
        // A handler must take either only the callback or every target argument and then the
        // callback; Mixin can also capture locals after these.
        if (h.length == 1) return true;
        if (h.length != a.length + 1) return false;
        for (int i = 0; i < a.length; i++) if (!a[i].equals(h[i])) return false;
        return true;
    }

    private static boolean fitsModify(MethodNode m, MethodNode handler) {
        Type[] h = Type.getArgumentTypes(handler.desc);
        return h.length == 1 && h[0].equals(Type.getReturnType(handler.desc))
                && List.of(Type.getArgumentTypes(m.desc)).contains(h[0]);
    }

    private void modifyArg(ClassNode target, MethodNode m, MethodNode handler) {
        Type t = Type.getArgumentTypes(handler.desc)[0];
        int slot = (m.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
        for (Type a : Type.getArgumentTypes(m.desc)) {
            // The first argument of the handler's type is taken, and ordinal, index and name are
            // not read; Mixin fails when such an implicit choice matches more than one argument.
            if (a.equals(t)) break;
            slot += a.getSize();
        }
        InsnList l = new InsnList();
        if ((handler.access & Opcodes.ACC_STATIC) == 0) l.add(new VarInsnNode(Opcodes.ALOAD, 0));
        l.add(new VarInsnNode(t.getOpcode(Opcodes.ILOAD), slot));
        l.add(call(target, handler));
        l.add(new VarInsnNode(t.getOpcode(Opcodes.ISTORE), slot));
        m.instructions.insert(l);
    }

    private void injectHead(ClassNode target, MethodNode m, MethodNode handler, boolean cancellable) {
        Type ret = Type.getReturnType(m.desc);
        String cb = ret.getSort() == Type.VOID ? CI : CIR;
        int local = m.maxLocals++;
        InsnList l = new InsnList();
        l.add(new TypeInsnNode(Opcodes.NEW, cb));
        l.add(new InsnNode(Opcodes.DUP));
        l.add(new LdcInsnNode(m.name));
        l.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        l.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, cb, "<init>", "(Ljava/lang/String;Z)V", false));
        l.add(new VarInsnNode(Opcodes.ASTORE, local));
        handlerCall(l, target, m, handler, local);
        if (cancellable) {
            LabelNode go = new LabelNode(new Label());
            l.add(new VarInsnNode(Opcodes.ALOAD, local));
            l.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            l.add(new JumpInsnNode(Opcodes.IFEQ, go));
            if (ret.getSort() != Type.VOID) {
                l.add(new VarInsnNode(Opcodes.ALOAD, local));
                l.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                unbox(l, ret);
            }
            InsnNode exit = new InsnNode(ret.getOpcode(Opcodes.IRETURN));
            generated.add(exit);
            l.add(exit);
            l.add(go);
        }
        m.instructions.insert(l);
    }

    private void injectReturn(String who, ClassNode target, MethodNode m, MethodNode handler, boolean cancellable, boolean tail) {
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode i : m.instructions) {
            if (i.getOpcode() >= Opcodes.IRETURN && i.getOpcode() <= Opcodes.RETURN && !generated.contains(i)) returns.add(i);
        }
        if (returns.isEmpty()) throw fail(who, "" + m.name + " has no return");
        if (tail) returns = returns.subList(returns.size() - 1, returns.size());
        Type ret = Type.getReturnType(m.desc);
        boolean isVoid = ret.getSort() == Type.VOID;
        int local = m.maxLocals++, value = isVoid ? -1 : m.maxLocals++;
        for (AbstractInsnNode r : returns) {
            InsnList l = new InsnList();
            if (!isVoid) {
                box(l, ret);
                l.add(new VarInsnNode(Opcodes.ASTORE, value));
            }
            l.add(new TypeInsnNode(Opcodes.NEW, isVoid ? CI : CIR));
            l.add(new InsnNode(Opcodes.DUP));
            l.add(new LdcInsnNode(m.name));
            l.add(new InsnNode(cancellable ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
            if (isVoid) {
                l.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CI, "<init>", "(Ljava/lang/String;Z)V", false));
            } else {
                l.add(new VarInsnNode(Opcodes.ALOAD, value));
                l.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V", false));
            }
            l.add(new VarInsnNode(Opcodes.ASTORE, local));
            handlerCall(l, target, m, handler, local);
            // The return value is always read back from the callback; Mixin returns the callback's
            // value only when a cancellable callback was cancelled, and otherwise returns the
            // original value.
            if (!isVoid) {
                l.add(new VarInsnNode(Opcodes.ALOAD, local));
                l.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                unbox(l, ret);
            }
            m.instructions.insertBefore(r, l);
        }
    }

    /** Loads this (for an instance handler), the target's arguments when the handler takes them, and the callback. */
    private static void handlerCall(InsnList l, ClassNode target, MethodNode m, MethodNode handler, int callback) {
        if ((handler.access & Opcodes.ACC_STATIC) == 0) l.add(new VarInsnNode(Opcodes.ALOAD, 0));
        if (Type.getArgumentTypes(handler.desc).length > 1) {
            int slot = (m.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
            for (Type a : Type.getArgumentTypes(m.desc)) {
                l.add(new VarInsnNode(a.getOpcode(Opcodes.ILOAD), slot));
                slot += a.getSize();
            }
        }
        l.add(new VarInsnNode(Opcodes.ALOAD, callback));
        l.add(call(target, handler));
    }

    private static MethodInsnNode call(ClassNode target, MethodNode handler) {
        boolean itf = (target.access & Opcodes.ACC_INTERFACE) != 0;
        int op = (handler.access & Opcodes.ACC_STATIC) != 0 ? Opcodes.INVOKESTATIC
                : (handler.access & Opcodes.ACC_PRIVATE) != 0 ? Opcodes.INVOKESPECIAL
                : itf ? Opcodes.INVOKEINTERFACE : Opcodes.INVOKEVIRTUAL;
        return new MethodInsnNode(op, target.name, handler.name, handler.desc, itf);
    }

    private static void box(InsnList l, Type t) {
        if (t.getSort() >= Type.ARRAY) return;
        String box = "java/lang/" + BOX[t.getSort()];
        l.add(new MethodInsnNode(Opcodes.INVOKESTATIC, box, "valueOf", "(" + t.getDescriptor() + ")L" + box + ";", false));
    }

    private static void unbox(InsnList l, Type t) {
        if (t.getSort() >= Type.ARRAY) {
            if (!t.getInternalName().equals("java/lang/Object")) l.add(new TypeInsnNode(Opcodes.CHECKCAST, t.getInternalName()));
            return;
        }
        String box = "java/lang/" + BOX[t.getSort()];
        l.add(new TypeInsnNode(Opcodes.CHECKCAST, box));
        l.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, t.getClassName() + "Value", "()" + t.getDescriptor(), false));
    }

    private static IllegalStateException fail(String who, String message) {
        return new IllegalStateException(who + ": " + message);
    }

    private static MethodNode find(List<MethodNode> methods, String name, String desc) {
        for (MethodNode m : methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
        return null;
    }

    /** Whether the class or one of its supertypes declares the member. */
    private boolean has(String owner, String name, String desc, boolean field) throws IOException {
        byte[] bytes = bytes(owner);
        if (bytes == null) return false;
        ClassNode c = new ClassNode();
        new ClassReader(bytes).accept(c, ClassReader.SKIP_CODE);
        if (!field && find(c.methods, name, desc) != null) return true;
        if (field && c.fields.stream().anyMatch(f -> f.name.equals(name) && f.desc.equals(desc))) return true;
        if (c.superName != null && has(c.superName, name, desc, field)) return true;
        for (String i : c.interfaces) if (has(i, name, desc, field)) return true;
        return false;
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : Arrays.asList(visible, invisible)) {
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        }
        return null;
    }

    private static Object value(AnnotationNode a, String name) {
        if (a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        return null;
    }

    private Path file(String internalName) {
        return dir.resolve(internalName + ".class");
    }

    private ClassNode read(String internalName) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file(internalName))).accept(node, ClassReader.SKIP_FRAMES);
        return node;
    }

    /** A class file from the classes dir, else from the class path as a resource; null when not found. */
    private byte[] bytes(String internalName) throws IOException {
        if (cache.containsKey(internalName)) return cache.get(internalName);
        byte[] bytes = null;
        if (Files.isRegularFile(file(internalName))) {
            bytes = Files.readAllBytes(file(internalName));
        } else {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            for (ClassLoader loader : new ClassLoader[] {context, Weaver.class.getClassLoader()}) {
                if (loader == null) continue;
                try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
                    if (in != null) {
                        bytes = in.readAllBytes();
                        break;
                    }
                }
            }
        }
        cache.put(internalName, bytes);
        return bytes;
    }

    /** Writes with frames computed; common superclasses come from class files, never from loaded classes. */
    private final class Writer extends ClassWriter {
        Writer() {
            super(ClassWriter.COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            try {
                Set<String> up = new HashSet<>();
                for (String t = a; t != null; t = superOf(t)) {
                    if (isInterface(t)) return "java/lang/Object";
                    up.add(t);
                }
                for (String t = b; t != null; t = superOf(t)) {
                    if (isInterface(t)) return "java/lang/Object";
                    if (up.contains(t)) return t;
                }
            } catch (IOException e) {
                // fall through
            }
            return "java/lang/Object";
        }

        private String superOf(String t) throws IOException {
            byte[] b = bytes(t);
            return b == null ? null : new ClassReader(b).getSuperName();
        }

        private boolean isInterface(String t) throws IOException {
            byte[] b = bytes(t);
            return b != null && (new ClassReader(b).getAccess() & Opcodes.ACC_INTERFACE) != 0;
        }
    }

    /** The mixin's internal name becomes the target's in names, descriptors, signatures and constants. */
    private record Remap(String from, String to) {
        String name(String internalName) {
            if (internalName == null) return null;
            return internalName.equals(from) ? to : internalName.startsWith("[") ? desc(internalName) : internalName;
        }

        String desc(String desc) {
            return desc == null ? null : desc.replace("L" + from + ";", "L" + to + ";").replace("L" + from + "<", "L" + to + "<");
        }

        Object constant(Object value) {
            if (value instanceof Type t) return Type.getType(desc(t.getDescriptor()));
            if (value instanceof Handle h) {
                return new Handle(h.getTag(), name(h.getOwner()), h.getName(), desc(h.getDesc()), h.isInterface());
            }
            return value;
        }
    }

    /** Copies a mixin method's code with {@link Remap} applied; frames are dropped (they are computed on writing). */
    private static final class RemapVisitor extends MethodVisitor {
        private final Remap remap;

        RemapVisitor(MethodVisitor out, Remap remap) {
            super(Opcodes.ASM9, out);
            this.remap = remap;
        }

        @Override
        public void visitFrame(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
        }

        @Override
        public void visitFieldInsn(int opcode, String owner, String name, String desc) {
            super.visitFieldInsn(opcode, remap.name(owner), name, remap.desc(desc));
        }

        @Override
        public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
            super.visitMethodInsn(opcode, remap.name(owner), name, remap.desc(desc), itf);
        }

        @Override
        public void visitTypeInsn(int opcode, String type) {
            super.visitTypeInsn(opcode, remap.name(type));
        }

        @Override
        public void visitLdcInsn(Object value) {
            super.visitLdcInsn(remap.constant(value));
        }

        @Override
        public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... args) {
            Object[] mapped = new Object[args.length];
            for (int i = 0; i < args.length; i++) mapped[i] = remap.constant(args[i]);
            super.visitInvokeDynamicInsn(name, remap.desc(desc), (Handle) remap.constant(bsm), mapped);
        }

        @Override
        public void visitMultiANewArrayInsn(String desc, int dims) {
            super.visitMultiANewArrayInsn(remap.desc(desc), dims);
        }

        @Override
        public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
            super.visitTryCatchBlock(start, end, handler, remap.name(type));
        }

        @Override
        public void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) {
            super.visitLocalVariable(name, remap.desc(desc), remap.desc(signature), start, end, index);
        }
    }
}
