/*
 * Drives zimmermann_quest_extended end to end through program_output, checking that each option
 * choice is reported in the header and that the requested numbers of patterns and transactions
 * come out. Separate runs cover every transaction-length, itemset-length and pattern-weight
 * letter, the no-corruption mode, the help text, out-of-range pattern sizes and where Cauchy sizes
 * centre. One test calls addCorruptedItemset directly to show that repeated embedding of the same
 * pattern varies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

public class zimmermann_quest_extendedTest {

  // Each row: the start of a header line the run must print, then the options that choose it.
  private static void check_header(String[][] rows) {
    for (String[] row : rows) {
      // row[0] is the expected header prefix and is left out of the arguments; the appended -D 30
      // -L 20 keep each run small.
      List<String> args = new ArrayList<String>(Arrays.asList(row).subList(1, row.length));
      args.addAll(Arrays.asList("-D", "30", "-L", "20"));
      program_output out = new program_output(zimmermann_quest_extended::main, args.toArray(new String[0]));
      // The failure message carries the row and the whole header, so a mismatch shows which option
      // set failed.
      assertTrue(Arrays.toString(row) + " " + out.header, out.header.stream().anyMatch(line -> line.startsWith(row[0])));
      assertEquals(30, out.transactions.size());
    }
  }

  @Test(timeout = 20000)
  public void options_set_the_header_patterns_and_transactions() {
    // Each -N, -L, -I, -T, -D and -c value must reappear verbatim in its header line below.
    program_output out = new program_output(zimmermann_quest_extended::main,
        "-N", "50", "-L", "20", "-I", "0", "-T", "6", "-D", "40", "-c", "0.3", "-M", "2");
    assertTrue(out.header.toString(), out.header.containsAll(Arrays.asList(
        "# Number of transactions: 40",
        "# Average size of transaction: 6",
        "# Number of potentially large itemsets: 20",
        "# Average size of potentially large itemsets: 0",
        "# Number of items: 50",
        "# Correlation level: 0.3")));
    assertEquals(20, out.patterns.size());
    // Counts the distinct items over all patterns; the header's total item count must equal this
    // number.
    Set<Integer> items = new HashSet<Integer>();
    for (int i = 0; i < out.patterns.size(); i++)
      for (int item : out.pattern_items(i))
        items.add(item);
    assertTrue(out.header.contains("# Total number of items in the data: " + items.size()));
    // -I 0 makes one-item patterns, so no transaction overruns the -M cap.
    assertEquals(40, out.transactions.size());
    // Strictly ascending means no item appears twice in a transaction.
    for (int[] transaction : out.transactions) {
      assertTrue(program_output.ascending_without_repeats(transaction));
      assertTrue(transaction.length <= 2);
    }
  }

  @Test(timeout = 20000)
  public void transaction_length_distributions() {
    check_header(new String[][] {
      {"# Transaction lengths sampled from Poisson", "-t", "p"},
      {"# Transaction lengths sampled from Geometric", "-t", "g"},
      {"# Transaction lengths sampled from Weibull, shape(k) = 2.0", "-t", "w", "-s", "2"},
      {"# Transaction lengths sampled from Pareto, shape = 2.0", "-t", "b", "-s", "2"},
      {"# Transaction lengths sampled from (discretized) Normal, variance = 3.0", "-t", "n", "-v", "3"},
      {"# Transaction lengths sampled from Cauchy, scale 2.0", "-t", "c", "-s", "2"}});
  }

  @Test(timeout = 20000)
  public void itemset_length_distributions() {
    // The row with -t w -i b and no -s expects the Pareto itemset shape to be printed as 3.0.
    check_header(new String[][] {
      {"# Itemset lengths sampled from Poisson", "-i", "p"},
      {"# Itemset lengths sampled from Geometric", "-i", "g"},
      {"# Itemset lengths sampled from Weibull, shape (k) = 2.0", "-i", "w", "-s", "2"},
      {"# Itemset lengths sampled from Pareto, shape = 2.0", "-i", "b", "-s", "2"},
      {"# Itemset lengths sampled from Pareto, shape = 3.0", "-t", "w", "-i", "b"},
      {"# Itemset lengths sampled from (discretized) Normal, variance = 3.0", "-i", "n", "-v", "3"},
      {"# Itemset lengths sampled from Cauchy, scale 2.0", "-i", "c", "-s", "2"}});
  }

  @Test(timeout = 20000)
  public void pattern_weight_distributions() {
    // Rows without -s or -v pin the printed defaults: -i b -l b expects Pareto shape 1.0 and -l c
    // expects scale 0.5, while -l l -v 4 expects log-scale 2.0.
    check_header(new String[][] {
      {"# Pattern weights sampled from exponential distribution", "-l", "e"},
      {"# Pattern weights sampled from uniform distribution", "-l", "u"},
      {"# Pattern weights sampled from normal distribution, variance 3.0", "-l", "n", "-v", "3"},
      {"# Pattern weights sampled from log-normal distribution, log-scale 2.0", "-l", "l", "-v", "4"},
      {"# Pattern weights sampled from Weibull, shape (k) = 2.0", "-l", "w", "-s", "2"},
      {"# Pattern weights sampled from Pareto, shape = 2.0", "-l", "b", "-s", "2"},
      {"# Pattern weights sampled from Pareto, shape = 1.0", "-i", "b", "-l", "b"},
      {"# Pattern weights sampled from Cauchy, scale 0.5", "-l", "c"}});
  }

  @Test(timeout = 20000)
  public void no_corruption_embeds_every_pattern_as_is() {
    program_output.check_no_corruption(zimmermann_quest_extended::main);
  }

  @Test
  public void help_prints_the_synopsis_with_the_defaults_used_and_exits_0() throws Exception {
    String text = program_output.help(zimmermann_quest_extended.class);
    assertTrue(text.contains("java -jar questExtended.jar [-N int"));
    assertTrue(text.contains("-D int\tNumber of transactions (size of data set) (default 100000)"));
  }

  @Test(timeout = 30000)
  public void pattern_sizes_outside_1_to_N_are_redrawn() {
    // Cauchy, variance 4, Weibull shape 0.2 and Pareto shape 1.2 can draw sizes outside 1 to N;
    // each run must still finish with all 200 transactions inside the timeout.
    String[][] runs = {{"-i", "c"}, {"-i", "n", "-v", "4"}, {"-i", "w", "-s", "0.2"}, {"-i", "b", "-s", "1.2"},
                       {"-t", "w", "-i", "b"}, {"-i", "c", "-l", "w"}};
    for (String[] run : runs) {
      List<String> args = new ArrayList<String>(Arrays.asList(run));
      args.addAll(Arrays.asList("-D", "200"));
      assertEquals(200, new program_output(zimmermann_quest_extended::main, args.toArray(new String[0])).transactions.size());
    }
  }

  // Cauchy weights and Weibull weights set the shared location and scale; sizes still centre on T and I.
  @Test(timeout = 20000)
  public void cauchy_sizes_centre_on_T_and_I() {
    // Cauchy transaction lengths at scale 0.5 alongside Cauchy weights, over 500 transactions so
    // the median is stable.
    program_output out = new program_output(zimmermann_quest_extended::main, "-t", "c", "-s", "0.5", "-l", "c", "-C", "-D", "500");
    int[] sizes = new int[out.transactions.size()];
    for (int i = 0; i < sizes.length; i++)
      sizes[i] = out.transactions.get(i).length;
    // The median is checked rather than the mean because Cauchy draws have no finite mean, and a
    // few huge outliers would dominate an average.
    assertTrue("median transaction size", median(sizes) <= 14);
    // Second run: Cauchy pattern sizes next to Weibull weights, measured on the item counts of the
    // patterns.
    out = new program_output(zimmermann_quest_extended::main, "-i", "c", "-s", "0.5", "-l", "w", "-D", "20");
    sizes = new int[out.patterns.size()];
    for (int i = 0; i < sizes.length; i++)
      sizes[i] = out.pattern_items(i).length;
    assertTrue("median pattern size", median(sizes) <= 7);
  }

  private static int median(int[] sizes) {
    Arrays.sort(sizes);
    // Sorts the caller's array in place and takes the upper middle element for even lengths, e.g.
    // index 2 of four sizes.
    return sizes[sizes.length / 2];
  }

  @Test
  public void corruption_skips_items_independently_on_each_call() {
    // A ten-item pattern is embedded 2000 times into fresh vectors, and each result is recorded by
    // its string form.
    itemset pattern = new itemset(1, 10, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 0.5);
    Set<String> results = new HashSet<String>();
    for (int i = 0; i < 2000; i++) {
      Vector<Integer> transaction = new Vector<Integer>();
      zimmermann_quest_extended.addCorruptedItemset(pattern, transaction);
      results.add(transaction.toString());
    }
    // More than 500 distinct results from 2000 calls shows that the skipped items are drawn anew
    // on every call and are not fixed per pattern.
    assertTrue(results.size() + " distinct results", results.size() > 500);
  }
}
