/*
 * Creates `SplashLog` at version 8 with one text column and four integer columns, all non-null.
 * Its `id` is assigned by SQLite through AUTOINCREMENT when a row is inserted with a null id.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_7_8_Impl extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `SplashLog` (`splash` TEXT NOT NULL, `shown` INTEGER NOT NULL, `skipped` INTEGER NOT NULL, `ts` INTEGER NOT NULL, `index` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    public AppDatabase_AutoMigration_7_8_Impl() {
        super(7, 8);
    }
}
