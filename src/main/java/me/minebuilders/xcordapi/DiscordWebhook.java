/*
 * Holds one webhook message that is filled in through setters and read by nothing in this class.
 * The URL is fixed by the constructor. Content, username and avatar URL stay null until set, and
 * tts stays false. Embeds are collected in a list. Each EmbedObject is built by chained setters
 * that return the embed itself. Its footer, author and fields are kept as private records, so
 * callers pass plain strings and never build those records themselves.
 */
package me.minebuilders.xcordapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A webhook message. Its fields are the format of the webhook template files.
 */
public class DiscordWebhook
{
    /**
     * The only final scalar: it is set once in the constructor and has no setter.
     */
    private final String url;
    private String content;
    private String username;
    private String avatarUrl;
    private boolean tts;
    /**
     * Starts empty and only grows through addEmbed, in call order. The same embed added twice
     * appears twice.
     */
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook( final String url )
    {
        this.url = url;
    }

    public void setContent( final String content )
    {
        this.content = content;
    }

    public void setUsername( final String username )
    {
        this.username = username;
    }

    public void setAvatarUrl( final String avatarUrl )
    {
        this.avatarUrl = avatarUrl;
    }

    public void setTts( final boolean tts )
    {
        this.tts = tts;
    }

    public void addEmbed( final EmbedObject embed )
    {
        embeds.add( embed );
    }

    /**
     * Every setter returns this, so an embed can be built in one expression, e.g. new
     * EmbedObject().setTitle(t).addField(n, v, true).
     */
    public static class EmbedObject
    {
        private String title;
        private String description;
        private String url;
        private Color color;
        private Footer footer;
        private String thumbnail;
        private String image;
        private Author author;
        private final List<Field> fields = new ArrayList<>();

        public EmbedObject setTitle( final String title )
        {
            this.title = title;
            return this;
        }

        public EmbedObject setDescription( final String description )
        {
            this.description = description;
            return this;
        }

        public EmbedObject setUrl( final String url )
        {
            this.url = url;
            return this;
        }

        public EmbedObject setColor( final Color color )
        {
            this.color = color;
            return this;
        }

        /**
         * Each call replaces the whole footer, so text and icon URL are always set together.
         * setAuthor below works the same way with its three values.
         */
        public EmbedObject setFooter( final String text, final String iconUrl )
        {
            this.footer = new Footer( text, iconUrl );
            return this;
        }

        public EmbedObject setThumbnail( final String thumbnail )
        {
            this.thumbnail = thumbnail;
            return this;
        }

        public EmbedObject setImage( final String image )
        {
            this.image = image;
            return this;
        }

        public EmbedObject setAuthor( final String name, final String url, final String iconUrl )
        {
            this.author = new Author( name, url, iconUrl );
            return this;
        }

        /**
         * Fields accumulate in call order, unlike the single-valued setters above, which
         * overwrite.
         */
        public EmbedObject addField( final String name, final String value, final boolean inline )
        {
            this.fields.add( new Field( name, value, inline ) );
            return this;
        }

        private record Footer( String text, String iconUrl )
        {
        }

        private record Author( String name, String url, String iconUrl )
        {
        }

        private record Field( String name, String value, boolean inline )
        {
        }
    }

    /**
     * The three channels are kept as separate ints, exactly as given.
     */
    public record Color( int red, int green, int blue )
    {
    }
}
