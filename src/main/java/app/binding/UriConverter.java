/*
 * Room type converters between Uri and its string form; a null string reads back as null, while a
 * null Uri is stored as an empty string.
 */
package app.binding;

import android.net.Uri;

import androidx.room.TypeConverter;

public class UriConverter {

    @TypeConverter
    public Uri str2Uri(String uriStr){
        if(uriStr == null){
            return null;
        }
        return Uri.parse(uriStr);
    }

    @TypeConverter
    public String uri2Str(Uri uri) {
        if(uri == null) {
            return "";
        }

        return uri.toString();
    }
}
