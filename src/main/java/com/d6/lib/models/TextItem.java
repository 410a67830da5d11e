/*
 * The shared base of Alert, Calendar, Homework, News and Resource: an identifier, a
 * default-language title and body, and a translations JSON string. The default title and body
 * methods pick a language's text out of the translations. When that text is absent they fall back
 * to the stored title or body.
 */
package com.d6.lib.models;

import com.d6.lib.utils.D6Util;
import com.d6.lib.views.DefaultListViewInterface;

import java.io.Serializable;

/**
 * Superclass of the entities whose title and body come in the default language and, in their
 * translations, in others.
 */
public abstract class TextItem implements DefaultListViewInterface, Serializable {

    private Long identifier;
    private String title;
    private String body;
    private String translations;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTranslations() {
        return translations;
    }

    public void setTranslations(String translations) {
        this.translations = translations;
    }

    @Override
    public String getDefaultTitle(String language) {
        // With translations {"af": {"title": "Hallo"}}, language af gives Hallo. Language en, an
        // empty translated title, null translations or malformed JSON all give title.
        return D6Util.getText(translations, language, "title", title);
    }

    @Override
    public String getDefaultBody(String language) {
        return D6Util.getText(translations, language, "body", body);
    }
}
