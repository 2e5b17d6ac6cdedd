// Rewrites the old support-library class names that SmartRefreshLayout 2.1.0's classes still use
// (android.support.*) to their androidx / material names, as the Android build's jetifier does.
// Usage: java Jetify.java <classes dir>   (rewrites the .class files in place; only constant-pool UTF-8 entries change)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Every constant-pool string is passed through map, and the rest of each class file is copied byte
 * for byte.
 */
public class Jetify {
    /**
     * Each replacement runs on the result of the one before it, so a specific class must come
     * before the broader prefix that covers it. If the general android/support/v4/view/ entry came
     * first, ViewPager would become androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
    };

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes) {
            byte[] bytes = Files.readAllBytes(p);
            // ISO-8859-1 maps each byte to one char, so this is a plain byte search for the
            // prefix. Files without the prefix are left as they are on disk.
            if (new String(bytes, "ISO-8859-1").contains("android/support/")) Files.write(p, rewrite(bytes));
        }
    }

    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(in.readInt());            // magic
        out.writeInt(in.readInt());            // minor, major
        // The pool count is one more than the number of slots, and indices start at 1, which is
        // why the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                // readUTF and writeUTF use the same layout as a CONSTANT_Utf8 entry: a 2-byte
                // length, then modified UTF-8. So the mapped string is written with its new
                // length. Other entries refer to slots by index, not by byte offset, so a longer
                // string moves nothing they point at.
                case 1: out.writeUTF(map(in.readUTF())); continue;
                case 7: case 8: case 16: case 19: case 20: size = 2; break;
                case 15: size = 3; break;
                // A Long or Double fills two pool slots, so i skips the next one.
                case 5: case 6: size = 8; i++; break;
                default: size = 4;             // Integer, Float, refs, NameAndType, (Invoke)Dynamic
            }
            byte[] b = new byte[size];
            in.readFully(b);
            out.write(b);
        }
        // On a ByteArrayInputStream, available() counts every byte left, so everything after the
        // pool is copied unchanged.
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        out.write(rest);
        return buf.toByteArray();
    }

    static String map(String s) {
        // String.replace changes every occurrence, so descriptors such as
        // (Landroid/support/v4/view/ViewPager;)V are rewritten as well.
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }
}
