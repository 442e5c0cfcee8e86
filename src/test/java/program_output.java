/*
 * Captures what a program's main prints by swapping System.out for a byte buffer, then files each
 * line into header, pattern or transaction lists that the test classes query. Static helpers built
 * on it check the -C run, strict item ordering and the -? text, which runs in a separate process.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

// Runs a program's main as a user would and splits what it prints into header lines, pattern
// lines ("# items : weight , corruption") and transactions.
class program_output {
  /**
   * Matches a static main(String[]), so a method reference such as zimmermann_quest_extended::main
   * can be passed in.
   */
  interface program { void main(String[] args); }

  final List<String> header = new ArrayList<String>();
  final List<String> patterns = new ArrayList<String>();
  final List<int[]> transactions = new ArrayList<int[]>();

  program_output(program p, String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      p.main(args);
    } finally {
      // Restored in finally so that a main that throws does not leave later tests printing into
      // this buffer.
      System.setOut(out);
    }
    for (String line : bytes.toString().split("\n")) {
      // Tested before the "#" case because pattern lines also start with "#"; split drops trailing
      // empty strings, so a final newline adds no transaction.
      if (line.contains(" : "))
        patterns.add(line);
      else if (line.startsWith("#"))
        header.add(line);
      else
        transactions.add(items(line));
    }
  }

  // -C embeds every pattern with corruption 0 and says so.
  static void check_no_corruption(program p) {
    program_output out = new program_output(p, "-C", "-L", "10", "-D", "20");
    assertTrue(out.header.contains("# No corruption allowed"));
    for (int i = 0; i < out.patterns.size(); i++)
      assertEquals(0.0, out.corruption(i), 0.0);
    assertEquals(20, out.transactions.size());
  }

  static int[] items(String line) {
    String[] words = line.trim().split(" ");
    int[] items = new int[words.length];
    for (int i = 0; i < words.length; i++)
      items[i] = Integer.parseInt(words[i]);
    return items;
  }

  int[] pattern_items(int i) {
    // Skips the two-character "# " prefix, so "# 3 7 : 0.2 , 0.5" parses "3 7" into [3, 7].
    return items(patterns.get(i).substring(2, patterns.get(i).indexOf(" : ")));
  }

  double corruption(int i) {
    // Takes the text after the last comma, so the same example line yields 0.5.
    return Double.parseDouble(patterns.get(i).substring(patterns.get(i).lastIndexOf(',') + 1).trim());
  }

  static boolean ascending_without_repeats(int[] items) {
    for (int i = 1; i < items.length; i++)
      if (items[i - 1] >= items[i])
        return false;
    // An empty transaction fails the check.
    return items.length > 0;
  }

  // -? ends in System.exit(0), so it runs in a child JVM on the classes under test.
  static String help(Class<?> program) throws Exception {
    // Directory or jar holding the compiled program, passed to the child as its class path.
    String classes = new File(program.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    Process child = new ProcessBuilder(java, "-cp", classes, program.getName(), "-?").redirectErrorStream(true).start();
    String text = new String(child.getInputStream().readAllBytes());
    assertEquals(0, child.waitFor());
    return text;
  }
}
