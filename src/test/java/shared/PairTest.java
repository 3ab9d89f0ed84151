/*
 * Checks Pair.includes on two-item pairs. A pair with the same item names is not included, whether
 * its values are swapped or identical, while a one-item pair holding a at 0.5 is.
 */
package shared;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PairTest {
    private static Pair items(String first, float firstValue, String second, float secondValue) {
        Pair pair = new Pair();
        pair.addItem(first, firstValue);
        pair.addItem(second, secondValue);
        return pair;
    }

    @Test
    void includesMatchesItemsByNameAndNotTheSameItems() {
        // Here a is held at 1 and b at 0.
        Pair pair = items("a", 1, "b", 0);
        assertFalse(pair.includes(items("b", 1, "a", 0)));
        assertFalse(pair.includes(items("a", 1, "b", 0)));
        Pair single = new Pair();
        single.addItem("a", 0.5f);
        assertTrue(pair.includes(single));
    }
}
