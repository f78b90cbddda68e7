package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a protocol number to its value, giving a fixed default for a protocol never put.
 */
public class IntToDoubleMap<V>
{
    private final Map<Integer, V> values = new HashMap<>();
    private final V defaultValue;

    public IntToDoubleMap( final V defaultValue )
    {
        this.defaultValue = defaultValue;
    }

    public void put( final int key, final V value )
    {
        values.put( key, value );
    }

    public V get( final int key )
    {
        return values.getOrDefault( key, defaultValue );
    }
}
