// Stand-in for the app's PHP backend: the in-memory store behind Backend. It loads stubs/backend/data.txt
// (tables of rows, format in BACKEND.md section 6) and renders rows as the PHP did (fetch-both): every field
// under its name, listed fields also under their position, plus the derived keys computed from other tables.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** Positions sent as string keys besides the names ("field:position"); BACKEND.md section 4. */
    private static final Map<String, String> POSITIONS = Map.ofEntries(
            Map.entry("users", "id:0"),
            Map.entry("countries", "Code:0"),
            Map.entry("emirates", "Code:0"),
            Map.entry("categories", "id:0"),
            Map.entry("companies", "id:0 category_id:1 ar_name:2 en_name:3 address:28"),
            Map.entry("services", "id:0"),
            Map.entry("products", "id:0 ar_name:7 en_name:8 offerprice:10 originprice:11 Notes:22 photo:26"),
            Map.entry("offers", "id:0 photo:26"),
            Map.entry("company_photos", "id:0 en_title:1 photo:4"),
            Map.entry("news", "id:0 title:1 brief:2 description:3 photo:4 comments:16 document:23 condition:26"),
            Map.entry("videos", "id:0 title:1 link:3 photo:4"),
            Map.entry("albums", "id:0 title:1 photo:4"),
            Map.entry("album_photos", "id:0 title:1 photo:4"),
            Map.entry("comments", "id:0 item_id:1 comment:2"),
            Map.entry("pages", "id:0 title:2 body:4 body:5 photo:7"),
            Map.entry("projects", "id:0"),
            Map.entry("buildings", "id:0"),
            Map.entry("maintenance_clients", "id:0"),
            Map.entry("maintenance_orders", "id:0"),
            Map.entry("orders", "id:0"),
            Map.entry("consultations", "id:0 user_id:1 title:4 inquiry_content:5 add_date:7"));

    /** Fields sent under another name. */
    private static final Map<String, String> RENAMED = Map.of("projects.id", "ID", "orders.order_date", "Order_Date");

    final Map<String, List<String>> fields = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    static Store load(Path file) throws IOException {
        Store s = new Store();
        String table = null;
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (t.startsWith("[") && t.endsWith("]")) {
                table = t.substring(1, t.length() - 1).trim();
                s.tables.put(table, new ArrayList<>());
                s.fields.remove(table);
                continue;
            }
            if (table == null) throw new IOException(file + ":" + n + ": a row before any [table]");
            List<String> values = split(t);
            List<String> names = s.fields.get(table);
            if (names == null) {
                s.fields.put(table, values);
                continue;
            }
            if (values.size() != names.size())
                throw new IOException(file + ":" + n + ": " + values.size() + " values for the " + names.size()
                        + " fields of [" + table + "]");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) row.put(names.get(i), values.get(i));
            s.tables.get(table).add(row);
        }
        for (var e : s.tables.entrySet()) {   // ascending id order (the first field), when the ids are numbers
            String key = s.fields.get(e.getKey()).get(0);
            if (e.getValue().stream().allMatch(r -> num(r.get(key)) != Long.MIN_VALUE))
                e.getValue().sort(Comparator.comparingLong(r -> num(r.get(key))));
        }
        return s;
    }

    /** One data line: values separated by '|', trimmed; "\|" is a bar, "\n" a newline, "\\" a backslash. */
    private static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean escaped = false;
        for (char c : line.toCharArray()) {
            if (escaped) {
                switch (c) {
                    case 'n' -> b.append('\n');
                    case '|', '\\' -> b.append(c);
                    default -> b.append('\\').append(c);
                }
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '|') {
                out.add(b.toString().trim());
                b.setLength(0);
            } else {
                b.append(c);
            }
        }
        out.add(b.toString().trim());
        return out;
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    static String v(Map<String, String> row, String field) {
        return row == null ? "" : row.getOrDefault(field, "");
    }

    List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The row whose first field (id, Code, ...) is key; null when there is none. */
    Map<String, String> get(String table, String key) {
        if (key == null || key.isEmpty()) return null;
        String f = fields.getOrDefault(table, List.of("id")).get(0);
        for (Map<String, String> r : rows(table)) if (key.equals(r.get(f))) return r;
        return null;
    }

    long maxId(String table) {
        long max = 0;
        for (Map<String, String> r : rows(table)) max = Math.max(max, num(v(r, "id")));
        return max;
    }

    /** Appends a row with every field of the table (missing ones ""), the given id first. */
    Map<String, String> insert(String table, long id, Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : fields.getOrDefault(table, List.of("id"))) row.put(f, values.getOrDefault(f, ""));
        row.put("id", String.valueOf(id));
        rows(table).add(row);
        return row;
    }

    Map<String, String> insert(String table, Map<String, String> values) {
        return insert(table, maxId(table) + 1, values);
    }

    // ---- rendering

    Map<String, Object> render(String table, Map<String, String> r) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String fp : POSITIONS.getOrDefault(table, "").split(" ")) {
            if (fp.isEmpty()) continue;
            String[] a = fp.split(":");
            o.put(a[1], v(r, a[0]));
        }
        r.forEach((k, val) -> o.put(RENAMED.getOrDefault(table + "." + k, k), val));
        String id = v(r, "id");
        switch (table) {
            case "users" -> o.put("first_name", v(r, "username"));
            case "companies" -> {
                Map<String, String> country = get("countries", v(r, "country_id"));
                Map<String, String> cat = get("categories", v(r, "category_id"));
                o.put("38", v(country, "Title"));
                o.put("39", v(cat, "ar_name"));
                o.put("40", v(country, "Title_Ext"));
                o.put("41", v(cat, "en_name"));
            }
            case "services" -> {
                Map<String, String> cat = category(r);
                o.put("ID", id);
                o.put("service_Id", id);
                o.put("Description", v(r, "en_description"));
                o.put("AR_Category", v(cat, "ar_name"));
                o.put("Category", v(cat, "en_name"));
            }
            case "products", "offers" -> {
                if (table.equals("offers")) {
                    o.put("originprice", v(r, "Pre_Price"));
                    o.put("offerprice", v(r, "price"));
                }
                Map<String, String> cat = category(r);
                o.put("arcategory", v(cat, "ar_name"));
                o.put("encategory", v(cat, "en_name"));
            }
            case "projects" -> {
                Map<String, String> company = get("companies", v(r, "company_id"));
                Map<String, String> country = get("countries", v(r, "country_id"));
                Map<String, String> emirate = get("emirates", v(r, "emirate_id"));
                o.put("Company", v(company, "ar_name"));
                o.put("Company_Ext", v(company, "en_name"));
                o.put("Country", v(country, "Title"));
                o.put("Country_Ext", v(country, "Title_Ext"));
                o.put("princedome", v(emirate, "Title"));
                o.put("princedome_Ext", v(emirate, "Title_Ext"));
            }
            case "buildings" -> {
                Map<String, String> type = get("building_types", v(r, "Building_Type_ID"));
                o.put("ID", id);
                o.put("Title", v(type, "Title"));
                o.put("Title_Ext", v(type, "Title_Ext"));
            }
            case "maintenance_clients", "maintenance_orders" -> {
                Map<String, String> project = get("projects", v(r, "project_id"));
                Map<String, String> building = get("buildings", v(r, "detail_id"));
                o.put("ar_title", v(project, "ar_title"));
                o.put("en_title", v(project, "en_title"));
                o.put("Nr", v(building, "Nr"));
                if (table.equals("maintenance_clients")) {
                    o.put("project_type", v(project, "project_type"));
                    o.put("Building_Type_ID", v(building, "Building_Type_ID"));
                    o.put("Area", v(building, "Area"));
                    o.put("rooms", v(building, "rooms"));
                }
            }
            case "orders" -> {
                Map<String, String> company = get("companies", v(r, "company_id"));
                Map<String, String> cat = get("categories", v(company, "category_id"));
                Map<String, String> item = item(v(r, "item_id"));
                o.put("orderitemid", id);
                o.put("AR_Category", v(cat, "ar_name"));
                o.put("encategory", v(cat, "en_name"));
                o.put("Company", v(company, "en_name"));
                o.put("Company_photo", v(company, "photo"));
                o.put("Service_photo", v(item, "photo"));
                o.put("photo", v(item, "photo"));
                o.put("Service", item != null && item.containsKey("en_title") ? v(item, "en_title") : v(item, "en_name"));
                o.put("ar_title", item != null && item.containsKey("ar_title") ? v(item, "ar_title") : v(item, "ar_name"));
            }
            default -> { }
        }
        return o;
    }

    /** The category row of a service, product or offer (through its company). */
    private Map<String, String> category(Map<String, String> item) {
        return get("categories", v(get("companies", v(item, "company_id")), "category_id"));
    }

    /** A service, product or offer by id (the seed keeps their ids apart). */
    Map<String, String> item(String id) {
        for (String t : List.of("services", "products", "offers")) {
            Map<String, String> r = get(t, id);
            if (r != null) return r;
        }
        return null;
    }
}
