/*
 * Applies SharedPreferences changes off the caller's thread: callers queue value changes, and one
 * background thread started when the class loads takes them in batches, groups them by preferences
 * object and commits each group with a single editor. Within one preferences object, changes are
 * applied in submission order, so a later change to the same key wins. Each change carries a type
 * code set by its factory method, which tells modify which Editor call to make.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class PrefsWriter {

    /**
     * Unbounded, so submitModification never blocks, and queued changes wait only for the writer.
     */
    public static LinkedBlockingQueue<PrefsModification> queue = new LinkedBlockingQueue<>();

    public static WriterThread writer;

    static {
        // Runs once when the class loads; the writer loops forever, so it lives for the rest of
        // the process.
        writer = new WriterThread(queue);
        writer.start();
    }

    public static void submitModification(PrefsModification modification) {
        queue.add(modification);
    }

    public static class WriterThread extends Thread {

        public LinkedBlockingQueue<PrefsModification> queue;

        public WriterThread(LinkedBlockingQueue<PrefsModification> queue) {
            super("ModifierThread");
            this.queue = queue;
        }

        private HashMap<SharedPreferences, ArrayList<PrefsModification>> group(
                ArrayList<PrefsModification> list) {
            // Keys on the SharedPreferences instance and keeps each group's changes in queue
            // order; the order of groups in the returned map is not the submission order.
            HashMap<SharedPreferences, ArrayList<PrefsModification>> map = new HashMap<>();
            for (PrefsModification mod : list) {
                SharedPreferences key = mod.getSharedPreferences();
                ArrayList<PrefsModification> mods = map.get(key);
                if (mods == null) {
                    mods = new ArrayList<>();
                    map.put(key, mods);
                }
                mods.add(mod);
            }
            return map;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    ArrayList<PrefsModification> list = new ArrayList<>();
                    // take blocks until at least one change arrives, then drainTo collects
                    // whatever else is queued without waiting, so changes submitted close together
                    // are committed together.
                    PrefsModification mod = queue.take();
                    list.add(mod);
                    queue.drainTo(list);
                    // one editor and one commit per preferences file, with only that file's changes
                    HashMap<SharedPreferences, ArrayList<PrefsModification>> groups = group(list);
                    for (SharedPreferences pref : groups.keySet()) {
                        Editor edit = pref.edit();
                        ArrayList<PrefsModification> mods = groups.get(pref);
                        for (int i = 0; i < mods.size(); i++) {
                            mods.get(i).modify(edit);
                        }
                        // commit writes synchronously here, on the writer thread, not on the
                        // thread that submitted the change.
                        edit.commit();
                    }
                } catch (Exception e) {
                    // Any exception abandons the rest of the current batch, including groups not
                    // yet committed, and the loop goes back to waiting.
                    continue;
                }
            }
        }
    }

    public static class PrefsModification {
        public String key;
        public Object value;
        /**
         * Type code set by the factory: 0 string, 1 int, 2 long, 3 float, 4 boolean, 5 string set.
         */
        public int type;
        public SharedPreferences preferences;

        /**
         * Private, so changes are built only through the typed factories, which keeps each type
         * code matched to its value's class.
         */
        private static PrefsModification of(String key, Object val, int type, SharedPreferences pref) {
            PrefsModification modification = new PrefsModification();
            modification.key = key;
            modification.value = val;
            modification.type = type;
            modification.preferences = pref;
            return modification;
        }

        /**
         * A null v is allowed and makes modify remove the key.
         */
        public static PrefsModification ofString(String k, String v, SharedPreferences p) {
            return of(k, v, 0, p);
        }

        public static PrefsModification ofInt(String k, int v, SharedPreferences p) {
            return of(k, v, 1, p);
        }

        public static PrefsModification ofLong(String k, long v, SharedPreferences p) {
            return of(k, v, 2, p);
        }

        public static PrefsModification ofFloat(String k, float v, SharedPreferences p) {
            return of(k, v, 3, p);
        }

        public static PrefsModification ofBoolean(String k, boolean v, SharedPreferences p) {
            return of(k, v, 4, p);
        }


        public static PrefsModification ofStringSet(String k, Set<String> v, SharedPreferences p) {
            return of(k, v, 5, p);
        }

        public SharedPreferences getSharedPreferences() {
            return preferences;
        }

        public void modify(Editor ed) {
            // Exactly one branch runs for codes 0 to 5, and any other code changes nothing; each
            // cast unboxes the value stored by the matching factory, e.g. ofLong stores a Long
            // that (long) unboxes.
            if (type == 0) {
                if (value == null) {
                    ed.remove(key);
                } else {
                    ed.putString(key, (String) value);
                }
            }
            if (type == 1) {
                ed.putInt(key, (int) value);
            }
            if (type == 2) {
                ed.putLong(key, (long) value);
            }
            if (type == 3) {
                ed.putFloat(key, (float) value);
            }
            if (type == 4) {
                ed.putBoolean(key, (boolean) value);
            }

            if (type == 5) {
                ed.putStringSet(key, (Set<String>) value);
            }
        }
    }


}
