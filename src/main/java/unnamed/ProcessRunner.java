package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ProcessRunner
{
    /**
     * Starts the process and returns what it printed on its output once it ends. A process still
     * running at the timeout is ended, and what it printed until then comes back at once, even
     * where a child of it still holds the output open.
     */
    public static String run( final ProcessBuilder builder, final int timeoutMillis ) throws IOException, InterruptedException
    {
        final long deadline = System.currentTimeMillis() + timeoutMillis;
        final Process process = builder.start();
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final Thread reader = new Thread( () ->
        {
            try ( InputStream in = process.getInputStream() )
            {
                final byte[] buffer = new byte[4096];
                int read;
                while ( ( read = in.read( buffer ) ) != -1 )
                {
                    output.write( buffer, 0, read );
                }
            } catch ( IOException ignored )
            {
            }
        } );
        reader.setDaemon( true );
        reader.start();
        if ( process.waitFor( timeoutMillis, TimeUnit.MILLISECONDS ) )
        {
            reader.join( Math.max( 1, deadline - System.currentTimeMillis() ) );
        } else
        {
            process.destroyForcibly();
        }
        return output.toString();
    }
}
