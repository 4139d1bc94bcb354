package app.migration;

import androidx.room.migration.AutoMigrationCallback;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Does nothing with the given callback or database.
 */
public final class AutoMigrationHooks {
  /**
   * Neither argument is read, so null for either is accepted.
   */
  public static void onAutoMigrate(AutoMigrationCallback callback,
                                   SupportSQLiteDatabase db) {

  }
}
