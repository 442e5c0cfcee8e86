/**
 * Generates a synthetic transaction data set and prints it to standard output, with the settings
 * and patterns as '#' lines first. main parses options, then builds the pattern array: each
 * pattern gets a sampled size, items partly copied from the previous pattern according to the
 * correlation level, a sampled weight and a corruption level. Weights are normalized into
 * probabilities, and each transaction is filled by roulette-wheel selection of patterns passed
 * through addCorruptedItemset until its sampled size is reached. The Vector tmp_is collects items
 * first for patterns and then for transactions, so it is cleared between uses.
 */
public class zimmermann_quest_extended {
  // shared generator for corruption, so that calls within the same
  // millisecond do not repeat the same skipping pattern
  private static final java.util.Random corruption_random = new java.util.Random();

  //
  // Corrupt a potentially large itemset according to its
  // corruption level and insert it into the tmp_transaction.
  // Items already contained are not added again.
  //
  public static void addCorruptedItemset (itemset is, java.util.Vector<Integer> tmp_transaction){
    for (int i = 0; i < is.size; i++){
      double p = corruption_random.nextDouble();
      
      // Each item is kept independently with probability 1 - corruption_level: level 0 keeps every
      // item, and since nextDouble is below 1, level 1 drops them all.
      if (p >= is.corruption_level)
        if (!tmp_transaction.contains(is.items[i]))
          tmp_transaction.add(is.items[i]);
    }
  }
  
  public static void main(String args[]) {
    java.util.Date T = new java.util.Date();
    // R drives item picks and pattern selection; D has its own time-seeded generator for sizes,
    // weights and corruption.
    java.util.Random R = new java.util.Random(T.getTime());
    /*** PARAMETER SETTINGS ***/
    
    // Default values
    int number_of_transactions                 = 100000;
    int average_size_of_transaction            = 10;
    int average_size_of_potentially_large_itemset  = 4;
    int number_of_potentially_large_itemsets    = 2000;
    int number_of_items                        = 1000;
    
    // The mean fraction of a pattern's items copied from the previous pattern; 0 or below turns
    // overlap off.
    double correlation_level                   = 0.5;
    
    double variance                            = 1;
    // Read only by the Cauchy pattern-weight case, which overwrites it with L/100 before sampling.
    double location                            = 10;
    
    boolean no_corruption                       = false;
    
    // Length distributions
    char transaction_distribution              = 'p';
    char itemset_distribution                  = 'p';
    
    // Distribution for pattern weights
    char pattern_distribution                  = 'e';
    
    // Some shape parameter
    double shape                                = -1;
    
    // Working value for the Weibull, Pareto and Cauchy cases, which set it before each use.
    double scale                               = 1;
    
    // Maximal transaction size only relevant if the length distribution is unbounded
    // (-1 until set; defaults to 2*T after parsing)
    int maximal_transaction_size               = -1;
    // Begin parsing the command line for processing parameters
    
    // The list of inserted items we're currently generating
    java.util.Vector<Integer> tmp_is = new java.util.Vector<Integer>();
    
    // Distinct items used by any pattern; only its size is printed.
    java.util.Vector<Integer> full_set_of_items = new java.util.Vector<Integer>();
    
    distributions D = new distributions();
    
    int i;
    // Only the second character of each argument is examined, and value options consume the next
    // argument. An argument shorter than two characters, or a value option with nothing after it,
    // throws; letters with no case are ignored.
    for (i = 0; i < args.length; i++) {
      switch (args[i].charAt(1)) {
        case 'N':
          i++;
          number_of_items = Integer.parseInt(args[i]);
          break;
        case 'D':
          i++;
          number_of_transactions = Integer.parseInt(args[i]);
          break;
        case 'M':
          i++;
          maximal_transaction_size = Integer.parseInt(args[i]);
          break;
        case 'L':
          i++;
          number_of_potentially_large_itemsets = Integer.parseInt(args[i]);
          break;
        case 'I':
          i++;
          average_size_of_potentially_large_itemset = Integer.parseInt(args[i]);
          break;
        case 'T':
          i++;
          average_size_of_transaction = Integer.parseInt(args[i]);
          break;
        case 'c':
          i++;
          correlation_level = Double.parseDouble(args[i]);
          break;
        case 't':
          i++;
          transaction_distribution = args[i].charAt(0);
          break;
        case 'i':
          i++;
          itemset_distribution = args[i].charAt(0);
          break;
        case 'l':
          i++;
          pattern_distribution = args[i].charAt(0);
          break;
        case 'v':
          i++;
          variance = Double.parseDouble(args[i]);
          break;
        case 's':
          i++;
          shape = Double.parseDouble(args[i]);
          break;
        case 'C':
          no_corruption = true;
          break;
        case '?':
          System.out.println("Synopsis:");
          System.out.println("  java -jar questExtended.jar [-N int | -L int | -I int | -i {p|g|w|b|n|c} | -T int | -t {p|g|w|b|n|c} | -l {e|u|n|l|w|b|c} | -s double | -v double | -D int | -c double | -C | -?]");
          System.out.println("The following options are available:");
          System.out.println("-N int\tNumber of used items (default 1000)");
          System.out.println("-L int\tNumber of potentially large itemsets (default 2000)");
          System.out.println("-I int\tAverage size of potentially large itemsets (default 4)");
          System.out.println("-i {p|g|w|b|n|c}\tDistribution for sampling sizes of potentially large itemsets (default p)");
          System.out.println("-T int\tAverage size of transactions (default 10)");
          System.out.println("-t {p|g|w|b|n|c}\tDistribution for sampling sizes of transactions (default p)");
          System.out.println("-s double\tShape parameter for Weibull/Pareto distributions (-i/-t w/b)");
          System.out.println("-l {e|u|n|l|w|b|c}\tDistribution for sampling embedded itemset weights (default e)");
          System.out.println("-v double\tVariance parameter for Normal distribution (-i/-t/-l n)(default 1.0)");
          System.out.println("-D int\tNumber of transactions (size of data set) (default 100000)");
          System.out.println("-M int\tMaximal transaction size (default 2*T)");
          System.out.println("-c double\tCorrelation level (default 0.5)");
          System.out.println("-C\tNo corruption allowed -- all source itemsets are embedded as is");
          System.out.println("-?\tThis help (exits program)");
          System.exit(0);
      }
    }
    
    // E.g. T=10 gives a bound of 20; it limits Poisson, Cauchy and geometric transaction sizes.
    if (maximal_transaction_size == -1)
      maximal_transaction_size = 2*average_size_of_transaction;
    
    // Itemset sizes and pattern weights take their own copy of -s, so a default shape filled in
    // for one distribution does not carry over to another.
    double itemset_shape = shape;
    double pattern_shape = shape;
    
    // This block does more than print. Weibull/Pareto cases fill in a default shape, and the
    // pattern Cauchy case sets location, which later sampling reads.
    if (true) {
      System.out.println("# Number of transactions: " + number_of_transactions);
      System.out.println("# Average size of transaction: " + average_size_of_transaction);
      System.out.println("# Number of potentially large itemsets: " + number_of_potentially_large_itemsets);
      System.out.println("# Average size of potentially large itemsets: " + average_size_of_potentially_large_itemset);
      System.out.println("# Number of items: " + number_of_items);
      System.out.println("# Correlation level: " + correlation_level);
      
      if (no_corruption)
        System.out.println("# No corruption allowed");
      else
        System.out.println("# Itemsets get corrupted during embedding");
      
      switch (transaction_distribution) {
        case 'p':
          System.out.println("# Transaction lengths sampled from Poisson");
          break;
        case 'c':
          // The printed Cauchy scale is the -s value itself; the transaction sampler also receives
          // shape directly.
          scale = shape;
          System.out.println("# Transaction lengths sampled from Cauchy, scale " + scale);
          break;
        case 'n':
          System.out.println("# Transaction lengths sampled from (discretized) Normal, variance = " + variance);
          break;
        case 'w':
          if (shape == -1)
            shape = .5;
          // Weibull mean is lambda*Gamma(1+1/k), so this targets mean T: k=0.5 gives Gamma(3)=2,
          // and T=10 gives lambda=5.
          scale = average_size_of_transaction / D.gamma(1.0 + 1.0 / shape);
          System.out.println("# Transaction lengths sampled from Weibull, shape(k) = " + shape + ", scale(lambda) = " + scale);
          break;
        case 'b':
          if (shape == -1)
            shape = 3;
          // Pareto mean is scale*shape/(shape-1) for shape > 1; shape 3 and T=10 give scale 20/3 ≈
          // 6.67, whose mean is 10.
          scale = average_size_of_transaction * (shape - 1) / shape; 
          System.out.println("# Transaction lengths sampled from Pareto, shape = " + shape + ", scale = " + scale);
          break;
        case 'g':
          System.out.println("# Transaction lengths sampled from Geometric");
          break;
      }
      
      switch (itemset_distribution){
        case 'p':
          System.out.println("# Itemset lengths sampled from Poisson");
          break;
        case 'c':
          scale = itemset_shape;
          System.out.println("# Itemset lengths sampled from Cauchy, scale " + scale);
          break;
        case 'n':
          System.out.println("# Itemset lengths sampled from (discretized) Normal, variance = " + variance);
          break;
        case 'w':
          if (itemset_shape == -1)
            itemset_shape = .5;
          scale = average_size_of_potentially_large_itemset / D.gamma(1.0 + 1.0 / itemset_shape);
          System.out.println("# Itemset lengths sampled from Weibull, shape (k) = " + itemset_shape + ", scale (lambda) = " + scale);
          break;
        case 'b':
          if (itemset_shape == -1)
            itemset_shape = 3;
          scale = average_size_of_potentially_large_itemset * (itemset_shape - 1) / itemset_shape;
          System.out.println("# Itemset lengths sampled from Pareto, shape = " + itemset_shape + ", scale = " + scale);
          break;
        case 'g':
          System.out.println("# Itemset lengths sampled from Geometric");
          break;
      }
      
      switch (pattern_distribution){
        case 'u':
          System.out.println("# Pattern weights sampled from uniform distribution");
          break;
        case 'e':
          System.out.println("# Pattern weights sampled from exponential distribution");
          break;
        case 'n':
          System.out.println("# Pattern weights sampled from normal distribution, variance " + variance);
          break;
        case 'l':
          System.out.println("# Pattern weights sampled from log-normal distribution, log-scale " + Math.sqrt(variance));
          break;
        case 'c':
          // For example 2000 patterns put the Cauchy weights around 20.
          location = number_of_potentially_large_itemsets / 100.0;
          System.out.println("# Pattern weights sampled from Cauchy, scale 0.5");
          break;
        case 'w':
          if (pattern_shape == -1)
            pattern_shape = 1;
          scale = number_of_potentially_large_itemsets / 100.0;
          System.out.println("# Pattern weights sampled from Weibull, shape (k) = " + pattern_shape + ", scale (lambda) = " + scale);
          break;
        case 'b':
          if (pattern_shape == -1)
            pattern_shape = 1;
          scale = number_of_potentially_large_itemsets / 100.0; 
          System.out.println("# Pattern weights sampled from Pareto, shape = " + pattern_shape + ", scale = " + scale);
          break;
      }
    }
    /*** PARAMETER PROCESSING ENDS HERE ***/
    
    //
    // Generate a set of potentially large itemsets 
    //
    
    itemset is[] = new itemset[number_of_potentially_large_itemsets];
    
    // Holds every transaction; each is printed as soon as it is completed.
    itemset transactions[] = new itemset[number_of_transactions];
    
    // Variables
    double cumulative_sum = 0;
    double random_weight;
    double random_corruption;
    // This initial value survives only if the itemset distribution letter matches no case below.
    int random_size = average_size_of_potentially_large_itemset;
    int overlap;		
    
    // Actual generation
    
    for (i = 0; i < number_of_potentially_large_itemsets; i++) {
      
      switch (itemset_distribution){
        case 'p':
          // The +1 keeps sizes at least 1, so the default I=4 gives a mean size of 5.
          random_size = D.poisson_sample(average_size_of_potentially_large_itemset)+1;
          break;
        case 'c':
          do{
            // ceil(x + .5) turns a real sample into an integer, for example 3.2 becomes 4.
            // Sizes outside 1..N are redrawn.
            random_size = (int) Math.ceil(D.cauchy_sample(average_size_of_potentially_large_itemset, itemset_shape) + .5);
          }while (random_size <= 0 || random_size > number_of_items);
          break;
        case 'n':
          do{
            random_size = (int) Math.ceil(D.normal_sample(average_size_of_potentially_large_itemset, variance) + .5);
          }while (random_size <= 0 || random_size > number_of_items);
          break;
        case 'w':
          if (itemset_shape == -1)
            itemset_shape = .5;
          scale = average_size_of_potentially_large_itemset / D.gamma(1.0 + 1.0 / itemset_shape);
          
          do{
            random_size = (int) Math.ceil(D.weibull_sample(scale, itemset_shape) + .5);
          }while (random_size > number_of_items);
          break;
        case 'b':
          if (itemset_shape == -1)
            itemset_shape = 3;
          // Pareto median is scale*2^(1/shape), so this puts the median at I: shape 3 and I=4 give
          // scale ≈ 3.17. Samples are at least scale, so no lower check is needed.
          scale = average_size_of_potentially_large_itemset / Math.pow(2, 1.0/itemset_shape);
          
          do{
            random_size = (int) Math.ceil(D.pareto_sample(scale, itemset_shape) + .5);
          }while (random_size > number_of_items);
          break;
        case 'g':
          // With p=1/I the failure count averages I-1, so adding 1 gives mean I (I=4: p=0.25, mean
          // 3+1).
          random_size = D.geometric_sample(1.0/average_size_of_potentially_large_itemset) + 1;
          break;
      }
      /* Pick actual items */
      tmp_is.clear();
      // The first pattern has no predecessor, so all items are drawn from 1..N. Repeats are
      // redrawn; the size switch above keeps random_size <= N, so the loop ends.
      if (i == 0){	
        for (int j = 0; j < random_size; j++){
          boolean notFound = true;
          do {
            notFound = true;
            int index = R.nextInt(number_of_items)+1;
            if (tmp_is.contains(index))
              notFound = false;	    
            else {
              if (!full_set_of_items.contains(index))
                full_set_of_items.add(index);
              tmp_is.add(index);
            }
          } while (!notFound);
        } 
      }
      else{
        if (correlation_level > 0){
          
          do {
            // An exponential with rate 1/c has mean c, so the overlap fraction averages the
            // correlation level. E.g. size 4 and fraction 0.3: floor(1.2+.5)=1 copied item.
            // Redrawing until overlap is below both sizes leaves at least one fresh item, and
            // overlap 0 always passes.
            double fraction_of_overlap = D.exponential_sample((1.0 / correlation_level));
            
            overlap = (int) Math.floor(random_size * fraction_of_overlap+.5);
          }while ((overlap >= random_size) || (overlap >= is[i-1].size));
        }
        else overlap = 0;
        
        // OVERLAP WITH PREVIOUS
        for (int j = 0; j < overlap; j++){
          boolean notFound = true;
          /* Keep trying */
          int index = 0;
          do {
            notFound = true;
            /* Pick an element in the array */
            index = R.nextInt(is[i-1].size);
            
            // Previous items are distinct and overlap is below their count, so enough unused ones
            // remain for the redraws to finish.
            if (tmp_is.contains(is[i-1].items[index]))
              notFound = false;	   
            else {
              if (!full_set_of_items.contains(is[i-1].items[index]))
                full_set_of_items.add(is[i-1].items[index]);
              tmp_is.add(is[i-1].items[index]);
            }
          } while (!notFound);
        } 
        
        // NON-OVERLAP
        
        for (int j = overlap; j < random_size; j++){
          boolean notFound = true;
          int index;
          do {
            notFound = true;
            // The remaining random_size - overlap slots come from 1..N; a draw that hits an
            // already copied item is also redrawn.
            index = R.nextInt(number_of_items)+1;
            if (tmp_is.contains(index))
              notFound = false;	    
            else{
              if (!full_set_of_items.contains(index))
                full_set_of_items.add(index);
              tmp_is.add(index);
            }
          } while (!notFound);
        }
        
      }
      // ASSIGN WEIGHT
      
      random_weight = 1.0/number_of_potentially_large_itemsets;
      
      switch(pattern_distribution){
        case 'u':
          // Equal weights, so every pattern ends with probability 1/L after normalization.
          random_weight = 1.0 / number_of_potentially_large_itemsets;
          break;
        case 'e':
          random_weight = D.exponential_sample(1);
          break;
        case 'n':
          do{
            // Mean L/2 with the given variance; negative draws are redrawn, not clipped.
            random_weight = D.normal_sample(number_of_potentially_large_itemsets / 2.0, variance);
          }while (random_weight < 0);
          break;
        case 'l':
          // exp of a normal centered at ln(L/2) has median L/2, with log-scale sqrt(variance).
          random_weight = D.log_normal_sample(Math.log(number_of_potentially_large_itemsets / 2.0), Math.sqrt(variance));
          break;
        case 'c':
          do{
            // Rounded up to an integer, for example 19.7 becomes 21; non-positive results are
            // redrawn.
            random_weight = (int) Math.ceil(D.cauchy_sample(location, 0.5) + .5);
          }while (random_weight <= 0);			
          break;
        case 'w':
          scale = number_of_potentially_large_itemsets / 10.0; 
          random_weight = D.weibull_sample(scale, pattern_shape);
          break;
        case 'b':
          scale = number_of_potentially_large_itemsets / 10.0;
          random_weight = D.pareto_sample( scale, pattern_shape);
          break;
      }
      
      // Total of all raw weights, used to turn them into probabilities.
      cumulative_sum += random_weight;
      
      // ASSIGN CORRUPTION LEVEL
      
      if (no_corruption)
        random_corruption = 0;
      else {
        do{
          // normal_sample takes a variance, so 0.1 here is a standard deviation of about 0.316
          // around 0.5; draws outside [0,1] are redrawn.
          random_corruption = D.normal_sample(0.5,0.1);
        }while ((random_corruption > 1) || (random_corruption < 0));
      }
      
      // Store itemset
      Integer tmp_array[] = new Integer[random_size];
      tmp_is.copyInto(tmp_array);
      // The stored size comes from tmp_is, which holds random_size distinct items.
      is[i] = new itemset(random_weight, tmp_is.size(), tmp_array, random_corruption);
    }
    System.out.println("# Total number of items in the data: " + full_set_of_items.size());
    
    // Normalize; itemsets array now holds probabilities instead of weights
    for (i = 0; i < number_of_potentially_large_itemsets; i++) {	
      // After this division the weights sum to 1: raw weights 1 and 3 become 0.25 and 0.75.
      is[i].set_weight(is[i].weight / cumulative_sum);
      //Sort itemset into ascending order
      java.util.Arrays.sort(is[i].items);
      // Printed as '# items : probability , corruption level'.
      System.out.println("# " + is[i].toString() + " : " + is[i].weight + " , " + is[i].corruption_level);
    }
    
    //
    // Generate transactions
    //
    
    double p;
    int index = 0;
    boolean overrun;
    int number_of_patterns_used;
    
    tmp_is.clear();
    
    random_size = average_size_of_transaction;
    
    for (i = 0; i < number_of_transactions; i++){
      overrun = false;
      
      // Pick a transaction size		
      
      switch (transaction_distribution){
        case 'p':
          do{
            // Poisson+1 sizes above the -M bound are redrawn.
            random_size = D.poisson_sample(average_size_of_transaction)+1;
          }while (random_size > maximal_transaction_size);
          break;
        case 'c':
          do{
            random_size = (int) Math.ceil(D.cauchy_sample(average_size_of_transaction, shape) + .5);
          }while (random_size <= 0 || (random_size > maximal_transaction_size));
          break;
        case 'n':
          // No bound here: a size of 0 or less skips the filling loop, and if tmp_is is empty the
          // transaction is redone by the decrement at the end.
          random_size = (int) Math.ceil(D.normal_sample(average_size_of_transaction, variance) + .5);
          break;
        case 'w':
          if (shape == -1)
            shape = .5;
          scale = average_size_of_transaction / D.gamma(1.0 + 1.0 / shape);
          do{
            random_size = (int)Math.ceil(D.weibull_sample(scale, shape) + .5);
          }while (random_size > number_of_items / 2.0);
          break;
        case 'b':
          if (shape == -1)
            shape = 3;
          
          scale = average_size_of_transaction / Math.pow(2, 1.0/shape);
          do{
            // The extra +1 makes Pareto transactions one item longer than the rounded sample.
            random_size = (int)Math.ceil(D.pareto_sample(scale, shape) + .5) + 1;
          }while (random_size > number_of_items / 2.0);
          break;
        case 'g':
          do{
            random_size = D.geometric_sample(1.0/average_size_of_transaction) + 1;
          }while (random_size > maximal_transaction_size);
          break;
      }
      
      number_of_patterns_used = 0;
      
      // tmp_is may already hold a pattern carried over from the previous transaction, so only the
      // remaining room is filled.
      while (random_size - tmp_is.size() > 0) {
        do{
          p = R.nextDouble();
        } while (!(p < 1));
        
        cumulative_sum = 0;
        
        index = 0;
        
        // Roulette wheel: the first pattern whose running probability reaches p wins. With weights
        // 0.25 and 0.75 and p=0.6, the running sum is 0.25, then 1.0, so index 1. If rounding
        // keeps the total below p, index stays 0 and no pattern is counted.
        for (int j = 0; j < number_of_potentially_large_itemsets; j++) {
          cumulative_sum += is[j].weight;
          if (cumulative_sum >= p) {
            index = j;
            // Counts selections, not distinct patterns; reaching L ends the transaction early.
            number_of_patterns_used++;
            break;
          }
        }
        
        // Corruption can add fewer items than the pattern size, so the loop may keep going after a
        // fitting pattern.
        if (tmp_is.size() + is[index].size <= random_size) {
          // Insert into transaction
          addCorruptedItemset(is[index], tmp_is);
          
          if (number_of_patterns_used == number_of_potentially_large_itemsets)
            break;
        }
        else {
          // overrun: either close the transaction and carry the pattern over,
          // or add the pattern anyway and close the transaction
          
          p = R.nextDouble();
          // Even odds: close the transaction without the pattern and seed the next one with it, or
          // add it now, which can push the transaction past random_size.
          if (p>= 0.5){
            Integer tmp_array[] = new Integer[tmp_is.size()];
            tmp_is.copyInto(tmp_array);
            transactions[i] = new itemset(1, tmp_is.size(), tmp_array, 1);
            tmp_is.clear();
            // Start the next transaction with this pattern
            addCorruptedItemset(is[index], tmp_is);
          }
          else {
            // Insert anyway
            addCorruptedItemset(is[index], tmp_is);
            Integer tmp_array[] = new Integer[tmp_is.size()];
            tmp_is.copyInto(tmp_array);
            transactions[i] = new itemset(1, tmp_is.size(), tmp_array, 1);
            tmp_is.clear();
          }  
          // Marks that the transaction was already stored, so the closing step below is skipped.
          overrun = true;
          break;
        }
      } // end of while
      
      if (!overrun){ // no overrun, therefore transaction is full or all patterns were used
        Integer tmp_array[] = new Integer[tmp_is.size()];
        tmp_is.copyInto(tmp_array);
        transactions[i] = new itemset(1, tmp_is.size(), tmp_array, 1);
        tmp_is.clear();
      }
      // Transactions left empty by corruption are not printed; decrementing i redoes that slot, so
      // the number of printed lines equals the requested number of transactions.
      if (transactions[i].size > 0 ) {
        //Sort transaction into ascending order
        java.util.Arrays.sort(transactions[i].items);
        System.out.println(transactions[i].toString());
      }
      else i--; //(for keeping blanks out!)
    } //End for(numTransactions)
    
  }
}
