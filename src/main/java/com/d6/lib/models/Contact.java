/*
 * Holds one contact's title, details, phone and email, plus the contact string and white contacts
 * icon as its fallback name and picture. It is not a TextItem, so its title and details have no
 * per-language form here.
 */
package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;

import java.io.Serializable;

/**
 * Entity mapped to table "CONTACT".
 */
public class Contact implements Serializable {

    private Long identifier;
    private String title;
    private String details;
    private String phone;
    private String email;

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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * These mirror the TextItem kinds' name and image methods but override nothing, so a caller
     * must hold a Contact to use them.
     */
    public String getDefaultName(D6CommunicatorApplication application) {
        return application.getString(R.string.contact);
    }

    public int getDefaultImage() {
        return R.drawable.contacts_white;
    }
}
