package unnamed;

/**
 * What the attack alerts track, as listed under anti-bot.alerting.tracked-metrics.
 */
public enum MetricType
{
    CONNECTION_RATE,
    CPU,
    BLACKLISTS,
    TRACKING_IPS;

    /**
     * The constant of that name, ignoring case, or null where none has it.
     */
    public static MetricType fromName( final String name )
    {
        for ( MetricType type : values() )
        {
            if ( type.name().equalsIgnoreCase( name ) )
            {
                return type;
            }
        }
        return null;
    }
}
