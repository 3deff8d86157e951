/*
 * Persists the player's track list and current track as Java-serialized objects in fixed folders
 * on external storage, and merges that saved list with the device's media store. Each track is a
 * HashMap with string keys such as musicPath and idStr, and the list is an ArrayList of these.
 * loadMusicList reads the saved list into the shared static musicList, prunes and extends it, and
 * writes it back through saveMusicList only when it changed. Reads go through openInfoStream,
 * which refuses any class outside a fixed set of collection and boxed-value types. The public save
 * and get methods report failure through their return values instead of throwing.
 */
package com.pelbevia.documents;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelbevia.diandianplayer.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"UseValueOf"})
public class AppDocument {
    // Shared cache that loadMusicList fills; it is null until the first load, and later loads
    // prune and extend this same list object in place.
    public static ArrayList<HashMap<String, Object>> musicList;

    // Class names that openInfoStream lets a stream resolve; Number is listed because
    // deserializing a boxed value such as Integer also resolves its superclass descriptor.
    private static final List<String> INFO_CLASSES = Arrays.asList(
            "java.util.ArrayList", "java.util.HashMap", "java.lang.String",
            "java.lang.Number", "java.lang.Integer", "java.lang.Long",
            "java.lang.Short", "java.lang.Byte", "java.lang.Double",
            "java.lang.Float", "java.lang.Boolean", "java.lang.Character");

    // Opens a file of serialized track data with resolveClass overridden, so any class not in
    // INFO_CLASSES fails with InvalidClassException before it is loaded; the caller owns the
    // returned stream and must close it.
    private static ObjectInputStream openInfoStream(File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        try {
            return new ObjectInputStream(stream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!INFO_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class");
                    }
                    return super.resolveClass(desc);
                }
            };
        } catch (IOException e) {
            // An empty or cut file fails at the header, before the caller holds a stream to close.
            stream.close();
            // Rethrown so that getMusicList and getCurrentMusic catch it and return null.
            throw e;
        }
    }

    // Overwrites musicList.infos with the whole list, creating its folder and file first. Returns
    // true once written and false on any exception; when external storage is not mounted it
    // returns true without writing anything.
    public static boolean saveMusicList(ArrayList<HashMap<String, Object>> infos) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        ObjectOutputStream out = null;
        try {
            File filePath = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicListInfo/");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicListInfo/musicList.infos");
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates the file, so each save replaces the previous list rather
            // than appending to it.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(infos);
            out.close();
            return true;
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            return false;
        }
    }

    // Returns the saved list, or null when storage is unmounted, the file is missing or reading
    // fails; a rejected class, or a top-level object that is not an ArrayList (the cast throws
    // ClassCastException), is caught and also yields null.
    public static ArrayList<HashMap<String, Object>> getMusicList() {
        ArrayList<HashMap<String, Object>> rests;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicListInfo/musicList.infos");
            ObjectInputStream in = null;
            try {
                if (!file.exists()) {
                    rests = null;
                } else {
                    in = openInfoStream(file);
                    rests = (ArrayList) in.readObject();
                    in.close();
                }
                return rests;
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                return null;
            }
        }
        return null;
    }

    // Same scheme as saveMusicList, but for the single track being played, stored as music.infos
    // in a separate folder.
    public static boolean saveCurrentMusic(HashMap<String, Object> music) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        ObjectOutputStream out = null;
        try {
            File filePath = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicPlayInfo/");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicPlayInfo/music.infos");
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(music);
            out.close();
            return true;
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            return false;
        }
    }

    // Counterpart of getMusicList for the current track; null covers unmounted storage, a missing
    // file and any read or cast failure.
    public static HashMap<String, Object> getCurrentMusic() {
        HashMap<String, Object> music;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "/MODGPlayer/musicPlayInfo/music.infos");
            ObjectInputStream in = null;
            try {
                if (!file.exists()) {
                    music = null;
                } else {
                    in = openInfoStream(file);
                    music = (HashMap) in.readObject();
                    in.close();
                }
                return music;
            } catch (Exception e) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                    }
                }
                return null;
            }
        }
        return null;
    }

    // Requires MainActivity.mResolver to be set beforehand, because the media store query goes
    // through it.
    public static ArrayList<HashMap<String, Object>> loadMusicList() {
        if (musicList == null) {
            musicList = getMusicList();
        }
        // ids of known music, each wrapped in ",|,"
        StringBuffer sb = new StringBuffer(",|,");
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        Boolean isChanged = false;
        ArrayList<HashMap<String, Object>> needRemoves = new ArrayList<>();
        // Drops saved tracks whose file is gone or smaller than 2048 bytes; a missing file or a
        // failure to open it leaves size at 0, so such entries are removed as well.
        for (HashMap<String, Object> music : musicList) {
            File file = new File((String) music.get("musicPath"));
            FileInputStream stream = null;
            long size = 0;
            if (file.exists()) {
                try {
                    stream = new FileInputStream(file);
                    size = stream.available();
                } catch (Exception e) {
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            }
            if (size < 2048) {
                needRemoves.add(music);
                isChanged = true;
            } else {
                // Only the surviving tracks enter the id set, so a removed track that is still in
                // the media store is added again as a new entry.
                sb.append(music.get("idStr") + ",|,");
            }
        }
        musicList.removeAll(needRemoves);
        ContentResolver cr = MainActivity.mResolver;
        // Rows arrive sorted by TITLE_KEY, so new tracks are appended in title order after the
        // kept ones.
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        try {
            while (cursor.moveToNext()) {
                String musicName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String dateModifyed = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
                String musicSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // A track's identity is its modification time, size and title joined together:
                // "12", "4096" and "A" give "124096A". It is looked up as ",|,124096A,|," so that
                // one id cannot match inside a longer one.
                String idStr = String.format("%s%s%s", dateModifyed, musicSize, musicName);
                if (sb.indexOf(",|," + idStr + ",|,") < 0) {
                    // A missing or non-numeric size throws NumberFormatException, which the catch
                    // below turns into the end of the scan; tracks added before that point stay in
                    // the list.
                    Integer size = new Integer(musicSize);
                    if (size >= 2048) {
                        isChanged = true;
                        HashMap<String, Object> music = new HashMap<>();
                        music.put("musicName", musicName);
                        String remark = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        // The media store's "<unknown>" marker and a null artist both get the
                        // fallback label.
                        if (remark == null || remark.endsWith("<unknown>")) {
                            remark = "未知";
                        }
                        music.put("remark", remark);
                        music.put("musicPath", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                        // New tracks start out selected; the value is the string "true", not a
                        // Boolean.
                        music.put("selected", "true");
                        music.put("idStr", idStr);
                        musicList.add(music);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        // The file is rewritten only when a track was removed or added, so an unchanged library
        // causes no write.
        if (isChanged) {
            saveMusicList(musicList);
        }
        return musicList;
    }
}
