/*
 * Holds a closed interval of Comparable values, swapping the bounds when the constructor receives
 * them in reverse. A value of an incomparable type is treated as outside the interval.
 */
package welredex.ml.system;

class InclusiveRange {

    public InclusiveRange(Comparable low, Comparable high) {
        if (low.compareTo(high) > 0) {
            _low = high;
            _high = low;
        } else {
            _low = low;
            _high = high;
        }
    }

    public boolean includes(Comparable d) {
        try {
            return  _low.compareTo(d) <= 0 && _high.compareTo(d) >= 0;
        } catch (ClassCastException ex) {
            //
            // Assume it's a type error and so not includes.
            //
            return false;
        }
    }

    public final Comparable _low;
    public final Comparable _high;
}
