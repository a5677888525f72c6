/*
 * Describes one audio track in one of two shapes: a bundled raw resource known only by its file
 * name, or an entry built from an id, title, artist, album and path. The two constructors fill
 * different fields, so each helper works only for items built the matching way. The duration text
 * feeds the seconds conversion, and the file name feeds the URI and resource lookups.
 */
package com.quarolor.app.model;

import android.content.Context;
import android.net.Uri;

import com.quarolor.app.utility.AppUtility;

import java.io.Serializable;

public class IslamicSongsItem implements Serializable {

    public boolean isPlayingState;
    public int progressValue;
    public String mPath;
    public String mSongsName;
    public String _ID;
    public String mAlbum;
    public String mFileType;
    public String mArtistName;
    public String mDuration;
    public String mAlbumId;
    public String mFileName;

    public IslamicSongsItem(String songsName, String duration, String fileName) {

        mSongsName = songsName;
        mDuration = duration;

        mFileName = fileName;
    }


    public IslamicSongsItem(String id, String songName, String artist, String duration, String album, String content, String albumId, String fileType) {

        _ID = id;
        mSongsName = songName;
        mArtistName = artist;
        mDuration = duration;
        mPath = content;
        mAlbum = album;
        mAlbumId = albumId;
        this.mFileType = fileType;
    }

    public String getName() {
        return mSongsName;
    }

    /**
     * A null or empty duration reads as "0", so getDurationInSec gets 0 instead of failing to
     * parse null.
     */
    public String getDuration() {

        if (null == mDuration || mDuration.length() == 0) {
            return "0";
        }

        return mDuration;
    }


    /**
     * Divides the stored value by 1000 using integer division, e.g. "215900" gives 215. Text that
     * is not an int throws NumberFormatException.
     */
    public int getDurationInSec() {
        int durInSec = Integer.parseInt(getDuration());
        return durInSec / 1000;
    }


    /**
     * Works only after the eight-argument constructor. With the three-argument one, _ID stays null
     * and parsing throws NumberFormatException.
     */
    public long getItemId() {

        return Long.parseLong(_ID);
    }


    public String getFileName() {
        return mFileName;
    }

    public String getFileNameWithExt() {
        return mFileName + ".mp3";
    }


    /**
     * Builds an android.resource URI that points to the raw file named by mFileName, without any
     * extension.
     */
    public Uri getUriBy(Context context) {

        return Uri.parse("android.resource://" + AppUtility.getPackageName(context) + "/raw/" + getFileName());
    }


    /**
     * Looks up the raw resource id by file name. getIdentifier returns 0 when no such resource
     * exists.
     */
    public int getSongResID(Context context) {

        return context.getResources().getIdentifier(getFileName(), "raw", context.getPackageName());
    }


}
