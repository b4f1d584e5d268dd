/*
 * A stateless ease-out curve, kept as one shared object because getInterpolation depends only on
 * its input.
 */
package ucux.app.dns.tree

import android.view.animation.Interpolator

internal object QuinticInterpolator : Interpolator {
    override fun getInterpolation(time: Float): Float {
        // Quintic ease-out, 1 + (t - 1)^5: f(0) = 0, f(1) = 1, and f(0.5) = 0.96875, so most of
        // the motion happens early.
        return 1 + (time - 1) * (time - 1) * (time - 1) * (time - 1) * (time - 1)
    }
}
