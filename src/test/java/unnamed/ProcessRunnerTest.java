/*
 * Checks that ProcessRunner.run, with a 500 ms timeout on a shell that prints one line and then
 * sleeps 30 s, returns that line within 5 s.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProcessRunnerTest
{
    @Test
    void timeoutReturnsWhatWasPrintedWithoutWaitingLonger() throws Exception
    {
        final long started = System.currentTimeMillis();
        assertEquals( "line\n", ProcessRunner.run( new ProcessBuilder( "sh", "-c", "echo line; sleep 30" ), 500 ) );
        assertTrue( System.currentTimeMillis() - started < 5000 );
    }
}
