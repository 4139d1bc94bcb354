/*
 * Selectable item holding only a checked flag.
 */
package com.ralriren.dao.entity;

public class OfflineArtistTitleEntity extends MusixEntity implements Cloneable {
    private boolean checked;

    public OfflineArtistTitleEntity() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Makes a shallow field copy through Object.clone. The class implements Cloneable, and if
     * cloning is refused the same instance is returned instead.
     */
    public OfflineArtistTitleEntity cloneMyself() {
        try {
            return (OfflineArtistTitleEntity) this.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
}
