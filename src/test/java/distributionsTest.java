/*
 * Unit-tests the distributions sampler directly: gamma at 3 against 2 within 1e-6, ten thousand
 * Pareto draws against their scale of 3.0, and the mean of 20000 Poisson draws at lambda 20
 * against 20 within 0.3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class distributionsTest {

  @Test
  public void gamma_of_3_is_2() {
    // The Weibull scale for shape 0.5 divides by gamma(3).
    assertEquals(2.0, new distributions().gamma(3), 1e-6);
  }

  @Test
  public void pareto_samples_are_never_below_the_scale() {
    distributions dist = new distributions();
    for (int i = 0; i < 10000; i++)
      assertTrue(dist.pareto_sample(3.0, 1.5) >= 3.0);
  }

  @Test
  public void poisson_samples_from_10_up_keep_the_mean_lambda() {
    distributions dist = new distributions();
    double sum = 0;
    for (int i = 0; i < 20000; i++)
      sum += dist.poisson_sample(20);
    assertEquals(20.0, sum / 20000, 0.3);
  }
}
