/*
 * Empty common supertype for MusicEntity and OfflineArtistTitleEntity; it declares no members.
 */
package com.ralriren.dao.entity;

public class MusixEntity {
}
