/*
 * Runs zimmermann_quest_reimplementation through program_output to check that its header echoes
 * the chosen options and reports corruption, that pattern and transaction counts follow -L and -D,
 * that -C embeds patterns unchanged, that -? prints its synopsis and exits 0, and that items stay
 * within 1 to N.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class zimmermann_quest_reimplementationTest {

  @Test(timeout = 20000)
  public void options_set_the_header_patterns_and_transactions() {
    program_output out = new program_output(zimmermann_quest_reimplementation::main,
        "-N", "50", "-L", "20", "-I", "3", "-T", "6", "-D", "40", "-c", "0.3");
    assertTrue(out.header.toString(), out.header.containsAll(Arrays.asList(
        "# Number of transactions: 40",
        "# Average size of transaction: 6",
        "# Number of potentially large itemsets: 20",
        "# Average size of potentially large itemsets: 3",
        "# Number of items: 50",
        "# Correlation level: 0.3",
        "# Itemsets get corrupted during embedding")));
    assertEquals(20, out.patterns.size());
    assertEquals(40, out.transactions.size());
    // Every transaction must be strictly ascending and non-empty, so no item repeats.
    for (int[] transaction : out.transactions)
      assertTrue(program_output.ascending_without_repeats(transaction));
  }

  @Test(timeout = 20000)
  public void no_corruption_embeds_every_pattern_as_is() {
    program_output.check_no_corruption(zimmermann_quest_reimplementation::main);
  }

  @Test
  public void help_prints_the_synopsis_and_exits_0() throws Exception {
    String text = program_output.help(zimmermann_quest_reimplementation.class);
    // The synopsis names the class itself, matching a plain java launch.
    assertTrue(text.contains("java zimmermann_quest_reimplementation [-N int"));
  }

  @Test(timeout = 20000)
  public void items_stay_within_1_to_N() {
    // With -N 1 and -I 0 every pattern holds one item, which must be 1.
    program_output out = new program_output(zimmermann_quest_reimplementation::main,
        "-N", "1", "-I", "0", "-L", "3", "-T", "0", "-D", "5");
    for (int i = 0; i < out.patterns.size(); i++)
      assertEquals("[1]", Arrays.toString(out.pattern_items(i)));
    // Even with -T 0, each of the five transactions is expected to hold exactly the single item 1.
    for (int[] transaction : out.transactions)
      assertEquals("[1]", Arrays.toString(transaction));
  }
}
