package unnamed;

/**
 * Calls h(8) on builder, then passes the eight int arguments to a under slots 7 down to 0, from ft
 * to os, each with 0 as third argument, and returns b().
 */
public final class TableWriter extends tx {
    public static int writeTable(rx builder, int os, int cst, int ist, int fst, int wst, int sst, int rt, int ft) {
        builder.h(8);
        builder.a(7, ft, 0);
        builder.a(6, rt, 0);
        builder.a(5, sst, 0);
        builder.a(4, wst, 0);
        builder.a(3, fst, 0);
        builder.a(2, ist, 0);
        builder.a(1, cst, 0);
        builder.a(0, os, 0);
        return builder.b();
    }
}
