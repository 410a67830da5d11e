/*
 * A named group of Gallery entries, whose name doubles as its default name and whose picture is
 * the white multimedia icon. getGalleryList queries the galleries through the session attached
 * when the category is loaded, then keeps that list.
 */
package com.d6.lib.models;

import com.d6.lib.R;
import com.d6.lib.daos.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;
import java.io.Serializable;

/**
 * Entity mapped to table "GALLERY_CATEGORY".
 */
public class GalleryCategory implements Serializable {

    private Long identifier;
    private String name;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    private List<Gallery> galleryList;

    /** To-many relationship, resolved on first access. */
    public List<Gallery> getGalleryList() {
        // The list is loaded once and then cached for the life of this object. Galleries stored
        // later, or a changed identifier, are not seen until the category is loaded again. A
        // detached category throws DaoException on first access.
        if (galleryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            galleryList = daoSession.getGalleryDao()._queryGalleryCategory_GalleryList(identifier);
        }
        return galleryList;
    }

    public String getDefaultName() {
        return name;
    }

    public int getDefaultImage() {
        return R.drawable.multimedia_white;
    }
}
