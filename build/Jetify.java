/*
 * Rewrites the class names inside each .class file below the directory given as the first
 * argument, in place. A Remapper tests each internal name against the prefix table NAMES. ASM's
 * ClassRemapper then applies it to every type reference while a ClassReader's content is copied
 * into a ClassWriter, whose bytes replace the file.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step (build/android.sh): the served SmartRefreshLayout 2.x classes name the pre-AndroidX support
 * library; this rewrites those names to their AndroidX classes in the unpacked class files under args[0].
 */
public class Jetify {
    /**
     * Entries are tried in insertion order and the first matching prefix wins, so a single class
     * must precede a broader package prefix: android/support/v4/view/ViewPager comes before
     * android/support/v4/view/, so ViewPager goes to androidx/viewpager/widget and not to
     * androidx/core/view.
     */
    static final Map<String, String> NAMES = new LinkedHashMap<>();
    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/app/", "androidx/fragment/app/");
        NAMES.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : NAMES.entrySet()) {
                    // Only the matched prefix is swapped and the rest kept, so nested names
                    // follow: android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener; a name matching no
                    // key comes back unchanged.
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                }
                return name;
            }
        };
        List<Path> classes;
        try (Stream<Path> s = Files.walk(Path.of(args[0]))) {
            // Paths are collected and the walk stream closed before any file is rewritten.
            classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes) {
            // Flags 0 copy frames and stack sizes as read instead of recomputing them, so ASM
            // never has to load the renamed types.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(writer, remapper), 0);
            Files.write(p, writer.toByteArray());
        }
    }
}
