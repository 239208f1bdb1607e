// Stand-in for Minecraft 1.12.2's ICommandSender: who runs a command and receives its messages.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {

    void func_145747_a(ITextComponent message);
}
