/*
 * Keeps a health multiplier for each namespace, read from the flat file mob_hp_multipliers.yml,
 * which holds one "namespace: factor" per line. At common setup, generateOrMerge parses any
 * existing file and keeps its values. It adds a default for each namespace that owns a non-MISC
 * entity type, then rewrites the file and installs the result. After that, getMultiplier calls
 * poll, which checks the file's modification time at most once a second and re-parses it only when
 * that time has changed. A finished map replaces the volatile reference as a whole, so readers
 * never see one that is half built.
 */
package com.rentero.mobhp.config;

import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * HỆ SỐ NHÂN MÁU theo namespace mod, trong mob_hp_multipliers.yml:
 *     <namespace>: <hệ số>     # 0.1 → 100 ; 1.0 = giữ nguyên
 * Mặc định: 1.0 cho mọi mod, RIÊNG jurassicreborn = 4.0.
 * File được nạp lại theo mtime (kiểm mỗi ~1s), không cần restart.
 */
public final class MobHpMultConfig {

    /**
     * The single instance behind the static methods; the named namespace gets 4.0 instead of 1.0,
     * but only when the file has no entry for it yet.
     */
    public static final MobHpMultConfig INSTANCE = new MobHpMultConfig(
            "mob_hp_multipliers.yml", "jurassicreborn", 4.0);

    /**
     * Bounds for parsed values and the boosted default; for example, 0.05 becomes 0.1 and 250
     * becomes 100.
     */
    private static final double MIN = 0.1, MAX = 100.0;

    private final Logger logger = LogUtils.getLogger();
    private final Path path;
    private final String boostedNamespace;
    private final double boostedDefault;

    /**
     * Once assigned, a map is never changed, so swapping the volatile reference is enough for
     * other threads that read it.
     */
    private volatile Map<String, Double> map = Map.of();
    private long lastPollMs;
    /**
     * Starting at -1 makes the first poll re-read the file unless doGenerateOrMerge has already
     * recorded the mtime of the file it wrote.
     */
    private long lastKnownMtime = -1L;

    private MobHpMultConfig(String fileName, String boostedNamespace, double boostedDefault) {
        this.path = FMLPaths.CONFIGDIR.get().resolve(fileName);
        this.boostedNamespace = boostedNamespace;
        this.boostedDefault = boostedDefault;
    }

    /** Hệ số cho namespace (1.0 nếu không ghi). Check mtime mỗi ~1s. */
    public static double getMultiplier(String namespace) {
        INSTANCE.poll();
        Double m = INSTANCE.map.get(namespace);
        // A namespace with no entry gets 1.0, which leaves health unchanged; this also holds
        // before setup, while the map is still empty.
        return m != null ? m : 1.0;
    }

    public static void generateOrMerge() { INSTANCE.doGenerateOrMerge(); }

    private void doGenerateOrMerge() {
        Map<String, Double> old;
        // A missing file gives an empty map, so every namespace starts from its default.
        try { old = Files.exists(path) ? parse() : Map.of(); }
        catch (Throwable t) { return; } // a file not read whole is left as it is
        Map<String, Double> merged = new TreeMap<>();
        // quét mọi namespace có mob trong registry, CẢ VANILLA ("minecraft")
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(t);
            // Only MISC types are skipped, so a namespace that registers nothing else gets no line
            // unless the old file already listed it.
            if (id == null || t.m_20674_() == MobCategory.MISC) continue;
            String ns = id.m_135827_();
            // Many types share one namespace, and only the first type seen decides its entry.
            if (merged.containsKey(ns)) continue;
            Double prev = old.get(ns);
            if (prev != null) { merged.put(ns, prev); continue; } // giữ số đã chỉnh
            // mặc định: 1.0, riêng boostedNamespace dùng boostedDefault
            merged.put(ns, ns.equals(boostedNamespace) ? clamp(boostedDefault) : 1.0);
        }
        // Namespaces that are no longer in the registry keep their old values, so removing a mod
        // does not erase its setting.
        for (var e : old.entrySet()) merged.putIfAbsent(e.getKey(), e.getValue());
        writeYaml(merged);
        // The merged map is installed even when the write failed, because writeYaml only logs its
        // errors.
        map = merged;
        // Recording the mtime of the file just written stops the next poll from re-parsing it; if
        // this fails, the next poll simply re-reads the file.
        try { lastKnownMtime = Files.getLastModifiedTime(path).toMillis(); } catch (Throwable ignored) {}
        logger.info("[MobHP] Da ghi {} namespace bo nhan HP vao {}", merged.size(), path);
    }

    private void poll() {
        long now = System.currentTimeMillis();
        // For example, calls at 0, 400 and 1200 ms check the file only at 0 and 1200 ms.
        if (now - lastPollMs < 1000) return;
        lastPollMs = now;
        try {
            // A deleted file leaves the last loaded map in use.
            if (!Files.exists(path)) return;
            long m = Files.getLastModifiedTime(path).toMillis();
            if (m == lastKnownMtime) return;
            // The mtime is stored before parsing, so if parse throws, the old map stays and the
            // file is not retried until its mtime changes again.
            lastKnownMtime = m;
            map = parse();
            logger.info("[MobHP] Da nap lai {} ({} namespace)", path.getFileName(), map.size());
        } catch (Throwable t) {
            logger.warn("[MobHP] Loi doc {}: {}", path.getFileName(), t.toString());
        }
    }

    private Map<String, Double> parse() throws IOException {
        Map<String, Double> result = new TreeMap<>();
        try (BufferedReader r = Files.newBufferedReader(path)) {
            String line;
            while ((line = r.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) line = line.substring(0, hash);
                String trimmed = line.trim();
                if (trimmed.isEmpty()) continue;
                // lastIndexOf splits at the last colon, so "a:b: 2" stores the key "a:b" with the
                // value 2.0.
                int colon = trimmed.lastIndexOf(':');
                // A line with no colon, or one that starts with a colon, is ignored.
                if (colon <= 0) continue;
                String ns = trimmed.substring(0, colon).trim();
                String num = trimmed.substring(colon + 1).trim();
                // For example, "0" is stored as 0.1; a non-numeric value skips only its own line,
                // and a later duplicate key overwrites an earlier one.
                try { result.put(ns, clamp(Double.parseDouble(num))); }
                catch (NumberFormatException ignored) {}
            }
        } catch (Throwable t) {
            logger.warn("[MobHP] Khong doc duoc {}: {}", path, t.toString());
            // Rethrowing lets poll keep the previous map and lets doGenerateOrMerge skip the
            // rewrite.
            throw t;
        }
        return result;
    }

    private void writeYaml(Map<String, Double> merged) {
        StringBuilder sb = new StringBuilder();
        sb.append("# ===========================================================\n");
        sb.append("#  [VI] Mob HP Config - HE SO NHAN MAU theo namespace (mod)\n");
        sb.append("#  Dinh dang YAML:\n");
        sb.append("#    <namespace>: <he so>   (0.1 den 100; 1.0 = giu nguyen)\n");
        sb.append("#  Vi du: jurassicreborn: 4.0  -> moi khung long jurassic x4 mau.\n");
        sb.append("#  Nhan chong LEN CA base ma mod khac sua (genetics, stats...).\n");
        sb.append("#  SUA + LUU FILE -> ap dung ngay, khong can restart game.\n");
        sb.append("#  Mob da spawn san cung duoc nhan lai khi tai vao world.\n");
        sb.append("# -----------------------------------------------------------\n");
        sb.append("#  [EN] Mob HP Config - per-namespace HEALTH MULTIPLIER\n");
        sb.append("#  YAML format:\n");
        sb.append("#    <namespace>: <factor>  (0.1 to 100; 1.0 = unchanged)\n");
        sb.append("#  Example: jurassicreborn: 4.0 -> all Jurassic dinos get x4 HP.\n");
        sb.append("#  Multiplies ON TOP of base values changed by other mods\n");
        sb.append("#  (genetics, stats...). EDIT + SAVE -> applies right away,\n");
        sb.append("#  NO restart needed. Already-spawned mobs update on rejoin.\n");
        sb.append("# ===========================================================\n\n");
        // TreeMap order writes the namespaces sorted by name, one per line, in the same shape that
        // parse reads back.
        for (var e : merged.entrySet())
            sb.append(e.getKey()).append(": ").append(fmt(e.getValue())).append('\n');
        try {
            // Creates the config directory if it is absent; any I/O failure here is only logged.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                w.write(sb.toString());
            }
        } catch (Throwable t) {
            logger.warn("[MobHP] Khong ghi duoc {}: {}", path, t.toString());
        }
    }

    /**
     * For example, 150 becomes min(100, 150) = 100, then max(0.1, 100) = 100.
     */
    private static double clamp(double v) { return Math.max(MIN, Math.min(MAX, v)); }
    /**
     * Locale.ROOT keeps "." as the decimal mark that parseDouble expects; two-place rounding means
     * an entered 0.125 is rewritten as 0.13 at the next generateOrMerge.
     */
    private static String fmt(double v) {
        // số nguyên in 1 chữ số thập phân (4.0), còn lại 2 chữ số
        return v == Math.rint(v)
                ? String.format(Locale.ROOT, "%.1f", v)
                : String.format(Locale.ROOT, "%.2f", v);
    }
}
