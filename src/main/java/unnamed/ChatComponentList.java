package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

/**
 * The chat components of a message, in the order the proxy sends them.
 */
public class ChatComponentList extends ArrayList<BaseComponent>
{
    public ChatComponentList( final List<BaseComponent> components )
    {
        super( components );
    }
}
