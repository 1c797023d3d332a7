/*
 * Generates an R.java for each library package from the app's R.txt. The app's lines are first
 * indexed by their "class name" pair. Each package and R.txt argument pair then collects the
 * library's pairs that the app also defines. Each package's file groups its fields into one nested
 * class per resource class, and each field takes the type and value from the app's line.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Writes R.java for each library package: the symbols of the library's own R.txt, with the ids
 * that aapt gave them in the app's R.txt. Usage: LibraryR app-R.txt outDir (package R.txt)...
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String> appLines = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            // The split stops at four parts because an int[] value holds spaces, as in "int[]
            // styleable Foo { 0x1, 0x2 }"; lines with fewer parts are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                appLines.put(parts[1] + " " + parts[2], line);
            }
        }
        Map<String, Set<String>> keysByPackage = new TreeMap<>();
        // A trailing package with no file is ignored, and a package given twice merges into one
        // set.
        for (int i = 2; i + 1 < args.length; i += 2) {
            Set<String> keys = keysByPackage.computeIfAbsent(args[i], k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(Path.of(args[i + 1]))) {
                String[] parts = line.split(" ", 4);
                // Library symbols the app lacks are dropped, and the set keeps the library's order
                // without duplicates.
                if (parts.length == 4 && appLines.containsKey(parts[1] + " " + parts[2])) {
                    keys.add(parts[1] + " " + parts[2]);
                }
            }
        }
        for (Map.Entry<String, Set<String>> entry : keysByPackage.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String key : entry.getValue()) {
                String[] parts = appLines.get(key).split(" ", 4);
                // Braces are stripped and put back, so "{ 0x1, 0x2 }" stays "{ 0x1, 0x2 }" with
                // single spacing at its ends.
                String value = parts[0].equals("int[]") ? "{ " + parts[3].replaceAll("[{}]", "").trim() + " }" : parts[3];
                classes.computeIfAbsent(parts[1], k -> new StringBuilder())
                        .append("    public static final ").append(parts[0]).append(' ')
                        .append(parts[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder source = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> type : classes.entrySet()) {
                source.append("  public static final class ").append(type.getKey()).append(" {\n")
                        .append(type.getValue()).append("  }\n");
            }
            // The package name becomes the folder path, so com.foo goes to outDir/com/foo/R.java.
            Path dir = Path.of(args[1], entry.getKey().split("\\."));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), source.append("}\n").toString());
        }
    }
}
