/**
 * Draws random variates from several distributions using one Random seeded from the clock time at
 * construction. Exponential, Cauchy, geometric, Weibull and Pareto samplers invert a CDF at a
 * uniform draw, normal and log-normal build on nextGaussian, and gamma exponentiates the series in
 * logGamma.
 */
public class distributions  {
  private java.util.Date T = new java.util.Date();
  private java.util.Random R = new java.util.Random(T.getTime());

  // Series approximation of ln(Gamma(x))
  static double logGamma(double x) {
    // Stirling-type leading term evaluated at x+4.5; the rational series below corrects it, and
    // sqrt(2*pi) completes the scaling.
    double tmp = (x - 0.5) * Math.log(x + 4.5) - (x + 4.5);
    double ser = 1.0 +  76.18009173    / (x + 0.0) -  86.50532033    / (x + 1.0) +
                  24.01409822    / (x + 2.0) -   1.231739516   / (x + 3.0) +
                   0.00120858003 / (x + 4.0) -   5.36382e-6     / (x + 5.0);
    return tmp + Math.log(ser * Math.sqrt(2 * Math.PI));
  }

  public double gamma(double x) {
    return Math.exp(logGamma(x));
  }

  public double normal_sample(double mean, double variance) {
    return mean + R.nextGaussian() * Math.sqrt(variance);
  }

  public double exponential_sample(double lambda) {
    double p = R.nextDouble();
    // Inverse CDF: with p=0.5 and lambda=2 this gives ln 2 / 2 ≈ 0.347. Using 1-p keeps the log
    // argument in (0,1], since nextDouble is below 1.
    return -1.0 * Math.log(1.0 - p) / lambda;
  }

  public double log_normal_sample(double mean, double std_dev) {
    double Z = normal_sample(0.0,1.0);
    return Math.exp(mean + Z * std_dev);
  }

  public double cauchy_sample(double location, double scale) {
    double p = R.nextDouble();
    // p in [0,1) maps to an angle in [-pi/2, pi/2); p=0.75 gives tan(pi/4)=1, so the result is
    // location+scale.
    return location + scale * Math.tan(Math.PI * (p - .5));
  }

  public int poisson_sample(int lambda) {
    int k = 0;

    // Below 10, uniforms are multiplied until the product drops to e^-lambda. From 10 up, a normal
    // with mean and variance lambda is rounded to the nearest integer and clamped at 0.
    if ( lambda < 10 ) {
      double L = Math.exp(-1 * lambda);
      double p = 1;

      do {
        k = k + 1;
        double u = R.nextDouble();
        p = p * u;
      } while ( p > L );

      // k includes the draw that pushed the product to L or below, so k-1 is the sample; with
      // lambda=0, L=1 and the first draw ends the loop, giving 0.
      return (k - 1);
    } else
      return Math.max(0,(int) Math.floor(lambda + Math.sqrt(lambda) * R.nextGaussian() + 0.5));
  }

  public int geometric_sample(double p) {
    double u = R.nextDouble();
    // Counts failures before a success: with p=0.5 and u=0.25, log 0.25 / log 0.5 = 2.
    return (int) Math.floor(Math.log(u) / Math.log(1 - p));
  }

  public double weibull_sample(double lambda, double k) {
    double u = R.nextDouble();
    return lambda * Math.pow(-1.0 * Math.log(u), 1.0/k);
  }

  public double pareto_sample(double scale, double shape) {
    double u = R.nextDouble();
    return scale / Math.pow(u, 1.0/shape);
  }

}
