/*
 * Loads the mod's settings from a Forge configuration file into static fields that the rest of the
 * mod reads through getters. The bauble whitelist is merged from the configured entries plus two
 * items that are always added, minus anything on the blacklist, and is stored as an unmodifiable
 * set. Feature toggles and the auto-sort interval are read with defaults, and a misspelled legacy
 * key supplies the default of the fusion toggle. The file is written back only when loading
 * changed it, for example when missing keys were filled in with defaults.
 */
package zalronor;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

/**
 * Reads zalronor.cfg once, in init. The getters return the cached values, and the field
 * defaults below apply until init has run.
 */
public class RLCraftImprovedBackpacksConfig {

    private static final String CAT_BAUBLES = "baubles";
    private static final String CAT_FEATURES = "features";
    /**
     * This item and the next are added to the whitelist in init whatever the configured list says;
     * only the blacklist can still remove them.
     */
    private static final String LUCKY_HORSESHOE = "bountifulbaubles:trinketluckyhorseshoe";
    private static final String SHIELD_OF_HONOR = "xat:damage_shield";

    /**
     * Written as the whitelist value when the key is missing; its last five entries also appear in
     * the default blacklist, so out of the box they cannot be fused.
     */
    private static final String[] DEFAULT_WHITELIST = {
            "spartanweaponry:quiver_arrow",
            "spartanweaponry:quiver_arrow_moderate",
            "spartanweaponry:quiver_arrow_heavy",
            "spartanweaponry:quiver_bolt",
            "spartanweaponry:quiver_bolt_moderate",
            "spartanweaponry:quiver_bolt_heavy",
            "bountifulbaubles:trinketobsidianskull",
            "bountifulbaubles:trinketapple",
            "bountifulbaubles:trinketvitamins",
            "bountifulbaubles:trinketbezoar",
            "bountifulbaubles:ringfreeaction",
            "bountifulbaubles:ringoverclocking",
            "bountifulbaubles:trinketmagiclenses",
            "bountifulbaubles:trinketballoon",
            "bountifulbaubles:trinketluckyhorseshoe",
            "xat:polarized_stone",
            "xat:damage_shield",
            "xat:glow_ring",
            "xat:wither_ring",
            "xat:goblin_ring",
            "xat:faelis_ring",
            "xat:fairy_ring",
            "xat:dwarf_ring",
            "xat:elf_ring",
            "xat:dragon_ring",
            "xat:titan_ring"
    };

    private static final String[] DEFAULT_BLACKLIST = {
            "xat:fairy_ring",
            "xat:dwarf_ring",
            "xat:elf_ring",
            "xat:dragon_ring",
            "xat:titan_ring"
    };

    /**
     * Empty until init runs, so no bauble is whitelisted before the config is read.
     */
    private static Set<String> effectiveWhitelist = Collections.emptySet();
    private static boolean higherStackCap = false;
    private static boolean unstackableHigherCap = false;
    private static boolean baubleFusion = false;
    private static boolean inventoryPreview = true;
    /**
     * Held in seconds; getAutoSortInterval converts it to ticks.
     */
    private static int autoSortIntervalSeconds = 10;

    private static File configFile;
    /**
     * Kept so other code can read or change settings after init; null until init has finished.
     */
    private static Configuration configInstance;

    public static void init(File configDir) {
        configFile = new File(configDir, "zalronor.cfg");
        Configuration config = new Configuration(configFile);
        // Reads any existing values; each getter below adds its key with the given default when
        // the file lacks it.
        config.load();

        config.setCategoryComment(
                CAT_BAUBLES,
                "Controls which baubles can be integrated into backpacks via the anvil.\n" +
                        "Requires enableBaubleFusion to be true."
        );
        String[] rawWhitelist = config.getStringList(
                "whitelist", CAT_BAUBLES, DEFAULT_WHITELIST,
                "Baubles allowed to be fused into a backpack. Format: modid:item_id\n" +
                        "Transformation rings are listed here but blocked by the blacklist by default."
        );
        String[] rawBlacklist = config.getStringList(
                "blacklist", CAT_BAUBLES, DEFAULT_BLACKLIST,
                "Baubles excluded from fusion even if present in the whitelist.\n" +
                        "Remove an entry to allow that ring to be fused (e.g. xat:fairy_ring)."
        );

        // A HashSet collapses duplicate config lines into a single entry.
        Set<String> wl = new HashSet<String>(Arrays.asList(rawWhitelist));
        // Added after parsing, so deleting these two from the whitelist text has no effect.
        wl.add(LUCKY_HORSESHOE);
        wl.add(SHIELD_OF_HONOR);
        // The blacklist wins over the whitelist: with the defaults, 26 whitelisted ids minus the 5
        // blacklisted rings leaves 21.
        wl.removeAll(new HashSet<String>(Arrays.asList(rawBlacklist)));
        // Read-only, so callers of getEffectiveWhitelist cannot alter the shared set.
        effectiveWhitelist = Collections.unmodifiableSet(wl);

        config.setCategoryComment(CAT_FEATURES, "Toggles for individual backpack features.");
        higherStackCap = config.getBoolean(
                "enableHigherStackCap", CAT_FEATURES, false,
                "Allow backpack tiers to stack more than 64 items per slot.\n" +
                        "Each tier has its own cap (e.g. Diamond: 112, Enchanted: 256).\n" +
                        "Default: false."
        );
        unstackableHigherCap = config.getBoolean(
                "enableUnstackableHigherCap", CAT_FEATURES, false,
                "Allow non-stackable items (swords, tools, armour, etc.) to stack per slot.\n" +
                        "The per-slot cap follows the tier's unstackable cap setting.\n" +
                        "Default: false."
        );
        // Use the misspelled legacy key, if present, as the default for the new key
        boolean legacyFusion = false;
        // The hasKey check keeps getBoolean from writing the misspelled key into files that never
        // had it, because Forge's getters add missing keys.
        if (config.hasKey(CAT_FEATURES, "enableBauleFusion")) {
            legacyFusion = config.getBoolean("enableBauleFusion", CAT_FEATURES, false, "");
        }
        // Example: an old file with only enableBauleFusion=true turns fusion on and gains
        // enableBaubleFusion=true; once the new key exists, its own value is used.
        baubleFusion = config.getBoolean(
                "enableBaubleFusion", CAT_FEATURES, legacyFusion,
                "Allow baubles to be fused into backpacks via the anvil.\n" +
                        "Fused baubles grant their effects while the backpack is worn.\n" +
                        "Default: false."
        );
        inventoryPreview = config.getBoolean(
                "enableInventoryPreview", CAT_FEATURES, true,
                "Show backpack contents as a tooltip when holding Shift + Tab.\n" +
                        "Available from Copper tier and above.\n" +
                        "Default: true."
        );
        // Default 10 with bounds 5 and 20 are passed to Forge; at 20 ticks per second the default
        // becomes 200 ticks.
        autoSortIntervalSeconds = config.getInt(
                "autoSortIntervalSeconds", CAT_FEATURES, 10, 5, 20,
                "Seconds between automatic backpack sorts when auto-sort is toggled ON.\n" +
                        "Toggle the sort with the \u21c5 button in the backpack GUI.\n" +
                        "Valid range: 5-20. Default: 10."
        );

        // Saving only on change avoids rewriting an untouched file on every launch.
        if (config.hasChanged()) {
            config.save();
        }
        // Assigned last, so getConfig stays null if any read above throws.
        configInstance = config;
    }

    /**
     * Returns the read-only set built in init, or the empty set before init has run.
     */
    public static Set<String> getEffectiveWhitelist() { return effectiveWhitelist; }
    public static boolean isHigherStackCapEnabled() { return higherStackCap; }
    public static boolean isUnstackableHigherCapEnabled() { return unstackableHigherCap; }
    public static boolean isBaubleFusionEnabled() { return baubleFusion; }
    public static boolean isInventoryPreviewEnabled() { return inventoryPreview; }

    /**
     * Converts seconds to game ticks at 20 per second: 10 gives 200, and the 5 to 20 range gives
     * 100 to 400.
     */
    public static int getAutoSortInterval() { return autoSortIntervalSeconds * 20; }

    public static File getConfigFile() { return configFile; }
    public static Configuration getConfig() { return configInstance; }
}
