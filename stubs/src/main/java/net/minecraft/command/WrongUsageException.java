// Stand-in for Minecraft 1.12.2's WrongUsageException: a command failure carrying the usage text.
package net.minecraft.command;

public class WrongUsageException extends CommandException {

    public WrongUsageException(String usage, Object... args) {
        super(usage, args);
    }
}
