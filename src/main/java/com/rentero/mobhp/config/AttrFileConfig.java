package com.rentero.mobhp.config;

import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Instance dùng chung cho mob_hp.yml / mob_armor.yml.
 *  - Đọc/ghi YAML siêu đơn giản: "namespace:" rồi "  id: giá trị".
 *  - Hot-reload THEO mtime (kiểm mỗi ~1s): sửa file + lưu → áp
 *    ngay, không cần restart game.
 *  - Mọi I/O bọc Throwable: lỗi config chỉ ghi log, không ném ra ngoài.
 * Instances of this class are used directly by MobHpConfig and MobArmorConfig, one per file.
 */
public final class AttrFileConfig {

    private final Logger logger = LogUtils.getLogger();
    private final Path path;
    private final Attribute attribute;
    private final double min, max, fallback;
    private final String displayName;

    /**
     * The map is volatile and replaced whole, never mutated, so readers on other threads see
     * either the old map or the new one.
     */
    private volatile Map<String, Double> map = Map.of();
    /**
     * lastPollMs and lastKnownMtime are not synchronized; concurrent callers at worst parse the
     * file twice.
     */
    private long lastPollMs;
    private long lastKnownMtime = -1L;

    public AttrFileConfig(String fileName, Attribute attribute, double min,
                          double max, double fallback, String displayName) {
        this.path = FMLPaths.CONFIGDIR.get().resolve(fileName);
        this.attribute = attribute;
        this.min = min;
        this.max = max;
        this.fallback = fallback;
        this.displayName = displayName;
    }

    /** Giá trị config cho mob này, hoặc null nếu không có. */
    public Double getValue(ResourceLocation id) {
        // Every lookup may trigger a reload, but poll() returns early unless about one second has
        // passed since the last check.
        poll();
        return map.get(id.toString());
    }

    /** Sinh/MERGE với file cũ: giữ số cũ, thêm mob mới. Log số mob quét được. */
    public void generateOrMerge() {
        // Old values are read first so numbers edited by hand survive a regeneration.
        Map<String, Double> old;
        try { old = Files.exists(path) ? parse() : Map.of(); }
        catch (Throwable t) { return; } // a file not read whole is left as it is
        Map<String, Double> merged = new TreeMap<>();
        int scanned = 0;
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(t);
            if (id == null) continue;
            // MISC types are skipped, so projectiles and other non-mob entities never appear in
            // the file.
            if (t.m_20674_() == MobCategory.MISC) continue; // proj/vật thể không phải mob
            scanned++;
            Double prev = old.get(id.toString());
            // New entries are clamped to [min, max]; old entries were already clamped by parse().
            merged.put(id.toString(), prev != null ? prev : clamp(defaultValue(t)));
        }
        for (Map.Entry<String, Double> e : old.entrySet()) {
            // Ids no longer in the registry are kept, so removing a mod does not erase its tuned
            // values.
            merged.putIfAbsent(e.getKey(), e.getValue()); // mob ngoài registry giữ nguyên
        }
        writeYaml(merged);
        map = merged;
        // The mtime is recorded right after writing so the next poll() does not reload the file
        // just written.
        try { lastKnownMtime = Files.getLastModifiedTime(path).toMillis(); } catch (Throwable ignored) {}
        logger.info("[MobHP] Da ghi {} mob (quet {} loai) vao {}", merged.size(), scanned, path);
    }

    /** Kiểm mtime mỗi ~1s thôi; có chỉnh tay → nạp lại (không cần restart). */
    private void poll() {
        long now = System.currentTimeMillis();
        // The throttle limits filesystem checks to about once per second, e.g. a check at 0 ms
        // skips any call before 1000 ms.
        if (now - lastPollMs < 1000) return;
        lastPollMs = now;
        try {
            if (!Files.exists(path)) return;
            long m = Files.getLastModifiedTime(path).toMillis();
            // Only a changed mtime triggers a reparse; an edit within the same mtime tick is not
            // noticed.
            if (m == lastKnownMtime) return;
            lastKnownMtime = m;
            map = parse();
            logger.info("[MobHP] Da nap lai {} ({} mob)", path.getFileName(), map.size());
        } catch (Throwable t) {
            logger.warn("[MobHP] Loi doc {}: {}", path.getFileName(), t.toString());
        }
    }

    /**
     * A read failure is logged and thrown, so a partly read file is never taken for the whole;
     * a bad number skips only its line.
     */
    private Map<String, Double> parse() throws IOException {
        Map<String, Double> result = new TreeMap<>();
        String namespace = null;
        try (BufferedReader r = Files.newBufferedReader(path)) {
            String line;
            while ((line = r.readLine()) != null) {
                int hash = line.indexOf('#');
                // Everything after '#' is dropped, so ids or values cannot contain that character.
                if (hash >= 0) line = line.substring(0, hash);
                if (line.trim().isEmpty()) continue;
                boolean indented = !line.isEmpty()
                        && (line.charAt(0) == ' ' || line.charAt(0) == '\t');
                String trimmed = line.trim();
                // An unindented line ending in ':' opens a namespace; any other unindented line
                // closes it, so its following entries are ignored.
                if (!indented && trimmed.endsWith(":")) {
                    namespace = trimmed.substring(0, trimmed.length() - 1).trim();
                    continue;
                }
                if (!indented) { namespace = null; continue; }
                // The last colon is used, so "  zombie: 40" becomes key "minecraft:zombie" with
                // value 40 under namespace "minecraft".
                int colon = trimmed.lastIndexOf(':');
                if (colon <= 0 || namespace == null) continue;
                String mob = trimmed.substring(0, colon).trim();
                String num = trimmed.substring(colon + 1).trim();
                try {
                    result.put(namespace + ":" + mob, clamp(Double.parseDouble(num)));
                } catch (NumberFormatException ex) {
                    // lỗi từng dòng: bỏ qua, không làm hỏng cả file
                }
            }
        } catch (Throwable t) {
            logger.warn("[MobHP] Khong doc duoc {}: {}", path, t.toString());
            throw t;
        }
        return result;
    }

    private void writeYaml(Map<String, Double> merged) {
        StringBuilder sb = new StringBuilder();
        sb.append("# ===========================================================\n");
        sb.append("#  [VI] Mob HP Config - chinh ").append(displayName)
          .append(" cua tat ca mob trong game\n");
        sb.append("#  (mod tu quet vanilla + mods va dien san gia tri mac dinh)\n");
        sb.append("#  Dinh dang YAML:\n");
        sb.append("#    <namespace>:\n");
        sb.append("#      <mob_id>: <gia tri>     (tu ").append(fmt(min))
          .append(" den ").append(fmt(max)).append(")\n");
        sb.append("#  SUA SO ROI LUU FILE -> mob spawn MOI ap dung ngay,\n");
        sb.append("#  khong can restart game. Mob da spawn san thi giu nguyen.\n");
        sb.append("# -----------------------------------------------------------\n");
        sb.append("#  [EN] Mob HP Config - edits the ").append(displayName)
          .append(" of every mob in the game\n");
        sb.append("#  (the mod auto-scans vanilla + mods and pre-fills each mob's\n");
        sb.append("#  default value)\n");
        sb.append("#  YAML format:\n");
        sb.append("#    <namespace>:\n");
        sb.append("#      <mob_id>: <value>       (from ").append(fmt(min))
          .append(" to ").append(fmt(max)).append(")\n");
        sb.append("#  EDIT THE NUMBER AND SAVE THE FILE -> newly spawned mobs use\n");
        sb.append("#  it right away, NO game restart needed. Mobs that already\n");
        sb.append("#  spawned keep their old value.\n");
        sb.append("# ===========================================================\n\n");
        String currentNs = null;
        for (var e : merged.entrySet()) {
            String key = e.getKey();
            int c = key.indexOf(':');
            // Keys without a namespace part, or with an empty one, are not written.
            if (c <= 0) continue;
            String ns = key.substring(0, c);
            String mob = key.substring(c + 1);
            // Because the map is a TreeMap, keys of one namespace are adjacent and each header is
            // written once.
            if (!ns.equals(currentNs)) {
                if (currentNs != null) sb.append('\n');
                sb.append(ns).append(":\n");
                currentNs = ns;
            }
            sb.append("  ").append(mob).append(": ")
              .append(fmt(e.getValue())).append('\n');
        }
        try {
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path)) {
                w.write(sb.toString());
            }
        } catch (Throwable t) {
            logger.warn("[MobHP] Khong ghi duoc {}: {}", path, t.toString());
        }
    }

    /** Default của attribute cho mob; không có supplier/lỗi → fallback. */
    private double defaultValue(EntityType<?> type) {
        try {
            AttributeSupplier s = DefaultAttributes.m_22297_(type);
            if (s != null && s.m_22258_(attribute)) return s.m_22245_(attribute);
        } catch (Throwable ignored) {}
        return fallback;
    }

    /**
     * Clamping here means the file can hold out-of-range numbers, but lookups never return them.
     */
    private double clamp(double v) { return v < min ? min : (v > max ? max : v); }
    private static String fmt(double v) {
        // Whole numbers print without ".0", e.g. 20.0 becomes "20", while 2.5 stays "2.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
