// Stand-in for the proxy's YamlConfig class, with only the members that XCordConfig uses. The YAML
// work is handed on to bungeecord-config.
package net.md_5.bungee.conf;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class YamlConfig
{
    private final ConfigurationProvider provider = ConfigurationProvider.getProvider( YamlConfiguration.class );
    private final File file;
    private Configuration config;

    public YamlConfig( final File file )
    {
        this.file = file;
    }

    /**
     * Reads the file, creating an empty one when it is missing.
     */
    public void load( final boolean unused )
    {
        try
        {
            file.createNewFile();
            config = provider.load( file );
        } catch ( IOException ex )
        {
            throw new UncheckedIOException( ex );
        }
    }

    /**
     * Sets the default at a dotted path where the path is absent, and saves the file.
     */
    private void setMissing( final String path, final Object def )
    {
        if ( config.contains( path ) )
        {
            return;
        }
        config.set( path, def );
        try
        {
            provider.save( config, file );
        } catch ( IOException ex )
        {
            throw new UncheckedIOException( ex );
        }
    }

    public String getString( final String path, final String def )
    {
        setMissing( path, def );
        return config.getString( path, def );
    }

    public boolean getBoolean( final String path, final boolean def )
    {
        setMissing( path, def );
        return config.getBoolean( path, def );
    }

    public int getInt( final String path, final int def )
    {
        setMissing( path, def );
        return config.getInt( path, def );
    }

    public double getDouble( final String path, final double def )
    {
        setMissing( path, def );
        return config.getDouble( path, def );
    }

    public Collection<?> getList( final String path, final Collection<?> def )
    {
        setMissing( path, def );
        final Object value = config.get( path );
        return value instanceof Collection ? (Collection<?>) value : def;
    }
}
