import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class zimmermann_quest_reimplementation {

  // shared generator for corruption, so that calls within the same
  // millisecond do not repeat the same skipping pattern
  private static final Random corruption_random = new Random();

  // This method corrupts an itemset in a very simple way by skipping
  // each item with a probability equal to the itemset's corruption
  // level. The first parameter is the itemset that should be corrupted
  // and the second parameter is the vector, where the corrupted set is
  // stored.
  public static void addCorruptedItemset(itemset source, Vector<Integer> tmp_transaction) {
    for (int i=0; i<source.size; i++) {
      // to corrupt the itemset, all randomly skipped items are just
      // ignored
      double probability = corruption_random.nextDouble();
      // Each item is kept with probability 1 - corruption_level; a level of 0 keeps every item,
      // since nextDouble is never negative.
      if (probability>=source.corruption_level) {
        // only add those items which would not yet occur in the
        // transaction
        if (!tmp_transaction.contains(source.items[i])) {
          tmp_transaction.add(source.items[i]);
        }
      }
    }
  }

  public static void main(String args[]) {
    Date currentDate = new Date();
    // Seeding from the clock gives a different data set on each run; fix the seed to reproduce
    // one.
    Random random = new Random(currentDate.getTime());
    int number_of_transactions = 10000;
    int average_size_of_transaction = 10;
    int average_size_of_potentially_large_itemset = 4;
    int number_of_potentially_large_itemsets = 2000;
    int number_of_items = 1000;
    double correlation_level = 0.5;
    boolean no_corruption = false;
    Vector<Integer> tmp_is = new Vector<Integer>();
    distributions dist = new distributions();

    for (int i=0; i<args.length; i++) {
      // Each option's letter is its second character, and the value options consume the following
      // argument; an unknown letter is silently ignored.
      switch (args[i].charAt(1)) {
      case 'D': number_of_transactions = Integer.parseInt(args[++i]); break;
      case 'T': average_size_of_transaction = Integer.parseInt(args[++i]); break;
      case 'I': average_size_of_potentially_large_itemset = Integer.parseInt(args[++i]); break;
      case 'L': number_of_potentially_large_itemsets = Integer.parseInt(args[++i]); break;
      case 'N': number_of_items = Integer.parseInt(args[++i]); break;
      case 'c': correlation_level = Double.parseDouble(args[++i]); break;
      case 'C': no_corruption = true; break;
      case '?':
        System.out.println("Synopsis:");
        System.out.println("  java zimmermann_quest_reimplementation [-N int | -L int | -I int | -T int | -D int | -c double | -C | -?]");
        System.out.println("The following options are available:");
        System.out.println("-N int\tNumber of used items (default 1000)");
        System.out.println("-L int\tNumber of potentially large itemsets (default 2000)");
        System.out.println("-I int\tAverage size of potentially large itemsets (default 4)");
        System.out.println("-T int\tAverage size of transactions (default 10)");
        System.out.println("-D int\tNumber of transactions (size of data set) (default 10000)");
        System.out.println("-c double\tCorrelation level (default 0.5)");
        System.out.println("-C\tNo corruption allowed -- all source itemsets are embedded as is");
        System.out.println("-?\tThis help (exits program)");
        System.exit(0);
      }
    }

    System.out.println("# Number of transactions: "+number_of_transactions);
    System.out.println("# Average size of transaction: "+average_size_of_transaction);
    System.out.println("# Number of potentially large itemsets: "+number_of_potentially_large_itemsets);
    System.out.println("# Average size of potentially large itemsets: "+average_size_of_potentially_large_itemset);
    System.out.println("# Number of items: "+number_of_items);
    System.out.println("# Correlation level: "+correlation_level);
    if (no_corruption == true) {
      System.out.println("# No corruption allowed");
    } else {
      System.out.println("# Itemsets get corrupted during embedding");
    }

    itemset itemsets[] = new itemset[number_of_potentially_large_itemsets];
    itemset[] transactions = new itemset[number_of_transactions];
    double cumulative_sum = 0.0;
    int random_size;
    int overlap;
    for (int i=0; i<number_of_potentially_large_itemsets; i++) {
      // first, the size of the current potentially large itemset is
      // chosen to be Poisson distributed
      random_size = dist.poisson_sample(average_size_of_potentially_large_itemset) + 1;
      tmp_is.clear();
      // if this is the first itemset just fill the vector
      if (i==0) {
        for (int j=0; j<random_size; j++) {
          // fill itemset with random_size distinct items
          while (true) {
            boolean accepted=true;
            // items from [1..number_of_items]
            int candidate = random.nextInt(number_of_items)+1;
            if (tmp_is.contains(candidate)) {
              accepted = false;
            }
            if (accepted) {
              tmp_is.add(candidate);
              break;
            }            
          }
        }
      } else {
        // only all further itemsets are built from the previous ones
        // with high chance
        if (correlation_level >0) {
          // chose an overlap until it ...
          while (true) {
            double fraction_of_overlap = dist.exponential_sample(1/correlation_level); 
            // The overlap rounds to nearest: with random_size 5 and a fraction of 0.3, 5*0.3+0.5 =
            // 2.0 gives an overlap of 2.
            overlap = (int)Math.floor(random_size*fraction_of_overlap + 0.5);
            // ... is smaller ...
            if (overlap >= random_size) {
              // The overlap must stay strictly below random_size, so at least one new item is
              // drawn below; the loop redraws until a small enough exponential sample appears.
              continue;
            }
            // ... than the available room ...
            if (overlap >= itemsets[i-1].size) {
              // The overlap must also stay below the previous itemset's size, or the distinct-pick
              // loop below could never find enough unused items and would spin forever.
              continue;
            }
            // ... and break
            break;
          }
        } else {
          overlap = 0;
        }

        for (int j=0; j<overlap; j++) {
          while (true) {
            boolean accepted=true;
            int index = random.nextInt(itemsets[i-1].size);
            int candidate = itemsets[i-1].items[index];
            if (tmp_is.contains(candidate)) {
              accepted = false;
            }
            if (accepted) {
              tmp_is.add(candidate);
              break;
            }            
          }
        }
        // The remaining slots are filled with distinct fresh items; this requires random_size not
        // to exceed number_of_items, otherwise the retry loop never ends.
        for (int j=overlap; j<random_size; j++) {
          while (true) {
            boolean accepted=true;
            // items from [1..number_of_items]
            int candidate = random.nextInt(number_of_items)+1;
            if (tmp_is.contains(candidate)) {
              accepted = false;
            }
            if (accepted) {
              tmp_is.add(candidate);
              break;
            }            
          }
        }
      }
      double random_weight = dist.exponential_sample(1);
      cumulative_sum += random_weight;
      double random_corruption;
      if (no_corruption == true) {
        random_corruption = 0;
      } else {
        // chose a random corruption between 0 and 1
        while (true) {
          random_corruption = dist.normal_sample(0.5, 0.1);
          // Corruption levels outside [0,1] are rejected and redrawn, so the skip probability in
          // addCorruptedItemset stays meaningful.
          if (random_corruption <=1 && random_corruption >=0) {
            break;
          }
        }
      }
      // tmp_is always holds exactly random_size items here, so the array is filled completely.
      Integer tmp_array[] = new Integer[random_size];
      tmp_is.copyInto(tmp_array);
      itemsets[i] = new itemset(random_weight, tmp_is.size(),
                                tmp_array,
                                random_corruption);
    }

    // normalize weights
    for (int i=0; i<number_of_potentially_large_itemsets; i++) {
      // After dividing by cumulative_sum the weights sum to 1, so the roulette search below lands
      // on an itemset for nearly every random_spot.
      itemsets[i].set_weight(itemsets[i].weight / cumulative_sum);
      Arrays.sort(itemsets[i].items);
      // Items are sorted only after printing nothing else; transactions draw from these sorted
      // arrays, so item order inside a transaction never depends on generation order.
      System.out.println("# "+itemsets[i].toString()+" : "+itemsets[i].weight+" , "+itemsets[i].corruption_level);
    }

    
    double random_spot;
    tmp_is.clear();
    // this section could run forever if no matching itemsets for our sizes exist
    for (int i=0; i<number_of_transactions; i++) {
      boolean overrun = false;
      // the actual size of the current transaction is now Poisson given
      random_size = dist.poisson_sample(average_size_of_transaction) + 1;
      // fill in the transaction with itemsets
      while (random_size-tmp_is.size()>0) {
        // find a matching itemset according to the weights
        random_spot = random.nextDouble();
        cumulative_sum = 0.0;
        // If rounding leaves the last cumulative_sum just below random_spot, no break happens and
        // index stays 0, falling back to the first itemset.
        int index=0;
        for (int j=0; j<number_of_potentially_large_itemsets; j++) {
          cumulative_sum += itemsets[j].weight;
          if (cumulative_sum >= random_spot) {
            index = j;
            break;
          }
        }
        // number of possible items: random_size - tmp_is.size()
        if (tmp_is.size()+itemsets[index].size<=random_size) {
          addCorruptedItemset(itemsets[index], tmp_is);
        } else {
          // with 50% probability move it to the next transaction,
          // otherwise add it here; either way finish
          random_spot = random.nextDouble();
          // On this branch the oversized itemset seeds tmp_is for the next transaction, which is
          // not cleared when the next iteration starts.
          if (random_spot>=0.5) {
            // finish transaction, the itemset starts the next one
            Integer tmp_array[] = new Integer[tmp_is.size()];
            tmp_is.copyInto(tmp_array);
            transactions[i] = new itemset(1, tmp_is.size(),
                                          tmp_array,
                                          1);
            tmp_is.clear();
            // The carried-over items count toward the next transaction's random_size, and may
            // already meet or exceed it, ending that transaction with no further draws.
            addCorruptedItemset(itemsets[index], tmp_is);
            overrun = true;
            break;
          } else {
            // or add it and finish transaction
            addCorruptedItemset(itemsets[index], tmp_is);
            Integer tmp_array[] = new Integer[tmp_is.size()];
            tmp_is.copyInto(tmp_array);
            transactions[i] = new itemset(1, tmp_is.size(),
                                          tmp_array,
                                          1);
            tmp_is.clear();
            overrun = true;
            break;
          }
        }
      }
      // Only a transaction ended by the while condition is stored here; both overflow branches
      // have already stored and cleared it.
      if (overrun==false) {        
        Integer tmp_array[] = new Integer[tmp_is.size()];
        tmp_is.copyInto(tmp_array);
        // store the current transaction in the set of transactions
        transactions[i] = new itemset(1, tmp_is.size(),
                                      tmp_array,
                                      1);
        tmp_is.clear();
      }
      if (transactions[i].size>0) {
        Arrays.sort(transactions[i].items);
        System.out.println(transactions[i].toString());
      } else {
        // An empty transaction, possible when every item is skipped by corruption, is redone by
        // repeating the same index, so exactly number_of_transactions non-empty lines are printed.
        i--;
      }
    }
  }
}
