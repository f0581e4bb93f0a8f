/*
 * Stand-in for jfftpack's ca.uol.aig.fftpack.RealDoubleFFT, which no package registry serves.
 * Only what the app calls: the constructor and the forward transform ft(double[]). The transform
 * itself is JTransforms'; this class only puts its result in FFTPACK's order.
 */
package ca.uol.aig.fftpack;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealDoubleFFT {
    private final int n;
    private final DoubleFFT_1D fft;

    public RealDoubleFFT(int n) {
        this.n = n;
        this.fft = new DoubleFFT_1D(n);
    }

    /**
     * Transforms x in place into FFTPACK's forward real layout: x[0] is the sum, then for each
     * frequency k from 1 up the real and then the imaginary part (-sum x_j sin(2 pi j k / n)),
     * and last, for even n, the real part at n / 2.
     */
    public void ft(double[] x) {
        double[] a = x.clone();
        // JTransforms keeps a[2k], a[2k + 1] for frequency k, and puts the real part at n / 2
        // (even n) or the last imaginary part (odd n) in a[1].
        fft.realForward(a);
        x[0] = a[0];
        int last = (n - 1) / 2;
        for (int k = 1; k <= last; k++) {
            x[2 * k - 1] = a[2 * k];
            x[2 * k] = n % 2 == 1 && k == last ? a[1] : a[2 * k + 1];
        }
        if (n % 2 == 0 && n > 1) {
            x[n - 1] = a[1];
        }
    }
}
