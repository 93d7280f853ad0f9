/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.List;

/**
 * A system of linear equations a[0]*x0 + a[1]*x1 + ... = b over the given variables, solved in
 * the least-squares sense (there are usually more equations, samples, than unknowns).
 *
 * solve() returns the variables with their values; a variable the equations cannot determine
 * (its column depends on the others, or no equation uses it) keeps a null value and takes no part
 * in the values of the others.
 */
public class YCPLinearSystem {
    private static final double EPS = 1e-9;
    private YCPVariable[] variables;
    private final List rows = new ArrayList();
    private final List rhs = new ArrayList();

    public YCPLinearSystem() {
        this(new YCPVariable[0]);
    }

    public YCPLinearSystem(YCPVariable[] variables) {
        this.variables = variables;
    }

    public void addEquation(double[] coefficients, double value) {
        double[] row = new double[variables.length];
        System.arraycopy(coefficients, 0, row, 0, Math.min(coefficients.length, row.length));
        rows.add(row);
        rhs.add(Double.valueOf(value));
    }

    public YCPVariable[] solve() {
        int n = variables.length;
        // normal equations (A^T A) x = A^T b
        double[][] m = new double[n][n + 1];
        for (int r = 0; r < rows.size(); r++) {
            double[] a = (double[]) rows.get(r);
            double b = ((Double) rhs.get(r)).doubleValue();
            for (int i = 0; i < n; i++) {
                if (a[i] == 0)
                    continue;
                for (int j = 0; j < n; j++)
                    m[i][j] += a[i] * a[j];
                m[i][n] += a[i] * b;
            }
        }
        // scale of the matrix, for the tolerance of a zero pivot
        double scale = 0;
        for (int i = 0; i < n; i++)
            scale = Math.max(scale, Math.abs(m[i][i]));
        double tol = EPS * Math.max(1.0, scale);

        // Gauss-Jordan elimination with partial pivoting; a column without pivot is undetermined
        int[] pivotRowOfColumn = new int[n];
        boolean[] determined = new boolean[n];
        int row = 0;
        for (int col = 0; col < n && row < n; col++) {
            int best = row;
            for (int r = row + 1; r < n; r++)
                if (Math.abs(m[r][col]) > Math.abs(m[best][col]))
                    best = r;
            if (Math.abs(m[best][col]) <= tol)
                continue;
            double[] t = m[row];
            m[row] = m[best];
            m[best] = t;
            double p = m[row][col];
            for (int j = col; j <= n; j++)
                m[row][j] /= p;
            for (int r = 0; r < n; r++) {
                if (r == row || m[r][col] == 0)
                    continue;
                double f = m[r][col];
                for (int j = col; j <= n; j++)
                    m[r][j] -= f * m[row][j];
            }
            pivotRowOfColumn[col] = row;
            determined[col] = true;
            row++;
        }
        // a determined column whose row still depends on an undetermined one is not determined
        for (int col = 0; col < n; col++) {
            if (!determined[col])
                continue;
            double[] pr = m[pivotRowOfColumn[col]];
            for (int other = 0; other < n; other++) {
                if (!determined[other] && Math.abs(pr[other]) > tol) {
                    determined[col] = false;
                    break;
                }
            }
        }
        for (int col = 0; col < n; col++) {
            if (determined[col])
                variables[col].setValue(Double.valueOf(m[pivotRowOfColumn[col]][n]));
            else
                variables[col].setValue(null);
        }
        return variables;
    }
}
