// Stand-in for Mojang's PoseStack, written from this mod's calls: a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Only translations are kept; Mojang's PoseStack holds full matrices.
 */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new double[3]); }

    public void m_85836_() { stack.push(stack.peek().clone()); }
    public void m_85849_() { stack.pop(); }
    public double[] translation() { return stack.peek(); }

    public void m_85837_(double x, double y, double z) {
        double[] t = stack.peek();
        t[0] += x; t[1] += y; t[2] += z;
    }
}
