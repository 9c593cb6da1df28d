/*
 * Checks that the dump writes sixteen bytes per line, as a hex offset, hex bytes and the
 * characters between asterisks, and that closing writes out the short last line padded to full
 * width.
 */
package welredex.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbgByteStreamTest
{
    @Test
    void dumpsFullLineThenPartialLine(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("dump.txt").toFile();
        DbgByteStream dump = new DbgByteStream(file.getPath());
        for (int b = 'A'; b <= 'T'; b++)
            dump.print((byte)b);
        // A non-printing byte shows as '.' in the character column. The 21 bytes make one full
        // line of 16 and a second line of 5.
        dump.print((byte)0x0a);
        dump.close();

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(List.of(
            "0000: 41 42 43 44 45 46 47 48 49 4a 4b 4c 4d 4e 4f 50 *ABCDEFGHIJKLMNOP*",
            "0010: 51 52 53 54 0a                                  *QRST.           *"), lines);
    }
}
