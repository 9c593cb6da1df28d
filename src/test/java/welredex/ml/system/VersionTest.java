/*
 * Checks that ML versions compare by their ML part first and their consolidated part second. It
 * also checks that they compare equal to a plain version with the same ML numbers, print as
 * ML/consolidated, and have value equality.
 */
package welredex.ml.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest
{
    @Test
    void mlVersionsOrderByMLThenConsolidated()
    {
        MLVersion a = new MLVersion(11, 0, 1, 5, 0, 0);
        MLVersion b = new MLVersion(11, 0, 1, 5, 1, 0);
        MLVersion c = new MLVersion(12, 0, 0, 1, 0, 0);
        assertTrue(a.compareTo(b) < 0);
        assertTrue(b.compareTo(c) < 0);
        assertEquals(0, a.compareTo(new VersionImpl(11, 0, 1)));
        assertEquals("11.0.1/5.0.0", a.toString());
        assertEquals(new MLVersion(11, 0, 1, 5, 0, 0), a);
    }
}
