package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a saved YAML file again with header lines at its top and comments above the lines of
 * their keys.
 */
public class YamlCommentWriter
{
    private final String[] headerLines;
    private final Map<String, String[]> comments = new LinkedHashMap<>();

    public YamlCommentWriter( final String... headerLines )
    {
        this.headerLines = headerLines;
    }

    public void addComment( final String key, final String... commentLines )
    {
        comments.put( key, commentLines );
    }

    /**
     * Comment lines already in the file are dropped first, so that a file written before keeps one
     * copy of each comment. Each comment takes the indent of the line of its key.
     */
    public void write( final File file ) throws IOException
    {
        final List<String> lines = new ArrayList<>( Arrays.asList( headerLines ) );
        for ( String line : Files.readAllLines( file.toPath(), StandardCharsets.UTF_8 ) )
        {
            if ( line.trim().startsWith( "#" ) )
            {
                continue;
            }
            final String indent = line.substring( 0, line.length() - line.stripLeading().length() );
            for ( Map.Entry<String, String[]> comment : comments.entrySet() )
            {
                if ( line.contains( comment.getKey() ) )
                {
                    for ( String commentLine : comment.getValue() )
                    {
                        lines.add( indent + commentLine );
                    }
                }
            }
            lines.add( line );
        }
        Files.write( file.toPath(), lines, StandardCharsets.UTF_8 );
    }
}
