/*
 * Keeps an ordered, mutable list of cards of two kinds: text cards with an optional subtitle and
 * icon, and link cards with a URL. Both are built on an abstract Card that stores a title.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds a list of cards. Two types of cards exist:
 * text and link cards
 */
public final class CardContainer {

    public static CardContainer instance;

    public PopupBuilder imageLoader;

    public final List<Card> cards = new LinkedList<>();

    /**
     * TextCard, LinkCard and Card are inner, not static, classes, so each card must be created
     * through a container instance, as in container.new TextCard(title, body).
     */
    @SuppressWarnings("unused")
    public final class TextCard extends Card {
        public String body;
        public String subtitle;
        public String iconUrl;
        public Drawable icon;

        /**
         * A null body is stored as the empty string; Card gives the title the same treatment.
         */
        public TextCard(@Nullable String title, @Nullable String body) {
            super(title);
            this.body = body == null ? "" : body;
        }

        public TextCard(@Nullable String title, @Nullable String body, @Nullable String subtitle, @Nullable String iconUrl, @Nullable Drawable icon) {
            this(title, body);
            this.subtitle = subtitle;
            this.iconUrl = iconUrl;
            this.icon = icon;
        }
    }

    @SuppressWarnings("unused")
    public final class LinkCard extends Card {
        public String url;

        public LinkCard(@Nullable String title, String url) {
            super(title);
            this.url = url;
        }
    }

    @SuppressWarnings("unused")
    abstract class Card {
        String title;

        public Card(@Nullable String title) {
            this.title = title == null ? "" : title;
        }
    }
}
