//
// This class stores itemsets, i.e. an itemset (transaction),
// a potentially large itemset (pattern),
// or an embedded pattern, which is the same as a potentially large itemset
// but has a weight and a expected corruption.
//

public class itemset {
  public double weight;               // Weight, i.e. probability of embedding into transactions
  public double corruption_level;     // Probability for corruption in data
  public int size;                    // How many unique items are used?

                                      // What items were chosen?
  public int   items[];               // Array of integers

  //
  // Methods
  //
  
  public void set_size(int size) { this.size = size; }
  public void set_weight(double weight) { this.weight = weight; }
  
  /**
   * Copies the first s entries into a new array. The caller's array must hold at least s items and
   * may be reused afterwards.
   */
  public itemset(double w, int s, int is[], double c) {
    weight = w;
    size = s;
    corruption_level = c;
    items = new int[size];
    for (int i = 0; i < size; i++) {
      items[i] = is[i];
    }
  }

  /**
   * Unboxes each of the first s Integers, so a null among them throws NullPointerException.
   */
  public itemset(double w, int s, Integer is[], double c) {
    weight = w;
    size = s;
    corruption_level = c;
    items = new int[size];
    for (int i = 0; i < size; i++) {
      items[i] = is[i];
    }
  }

  public itemset(int s) {
    size = s;
    items = new int[size];
  }

  /**
   * Items are separated by single spaces with no trailing space, and size 0 gives an empty string.
   */
  public String toString() {
    String s = "";

    for (int i = 0; i < this.size; i++) {
      s += items[i];
      if (i < this.size-1)
        s += " ";
    }

    return s;
  }

}
