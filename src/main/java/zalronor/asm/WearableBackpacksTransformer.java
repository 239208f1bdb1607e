/*
 * Rewrites three backpack classes (item, container and renderer) as they are loaded, sending
 * chosen spots to static methods of the hook class. transform picks a patch by the class's dotted
 * name. Each patch reads the bytes into a ClassNode tree, edits method instruction lists in place,
 * and writes the tree back through the frame-computing writer. Item methods get hook calls that
 * can return early. The renderer's colour lookup is replaced by a hook call. The container gets
 * its slot class swapped, hook calls around slot setup and NBT writes, redirected merge calls and,
 * if it has none, a slot-click override.
 */
package zalronor.asm;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public class WearableBackpacksTransformer implements IClassTransformer {

    /**
     * These three dotted names are compared against transformedName; the slash-form constants
     * below are used inside bytecode, where classes appear by internal name.
     */
    private static final String ITEM_BACKPACK = "net.mcft.copy.backpacks.item.ItemBackpack";
    private static final String CONTAINER_BACKPACK = "net.mcft.copy.backpacks.container.ContainerBackpack";
    private static final String RENDERER_BACKPACK = "net.mcft.copy.backpacks.client.RendererBackpack";
    private static final String HOOKS = "zalronor/asm/WBHooks";
    private static final String SLOT_ITEM_HANDLER = "net/minecraftforge/items/SlotItemHandler";
    private static final String SLOT_TIERED_BACKPACK = "zalronor/backpack/SlotTieredBackpack";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // A null class body is passed back as null, and any class not named below is returned as
        // the same unchanged array.
        if (basicClass == null) return null;
        if (ITEM_BACKPACK.equals(transformedName)) return patchItemBackpack(basicClass);
        if (CONTAINER_BACKPACK.equals(transformedName)) return patchContainerBackpack(basicClass);
        if (RENDERER_BACKPACK.equals(transformedName)) return patchRendererBackpack(basicClass);
        return basicClass;
    }

    /**
     * Every patch writes through this writer; COMPUTE_FRAMES also makes ASM compute max stack and
     * locals, so hand-built methods such as the slot-click override can leave them at zero.
     */
    private static ClassWriter computeFramesWriter() {
        return new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String type1, String type2) {
                // Skips ASM's default class-loading supertype lookup; every pair of types
                // is treated as having java/lang/Object as their common supertype.
                return "java/lang/Object";
            }
        };
    }

    private byte[] patchItemBackpack(byte[] basicClass) {
        ClassNode classNode = new ClassNode();
        // The writer rebuilds all frames afterwards anyway.
        new ClassReader(basicClass).accept(classNode, ClassReader.EXPAND_FRAMES);
        for (MethodNode method : classNode.methods) {
            // insert puts the hook call at the very start with an unconditional IRETURN, so the
            // hook's result for the stack in local 1 becomes the method's answer and the original
            // body that follows is never reached.
            if ("canUnequip".equals(method.name) && "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;)Z".equals(method.desc)) {
                InsnList insn = new InsnList();
                insn.add(new VarInsnNode(Opcodes.ALOAD, 1));
                insn.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "canUnequip", "(Lnet/minecraft/item/ItemStack;)Z", false));
                insn.add(new InsnNode(Opcodes.IRETURN));
                method.instructions.insert(insn);
            } else if ("createBackpackData".equals(method.name) && "(Lnet/minecraft/item/ItemStack;)Lnet/mcft/copy/backpacks/api/IBackpackData;".equals(method.desc)) {
                InsnList insn = new InsnList();
                insn.add(new VarInsnNode(Opcodes.ALOAD, 1));
                insn.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "createTieredData", "(Lnet/minecraft/item/ItemStack;)Lnet/mcft/copy/backpacks/api/IBackpackData;", false));
                insn.add(new InsnNode(Opcodes.ARETURN));
                method.instructions.insert(insn);
            } else if ("onBlockBreak".equals(method.name) && "(Lnet/minecraft/tileentity/TileEntity;Lnet/mcft/copy/backpacks/api/IBackpack;)V".equals(method.desc)) {
                LabelNode label = new LabelNode();
                InsnList insn = new InsnList();
                insn.add(new VarInsnNode(Opcodes.ALOAD, 1));
                insn.add(new VarInsnNode(Opcodes.ALOAD, 2));
                insn.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "persistPlacedBackpack", "(Lnet/minecraft/tileentity/TileEntity;Ljava/lang/Object;)Z", false));
                insn.add(new JumpInsnNode(Opcodes.IFEQ, label));
                insn.add(new InsnNode(Opcodes.RETURN));
                insn.add(label);
                method.instructions.insert(insn);
            }
        }
        ClassWriter writer = computeFramesWriter();
        classNode.accept(writer);
        return writer.toByteArray();
    }

    private byte[] patchRendererBackpack(byte[] basicClass) {
        ClassNode classNode = new ClassNode();
        new ClassReader(basicClass).accept(classNode, ClassReader.EXPAND_FRAMES);
        for (MethodNode method : classNode.methods) {
            if ("renderBackpack".equals(method.name) && "(Lnet/mcft/copy/backpacks/api/IBackpack;FZ)V".equals(method.desc)) {
                // Only renderBackpack with this exact descriptor is touched; other overloads are
                // left alone.
                replaceRendererColorLookup(method);
            }
        }
        ClassWriter writer = computeFramesWriter();
        classNode.accept(writer);
        return writer.toByteArray();
    }

    private void replaceRendererColorLookup(MethodNode method) {
        // Only the first GETSTATIC of ProxyClient.ITEM_COLOR is handled; every return below ends
        // the scan after that first match.
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (!(insn instanceof FieldInsnNode)) continue;
            FieldInsnNode field = (FieldInsnNode) insn;
            if (field.getOpcode() != Opcodes.GETSTATIC || !"net/mcft/copy/backpacks/ProxyClient".equals(field.owner) || !"ITEM_COLOR".equals(field.name)) continue;
            AbstractInsnNode call = field;
            while (call != null && call.getOpcode() != Opcodes.INVOKEINTERFACE) call = call.getNext();
            // If the first interface call is something else, the method is left unpatched rather
            // than deleting an unknown range of code.
            if (!(call instanceof MethodInsnNode) || !"net/minecraft/client/renderer/color/IItemColor".equals(((MethodInsnNode) call).owner) || !"func_186726_a".equals(((MethodInsnNode) call).name)) return;
            InsnList replacement = new InsnList();
            // The replacement loads local slot 3, which the hook takes as an ItemStack, plus
            // constant 0, and leaves one int on the stack, the same as the removed
            // GETSTATIC-through-invoke sequence, so the code after it sees an unchanged stack.
            replacement.add(new VarInsnNode(Opcodes.ALOAD, 3));
            replacement.add(new InsnNode(Opcodes.ICONST_0));
            replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "getBackpackColor", "(Lnet/minecraft/item/ItemStack;I)I", false));
            method.instructions.insertBefore(field, replacement);
            AbstractInsnNode remove = field;
            // Removes every node from the field load up to and including the interface call; next
            // is read before removal because remove unlinks the node from the list.
            while (remove != null) {
                AbstractInsnNode next = remove.getNext();
                method.instructions.remove(remove);
                if (remove == call) break;
                remove = next;
            }
            return;
        }
    }

    private byte[] patchContainerBackpack(byte[] basicClass) {
        ClassNode classNode = new ClassNode();
        new ClassReader(basicClass).accept(classNode, ClassReader.EXPAND_FRAMES);
        for (MethodNode method : classNode.methods) {
            if ("setupBackpackSlots".equals(method.name) && "()V".equals(method.desc)) {
                replaceBackpackSlotClass(method);
            } else if ("<init>".equals(method.name) && "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/mcft/copy/backpacks/api/IBackpack;)V".equals(method.desc)) {
                patchServerConstructor(method);
            } else if ("<init>".equals(method.name) && "(Lnet/minecraft/entity/player/EntityPlayer;Lnet/minecraft/nbt/NBTTagCompound;)V".equals(method.desc)) {
                patchClientNbtConstructor(method);
            } else if ("writeToNBT".equals(method.name) && "(Lnet/minecraft/nbt/NBTTagCompound;)V".equals(method.desc)) {
                patchWriteToNbt(method);
            }
        }
        patchTransferStackMergeCalls(classNode);
        addTieredSlotClickOverride(classNode);
        ClassWriter writer = computeFramesWriter();
        classNode.accept(writer);
        return writer.toByteArray();
    }

    private void replaceBackpackSlotClass(MethodNode method) {
        int replaced = 0;
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof TypeInsnNode) {
                TypeInsnNode type = (TypeInsnNode) insn;
                // The NEW and its matching INVOKESPECIAL <init> must both be retargeted, or the
                // verifier sees an uninitialized SlotTieredBackpack passed to a SlotItemHandler
                // constructor. SlotTieredBackpack therefore needs a constructor with the same
                // (IItemHandler, int, int, int) descriptor.
                if (type.getOpcode() == Opcodes.NEW && SLOT_ITEM_HANDLER.equals(type.desc)) {
                    type.desc = SLOT_TIERED_BACKPACK;
                    replaced++;
                }
            } else if (insn instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) insn;
                if (call.getOpcode() == Opcodes.INVOKESPECIAL && SLOT_ITEM_HANDLER.equals(call.owner) && "<init>".equals(call.name) && "(Lnet/minecraftforge/items/IItemHandler;III)V".equals(call.desc)) {
                    call.owner = SLOT_TIERED_BACKPACK;
                    replaced++;
                }
            }
        }
        // One slot creation site counts twice (NEW plus <init>), so a single site in a loop prints
        // replacements=2, and 0 means nothing matched.
        System.out.println("[RLCraft Improved Backpacks ASM] setupBackpackSlots SlotTieredBackpack replacements=" + replaced);
    }

    private void patchServerConstructor(MethodNode method) {
        injectBeforeSetupSlots(method, "ensureTieredContainerItems", "(Ljava/lang/Object;)V", false);
    }

    private void patchClientNbtConstructor(MethodNode method) {
        injectBeforeSetupSlots(method, "setupClientTieredItems", "(Ljava/lang/Object;Lnet/minecraft/nbt/NBTTagCompound;)V", true);
    }

    /**
     * Both constructors call setupSlots as an INVOKEVIRTUAL on this, so at that point this is
     * already initialized and may be passed to a hook. Only the first such call is patched; if
     * none exists nothing is injected or printed.
     */
    private void injectBeforeSetupSlots(MethodNode method, String hookName, String hookDesc, boolean includeNbt) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (!(insn instanceof MethodInsnNode)) continue;
            MethodInsnNode call = (MethodInsnNode) insn;
            // The owner in bytecode is the internal name, hence the dot-to-slash conversion of the
            // dotted constant.
            if (call.getOpcode() != Opcodes.INVOKEVIRTUAL || !CONTAINER_BACKPACK.replace('.', '/').equals(call.owner) || !"setupSlots".equals(call.name) || !"()V".equals(call.desc)) continue;
            InsnList insert = new InsnList();
            insert.add(new VarInsnNode(Opcodes.ALOAD, 0));
            // In the NBT constructor local 2 is the NBTTagCompound argument, passed as the hook's
            // second parameter.
            if (includeNbt) insert.add(new VarInsnNode(Opcodes.ALOAD, 2));
            insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hookName, hookDesc, false));
            method.instructions.insertBefore(call, insert);
            System.out.println("[RLCraft Improved Backpacks ASM] injected " + hookName + " before setupSlots");
            return;
        }
    }

    private void patchWriteToNbt(MethodNode method) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            // Every RETURN gets the hook placed before it, so a method with early returns calls
            // writeTieredContainerData on each exit path. The inserted nodes come before insn, so
            // the loop never meets them again.
            if (insn.getOpcode() != Opcodes.RETURN) continue;
            InsnList insert = new InsnList();
            insert.add(new VarInsnNode(Opcodes.ALOAD, 0));
            insert.add(new VarInsnNode(Opcodes.ALOAD, 1));
            insert.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "writeTieredContainerData", "(Ljava/lang/Object;Lnet/minecraft/nbt/NBTTagCompound;)V", false));
            method.instructions.insertBefore(insn, insert);
        }
    }

    private void patchTransferStackMergeCalls(ClassNode classNode) {
        String transferName = "func_82846_b";
        String transferDesc = "(Lnet/minecraft/entity/player/EntityPlayer;I)Lnet/minecraft/item/ItemStack;";
        String mergeDesc = "(Lnet/minecraft/item/ItemStack;IIZ)Z";
        for (MethodNode method : classNode.methods) {
            // The transfer method is matched under either of its two names, but only with the
            // exact descriptor.
            if (!transferName.equals(method.name) && !"transferStackInSlot".equals(method.name)) continue;
            if (!transferDesc.equals(method.desc)) continue;
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if (call.getOpcode() != Opcodes.INVOKEVIRTUAL) continue;
                // The owner is not checked: any virtual merge call with this name and descriptor
                // inside the transfer method is redirected.
                if (("func_75135_a".equals(call.name) || "mergeItemStack".equals(call.name)) && mergeDesc.equals(call.desc)) {
                    // Turning the virtual call into a static one keeps the operand stack as is:
                    // the receiver already pushed for the virtual call becomes the hook's leading
                    // Object argument, followed by the original four arguments.
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = HOOKS;
                    call.name = "mergeTieredItemStack";
                    call.desc = "(Ljava/lang/Object;Lnet/minecraft/item/ItemStack;IIZ)Z";
                    call.itf = false;
                }
            }
            // Only the first transfer method found is patched.
            return;
        }
    }

    private void addTieredSlotClickOverride(ClassNode classNode) {
        String slotClickName = "func_184996_a";
        String slotClickDesc = "(IILnet/minecraft/inventory/ClickType;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;";
        for (MethodNode method : classNode.methods) {
            // If the class already declares slotClick under either name with this descriptor,
            // nothing is added, so an existing override is never replaced.
            if ((slotClickName.equals(method.name) || "slotClick".equals(method.name)) && slotClickDesc.equals(method.desc)) return;
        }
        // The added method always uses the func_ name, whichever name the check above looked for.
        classNode.methods.add(createTieredSlotClickMethod(slotClickName, slotClickDesc));
    }

    private MethodNode createTieredSlotClickMethod(String name, String desc) {
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, name, desc, null, null);
        InsnList insn = method.instructions;
        LabelNode superOnly = new LabelNode();
        insn.add(new VarInsnNode(Opcodes.ALOAD, 0));
        insn.add(new VarInsnNode(Opcodes.ILOAD, 1));
        insn.add(new VarInsnNode(Opcodes.ILOAD, 2));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 3));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 4));
        insn.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "handleTieredSlotClick", "(Ljava/lang/Object;IILnet/minecraft/inventory/ClickType;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", false));
        // Local 5 is the first free slot after this (0), the two ints (1, 2), the ClickType (3)
        // and the player (4).
        insn.add(new VarInsnNode(Opcodes.ASTORE, 5));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 5));
        // A non-null stack from the hook is returned as the click result; null means the hook did
        // not handle the click and falls through to the superclass path.
        insn.add(new JumpInsnNode(Opcodes.IFNULL, superOnly));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 5));
        insn.add(new InsnNode(Opcodes.ARETURN));
        insn.add(superOnly);
        insn.add(new VarInsnNode(Opcodes.ALOAD, 0));
        insn.add(new VarInsnNode(Opcodes.ILOAD, 1));
        insn.add(new VarInsnNode(Opcodes.ILOAD, 2));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 3));
        insn.add(new VarInsnNode(Opcodes.ALOAD, 4));
        // INVOKESPECIAL on Container calls the inherited slotClick directly, not this added method
        // again, which would loop back into the hook.
        insn.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "net/minecraft/inventory/Container", name, desc, false));
        insn.add(new InsnNode(Opcodes.ARETURN));
        return method;
    }
}
